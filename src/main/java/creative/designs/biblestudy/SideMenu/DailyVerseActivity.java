/*
 * Shows one Bible verse per day of the year, with an image drawn at random, and lets the user step
 * to neighbouring days, share the verse, or open its chapter. Each day change goes through
 * getVerseByDayNum, which reads the book, chapter and verse for that day from the database. It
 * then loads the verse text and ID, builds an Arabic reference from BooksList, and refreshes the
 * text and image. The fields bookID, chapterNum, verseID, verseText and verseRef hold the current
 * verse and are read later by the share and show-chapter handlers. Opening a chapter hands the
 * selection over through default SharedPreferences and only proceeds while the stored segment list
 * is below the configured maximum.
 */
package creative.designs.biblestudy.SideMenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.Homepage.ui.Bible.SegmentData;
import creative.designs.biblestudy.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class DailyVerseActivity extends AppCompatActivity {

    SharedPreferences settings;
    SharedPreferences.Editor editor;
    TextView tvDailyVerse;
    Button btnNextDayVerse, btnPrvDayVerse, btnTodayVerse, btnShowChapter, btnShareVerse;
    /**
     * dayNum is the day whose verse is on screen; it starts as today's day of year and is moved by
     * one per next/previous tap.
     */
    int dayNum, bookID, chapterNum, verseNum, verseID;
    ImageView ivDailyVerseImage;
    BottomNavigationActivity BNA;
    DBAdapter myDb = new DBAdapter(this);
    List<SegmentData> bibleSegments = new ArrayList<>();
    String verseText, verseRef;
    /**
     * Default cap on open reading segments, replaced by the "MaxSegments" preference before each
     * show-chapter check.
     */
    int maxSegments = 5;

    public DailyVerseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_verse);
        setTitle("آية اليوم");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        ivDailyVerseImage = findViewById(R.id.ivDailyVerse);
        tvDailyVerse = findViewById(R.id.tvDailyVerse);
        btnNextDayVerse = findViewById(R.id.btnNextDayVerse);
        btnPrvDayVerse = findViewById(R.id.btnPrvDayVerse);
        btnTodayVerse = findViewById(R.id.btnTodayVerse);
        btnShowChapter = findViewById(R.id.btnShowChapter);
        btnShareVerse = findViewById(R.id.btnShareVerse);
        btnNextDayVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dayNum is passed to the query as is, so stepping past either end of the year
                // asks the database for days outside 1 to 366.
                dayNum = dayNum + 1;
                getVerseByDayNum(dayNum);
                btnTodayVerse.setVisibility(View.VISIBLE);
            }
        });
        btnPrvDayVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayNum = dayNum - 1;
                getVerseByDayNum(dayNum);
                btnTodayVerse.setVisibility(View.VISIBLE);
            }
        });
        btnShowChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are reloaded on every tap so changes made in settings or in other
                // screens since this activity opened are respected.
                RestoreMaxSegmentsCount();
                RestoreBibleSegmentsPref();
                // With the default cap of 5, a stored list of 4 segments passes and 5 shows the
                // warning instead.
                if (bibleSegments.size() < maxSegments) {
                    // verseID, the database row ID of the verse, is saved here rather than
                    // verseNum.
                    SaveSelectionPrefrences(bookID, chapterNum, verseID);
                    finish();
                } else {
                    ShowSegmentsLimitWarning("لقد وصلت للحد الاقصى للقراءات المعروضة يرجى غلق احدهم او تعديل الحد الاقصى من الاعدادات");
                }
            }
        });
        btnTodayVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayNum = getDayNumber();
                getVerseByDayNum(dayNum);
                btnTodayVerse.setVisibility(View.GONE);
            }
        });
        btnShareVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVerse();
            }
        });

        dayNum = getDayNumber();
        getVerseByDayNum(dayNum);
    }

    private void shareVerse() {
        // The app's label resource becomes the share subject.
        int stringId = getApplicationInfo().labelRes;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
        shareIntent.putExtra(Intent.EXTRA_TEXT, replaceArabicNumbers(verseRef) + "\n" + verseText + "\n");
        startActivity(Intent.createChooser(shareIntent, "Share link:"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so any menu selection counts as handled here.
        return true;
    }

    private void getVerseText(int bookID, int chapterNum, int verseNum) {
        myDb.open();
        Cursor c = myDb.getNAVVerseText(bookID, chapterNum, verseNum);
        for (int i = 0; i < c.getCount(); i++) {
            // Column 0 of the verse row is kept as verseID and column 7 as the verse text.
            verseID = c.getInt(0);
            verseText = c.getString(7);
        }
        c.close();
        myDb.close();
    }

    private void getVerseByDayNum(int dayNum) {
        myDb.open();
        Cursor c = myDb.getDailyVerse(dayNum);
        for (int i = 0; i < c.getCount(); i++) {
            // Columns 1 to 3 of the daily-verse row give book, chapter and verse number.
            bookID = c.getInt(1);
            chapterNum = c.getInt(2);
            verseNum = c.getInt(3);
        }
        c.close();
        myDb.close();
        // The database is closed before getVerseText reopens it for the second query.
        getVerseText(bookID, chapterNum, verseNum);
        // bookID is 1-based against the 66-entry BooksList, so book 1 maps to index 0 and any ID
        // outside 1 to 66 throws ArrayIndexOutOfBoundsException.
        verseRef = BooksList[bookID-1] + " " + chapterNum + " : " + verseNum;
        // The reference is built with Western digits and converted only for display; for example
        // chapter 3 verse 16 yields "3 : 16", shown as "٣ : ١٦".
        tvDailyVerse.setText(verseText +"\n"+ replaceArabicNumbers(verseRef));
        getRandomImage();
    }

    private int getDayNumber() {
        // Day of year runs from 1 to 365, or 366 in leap years.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    private void SaveSelectionPrefrences(int bookID, int chapNum, int verseID) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("BookID", bookID);
            editor.putInt("ChapterNum", chapNum);
            editor.putInt("VerseID", verseID);
            // Sets a flag in default preferences alongside the selected book, chapter and verse
            // ID.
            editor.putBoolean("BibleTreeTriggered", true);
            // commit writes synchronously, so the values are stored before finish() runs; its
            // boolean result and any exception are ignored.
            editor.commit();
        } catch (Exception e) {
        }
    }

    private void RestoreBibleSegmentsPref() {
        try {
            SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            Gson gson = new Gson();
            // With no stored list, bibleSegments keeps its current value, an empty list on first
            // use, so the size check passes.
            String json = appSharedPrefs.getString("BibleSegments", null);
            if (json != null) {
                Type type = new TypeToken<List<SegmentData>>() {
                }.getType();
                // A parse failure is swallowed by the catch, leaving the previous list in place.
                bibleSegments = gson.fromJson(json, type);
            }
        } catch (Exception e) {
        }
    }

    private void RestoreMaxSegmentsCount() {
        maxSegments = settings.getInt("MaxSegments", 5);
    }

    public void ShowSegmentsLimitWarning(String message) {
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("تنبية");
        ad.setMessage(message);
        ad.setButton(DialogInterface.BUTTON_POSITIVE, "تعديل الاعدادات",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the bottom navigation switches to settings and
                        // this activity closes.
                        SaveOpenSettingsPref();
                        BottomNavigationActivity.selectBottomNavigationViewMenuItem(R.id.nav_settings);
                        finish();
                    }
                });

        // The neutral button only dismisses the dialog; the activity and preferences stay
        // unchanged.
        ad.setButton(DialogInterface.BUTTON_NEUTRAL, "إلغاء",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ad.show();
    }

    private void SaveOpenSettingsPref() {
        try {
            // Reuses the editor created in onCreate on the default preferences.
            editor.putBoolean("OpenSettings", true);
            editor.commit();
        } catch (Exception e) {
        }
    }

    private void getRandomImage() {
        int min = 1;
        int max = 22;
        Random r = new Random();
        // nextInt(22) gives 0 to 21, so i1 lies in 1 to 22 and the name runs from img1 to img22.
        int i1 = r.nextInt(max - min + 1) + min;
        String imageName = "img" + i1;
        // getIdentifier returns 0 when no drawable has that name.
        int id = getResources().getIdentifier(imageName, "drawable", getPackageName());
        ivDailyVerseImage.setImageResource(id);
    }

    /**
     * Indexed by bookID - 1 to turn a numeric book ID into its Arabic name for the reference line.
     */
    String[] BooksList = {"التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث",
            "١صموئيل", "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير",
            "أيوب", "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا", "حزقيال",
            "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق", "صفنيا", "حجي", "زكريا",
            "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما", "١كورنثوس", "٢كورنثوس", "غلاطية",
            " أفسس", " فيلبي", " كولوسي", "١تسالونيكي", "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون",
            " العبرانيين", " يعقوب", "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"
    };

    // Converts Western digits to Arabic-Indic digits
    public String replaceArabicNumbers(String arabicNumberString) {

        // Each call swaps one ASCII digit for its Arabic-Indic form; the new characters are not
        // ASCII digits, so later passes never re-match them, and a null argument throws
        // NullPointerException.
        String newStr = arabicNumberString.replaceAll("1", "١");
        newStr = newStr.replaceAll("2", "٢");
        newStr = newStr.replaceAll("3", "٣");
        newStr = newStr.replaceAll("4", "٤");
        newStr = newStr.replaceAll("5", "٥");
        newStr = newStr.replaceAll("6", "٦");
        newStr = newStr.replaceAll("7", "٧");
        newStr = newStr.replaceAll("8", "٨");
        newStr = newStr.replaceAll("9", "٩");
        newStr = newStr.replaceAll("0", "٠");
        return newStr;
    }

}
