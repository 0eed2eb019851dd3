/*
 * Posts a daily verse notification when started. onStartCommand takes today's day of the year,
 * getVerseByDayNum reads that day's book, chapter and verse from the database, and getVerseText
 * reads the verse text and builds the message. These steps pass data through instance fields
 * rather than return values, so they must run in that order before the notification is built.
 * Every start repeats the whole lookup, opening and closing the database around each query, and
 * tapping the notification opens BottomNavigationActivity.
 */
package creative.designs.biblestudy.Homepage.ui.settings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.R;

import java.util.Calendar;

public class MyAlarmService extends Service {

    /**
     * Constructed with this service as its Context; getVerseByDayNum and getVerseText each open it
     * before their query and close it after, so it is closed between starts.
     */
    DBAdapter myDb = new DBAdapter(this);
    /**
     * Results of the last lookup, shared by the methods below; they start at 0 and keep their
     * previous values when a query returns no row.
     */
    int bookID, chapterNum, verseNum, verseID;
    /**
     * 66 book names, indexed by bookID - 1 in getVerseByDayNum to build the reference text.
     */
    String [] BooksList = new String[]{"التكوين",
            "الخروج",
            "اللاويين",
            "العدد",
            "التثنية",
            "يشوع",
            "القضاة",
            "راعوث",
            "١صموئيل",
            "٢صموئيل ",
            "الملوك الأول",
            "٢الملوك", "١أخبار",
            "٢أخبار",
            "عزرا",
            "نحميا",
            "أستير",
            "أيوب",
            "المزامير",
            "الأمثال",
            "الجامعة",
            "نشيد الأنشاد",
            "إشعياء",
            "إرميا",
            "مراثي إرميا",
            "حزقيال",
            "دانيال",
            "هوشع",
            "يوئيل",
            "عاموس",
            "عوبديا",
            "يونان",
            "ميخا",
            "ناحوم",
            "حبقوق",
            "صفنيا",
            "حجي",
            "زكريا",
            "ملاخي",
            " متي",
            " مرقس",
            " لوقا",
            " يوحنا",
            "أعمال الرسل",
            "روما",
            "١كورنثوس",
            "٢كورنثوس",
            "غلاطية",
            " أفسس",
            " فيلبي",
            " كولوسي",
            "١تسالونيكي",
            "٢ تسالونيكي",
            "١تيموثاوس",
            "٢تيموثاوس",
            " تيطس",
            "فليمون",
            " العبرانيين",
            " يعقوب",
            "١بطرس",
            "٢بطرس",
            "١يوحنا ",
            "٢يوحنا ",
            "٣يوحنا",
            "يهوذا",
            "الرؤيا"};

    /**
     * NotificationContent is filled by getVerseText and becomes the notification text, while
     * verseRef and verseText form the ticker text; starting them empty keeps an empty query from
     * putting null into the text.
     */
    String NotificationContent="", verseText="", verseRef="";
    /**
     * The notification is posted on this channel and the same ID is created on Android 8 and
     * later, so the two uses must stay equal.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001" ;
    private final static String default_notification_channel_id = "default" ;

    public MyAlarmService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started, as the
        // PendingIntent in MyNotificationPublisher does.
        return null;
    }

    /*
     * Shows the verse of the day; the service is not restarted by the system if its process is killed
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Fills the reference fields and NotificationContent that the builder below reads, so it
        // must come before the builder.
        getVerseByDayNum(getDayNumber());

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mNotificationIntent = new Intent(MyAlarmService.this, BottomNavigationActivity.class);

        // Tapping the notification opens BottomNavigationActivity through this PendingIntent, with
        // request code 0.
        PendingIntent mContentIntent = PendingIntent.getActivity(getBaseContext(), 0, mNotificationIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // The channel given here is replaced by setChannelId below, so the notification ends up on
        // NOTIFICATION_CHANNEL_ID, not on default_notification_channel_id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, default_notification_channel_id );
        builder.setContentTitle("آية اليوم");
        builder.setContentText(NotificationContent);
        builder.setSmallIcon(R.drawable.my_bible_study);
        builder.setAutoCancel(true);
        builder.setContentIntent(mContentIntent);
        builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        Notification notification = builder.build();

        // These defaults and flags take effect before Android 8; from Android 8 the channel's
        // settings decide sound and vibration.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = verseRef + "\n"+ verseText;

        // On Android 8 and later a notification on a channel that does not exist is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "آية اليوم", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Because the ID is fixed, a new day's notification replaces the previous one if it is
        // still showing.
        mNotificationManager.notify(11786, notification);

        return Service.START_NOT_STICKY;
    }

    /**
     * Reads column 0 as the verse ID and column 7 as its text, then appends verseRef; for text T
     * and reference R the content is "T R", and with no row on a new instance verseText stays
     * empty, giving " R".
     */
    private void getVerseText(int BookID, int ChapterNum, int VerseNum){
        myDb.open();
        Cursor c = myDb.getNAVVerseText(BookID,ChapterNum,VerseNum);
        for (int i = 0; i < c.getCount(); i++) {
            verseID  = c.getInt(0);
            verseText = c.getString(7);
        }
        c.close();
        myDb.close();
        NotificationContent = verseText +" "+ verseRef ;
    }

    /**
     * Columns 1, 2 and 3 of the getDailyVerse row are read as book, chapter and verse; if no row
     * comes back on a new instance, bookID stays 0 and the BooksList lookup below throws.
     */
    private void getVerseByDayNum(int Day_num){
        myDb.open();
        Cursor c = myDb.getDailyVerse(Day_num);

        for (int i = 0; i < c.getCount(); i++) {
            bookID  = c.getInt(1);
            chapterNum = c.getInt(2);
            verseNum = c.getInt(3);
        }
        c.close();
        myDb.close();
        // BookID is 1-based: book 1, chapter 3, verse 16 gives BooksList[0] + " 3 : 16". An ID
        // outside 1 to 66 throws ArrayIndexOutOfBoundsException. Set before getVerseText, which
        // puts the reference into the notification's text.
        verseRef = BooksList[bookID-1] + " "+ chapterNum + " : "+ verseNum   ;
        getVerseText(bookID, chapterNum, verseNum);
    }

    /**
     * Day of the year in the device's time zone, from 1 to 366: February 1 gives 32, and March 1
     * gives 60, or 61 in a leap year, so dates after February map to a number one higher in leap
     * years.
     */
    private int getDayNumber(){
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Stores the current reference under DVBookID, DVChapterNum and DVVerseNum in the default
     * preferences; commit writes synchronously and returns only after the write.
     */
    private void SavePrefrences(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("DVBookID", bookID);
        editor.putInt("DVChapterNum", chapterNum);
        editor.putInt("DVVerseNum", verseNum);
        editor.commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
