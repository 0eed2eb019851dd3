/*
 * Shows a settings screen with controls for text size, dark mode, five text colors, a segment
 * count and a daily verse with a time, plus a WebView that previews a fixed right-to-left sample
 * in the chosen style. onCreateView loads the stored values into fields, copies them onto the
 * controls and builds a CSS block, then wires listeners that change only the fields and the
 * preview. Save writes the fields to the default SharedPreferences and then either schedules a
 * daily repeating alarm that starts MyAlarmService or cancels it. The picked time is handled
 * differently: its hour and minute are committed as soon as the dialog returns. Database helpers
 * look up a verse and its book name to build notification text.
 */
package creative.designs.biblestudy.Homepage.ui.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.facebook.FacebookSdk;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.BottomNavigationActivity;
import creative.designs.biblestudy.R;

import java.util.Calendar;
import java.util.Random;

import top.defaults.colorpicker.ColorPickerPopup;

public class SettingsFragment extends Fragment {

    /**
     * Taken once from settings in onCreateView and reused by every save method; each save ends in
     * commit, so the writes are synchronous.
     */
    SharedPreferences.Editor editor;
    SharedPreferences settings;

    WebView wvSample;
    Switch swDarkMode, swShowVerse;
    Button btnSave, btnReset, btnSetVerseTime;
    SeekBar sbTextSize;
    TextView tvTitles, tvVerses, tvCommentaries, tvCR, tvBackground;
    ImageButton cpTitles, cpVerses, cpCommentaries, cpCR, cpBackground;
    ElegantNumberButton stepper;
    boolean darkMode = false, showVerse = false;
    /**
     * maxSegments comes from the stepper; fontProgress is the WebView text zoom in percent, so the
     * default 120 shows the sample at 120% size.
     */
    int maxSegments = 5, fontProgress = 120;

    int currentHour, currentMinute;
    TimePickerDialog timePickerDialog;

    String NotificationContent = "";
    /**
     * saveTime is only the label shown on the time button; the hour and minute used for the alarm
     * live under the separate Hours and Minutes keys.
     */
    String verseText = "", verseRef = "", saveTime = "9:30 am";
    int verseID, bookID, chapterNum, verseNum;

    /**
     * The class names in this markup (title, bibleverse, seprator, cr, commentary) are the
     * selectors styled by setTextStyle, so renaming one side loses the matching color.
     */
    String textSample = "<div class='title'>بدء الخليقة</div><div class='bibleverse'>1 " +
            "فِي الْبَدْءِ خَلَقَ اللهُ السَّمَاوَاتِ وَالأَرْضَ،</div><hr class='seprator'/><div class='cr'>تك 5 : 2</div><div class='commentary'>1:\u200f1 تعد هذه العبارة البسيطة: «خلق الله السماوات والأرض» من أكثر المفاهيم تحدياً في مواجهة الفكر الحديث.</div>";
    String style = "";
    /**
     * Colors are six hex digits with no leading '#'. ApplySettingsChanges adds the '#' for
     * Color.parseColor, and setTextStyle inserts them into the CSS as they are.
     */
    String commentaryColor = "0c374d", verseColor = "000000",
            titleColor = "c02f1d", crossRefColor = "795548", backgroundColor = "ffffff";
    String selectedColor = "000000";
    String selectedClass = "";

    WebSettings wSettings = null;
    private static final String default_notification_channel_id = "default";
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Built during field initialization with the application context from FacebookSdk, so it
     * exists before onCreateView runs.
     */
    DBAdapter myDb = new DBAdapter(FacebookSdk.getApplicationContext());
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    BottomNavigationActivity BNA;
    Calendar calendar;
    /**
     * Indexed by bookID - 1, so book IDs 1 to 66 map onto the 66 entries.
     */
    String[] BooksList = {
            "التكوين", "الخروج", "اللاويين", "العدد", "التثنية", "يشوع", "القضاة", "راعوث", "١صموئيل",
            "٢صموئيل ", "الملوك الأول", "٢الملوك", "١أخبار", "٢أخبار", "عزرا", "نحميا", "أستير", "أيوب",
            "المزامير", "الأمثال", "الجامعة", "نشيد الأنشاد", "إشعياء", "إرميا", "مراثي إرميا",
            "حزقيال", "دانيال", "هوشع", "يوئيل", "عاموس", "عوبديا", "يونان", "ميخا", "ناحوم", "حبقوق",
            "صفنيا", "حجي", "زكريا", "ملاخي", " متى", " مرقس", " لوقا", " يوحنا", "أعمال الرسل", "روما",
            "١كورنثوس", "٢كورنثوس", "غلاطية", " أفسس", " فيلبي", " كولوسي", "١تسالونيكي",
            "٢ تسالونيكي", "١تيموثاوس", "٢تيموثاوس", " تيطس", "فليمون", " العبرانيين", " يعقوب",
            "١بطرس", "٢بطرس", "١يوحنا ", "٢يوحنا ", "٣يوحنا", "يهوذا", "الرؤيا"
    };

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_settings, container, false);
        getActivity().setTitle(null);
        // The cast requires the host to be BottomNavigationActivity; any other host throws
        // ClassCastException here.
        BNA = (BottomNavigationActivity) getActivity();
        BNA.setActivityTitle("ضبط الإعدادات", 3);

        // Order matters: the controls must be found before stored values are applied to them, and
        // setTextStyle must run after the colors are restored because it reads them.
        DeclareControls(root);

        settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = settings.edit();
        RestoreSettingsPref();
        ApplySettingsChanges();
        setTextStyle();

        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The preview zoom follows the bar live, but the value reaches preferences only
                // through Save.
                wSettings.setTextZoom(progress);
                fontProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        wvSample.loadData(style + textSample, "text/html; charset=utf-8", "UTF-8");

        stepper.setOnClickListener(new ElegantNumberButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a click updates maxSegments, parsing the stepper's current text as an int.
                maxSegments = Integer.parseInt(stepper.getNumber());
            }
        });

        swDarkMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles and colors change only the fields and the preview. Nothing is stored until
                // Save, so leaving without saving discards the changes.
                darkMode = swDarkMode.isChecked();
                setTextStyle();
                wvSample.loadData(style + textSample, "text/html; charset=utf-8", "UTF-8");
            }
        });

        swShowVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerse = swShowVerse.isChecked();
                // The time button is enabled only while the daily verse is switched on.
                if (showVerse) {
                    btnSetVerseTime.setEnabled(true);
                } else {
                    btnSetVerseTime.setEnabled(false);
                }
            }
        });

        btnSetVerseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);

                // The dialog opens at the current time in 12-hour view, but the callback still
                // receives hourOfDay from 0 to 23.
                timePickerDialog = new TimePickerDialog(getActivity(), (view, hourOfDay, minute) -> {
                    String am_pm = hourOfDay >= 12 ? "pm" : "am";

                    // The label keeps the 24-hour number and adds a suffix. For example, hourOfDay
                    // 14 and minute 5 give "14:05 pm", and 9 and 30 give "09:30 am".
                    btnSetVerseTime.setText(String.format("%02d:%02d ", hourOfDay, minute) + am_pm);
                    // Unlike the other settings, the hour and minute are committed right away. If
                    // the screen is left without Save, the stored time has changed while the saved
                    // label has not.
                    SaveShowVerseTimePref(hourOfDay, minute);
                    saveTime = btnSetVerseTime.getText().toString();
                }, currentHour, currentMinute, false);

                timePickerDialog.show();

            }
        });

        cpTitles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowColorPicker(v);
            }
        });

        cpBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowColorPicker(v);
            }
        });
        cpCommentaries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowColorPicker(v);
            }
        });

        cpCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowColorPicker(v);
            }
        });
        cpVerses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowColorPicker(v);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are committed first. With the daily verse on, the stored Hours and
                // Minutes (9 and 30 if never set) are then read into currentHour and
                // currentMinute, which setAlarm uses.
                SaveSettingsPref();
                if (showVerse) {
                    RestoreStoredTimePref();
                    setAlarm(currentHour, currentMinute);
                } else {
                    // The cancel matches the alarm set earlier because pendingIntent is built the
                    // same way on each visit, with request code 1 and the same service intent.
                    alarmManager.cancel(pendingIntent);
                }
                // After saving, the bottom navigation switches to the main Bible tab.
                BNA.selectBottomNavigationViewMenuItem(R.id.nav_bible_main);
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetSettings();
            }
        });

        // alarmManager and pendingIntent are created at the end of onCreateView, which is before
        // any click can reach the Save handler that uses them.
        alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent in = new Intent(FacebookSdk.getApplicationContext(),
                MyAlarmService.class);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent instead of making a new one, so
        // alarms set on repeated visits share one identity.
        pendingIntent = PendingIntent.getService(FacebookSdk.getApplicationContext(), 1,
                in, PendingIntent.FLAG_UPDATE_CURRENT);

        return root;
    }

    private void DeclareControls(View root) {
        wvSample = root.findViewById(R.id.wvSample);
        swDarkMode = root.findViewById(R.id.swDarkMode);
        swShowVerse = root.findViewById(R.id.swShowVerse);
        sbTextSize = root.findViewById(R.id.sbTextSize);
        tvTitles = root.findViewById(R.id.tvTitles);
        tvVerses = root.findViewById(R.id.tvVerses);
        tvCommentaries = root.findViewById(R.id.tvCommentaries);
        tvCR = root.findViewById(R.id.tvCR);
        tvBackground = root.findViewById(R.id.tvBackground);
        cpTitles = root.findViewById(R.id.cpTitle);
        cpVerses = root.findViewById(R.id.cpVerses);
        cpCommentaries = root.findViewById(R.id.cpCommentaries);
        cpCR = root.findViewById(R.id.cpCR);
        cpBackground = root.findViewById(R.id.cpBackground);
        stepper = root.findViewById(R.id.stepper);
        btnReset = root.findViewById(R.id.btnResetSettings);
        btnSave = root.findViewById(R.id.btnSaveSettings);
        btnSetVerseTime = root.findViewById(R.id.btnSetTime);
        // wSettings is taken from the WebView here, so every text-zoom call must come after
        // DeclareControls.
        wSettings = wvSample.getSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return true;
    }

    private void ShowColorPicker(final View v) {
        // The picker always opens at red rather than at the swatch's current color.
        new ColorPickerPopup.Builder(getContext())
                .initialColor(Color.RED)
                .enableBrightness(true)
                .enableAlpha(false)
                .okTitle("موافق")
                .cancelTitle("إلغاء")
                .showIndicator(true)
                .showValue(false)
                .build()
                .show(v, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        v.setBackgroundColor(color);
                        // Integer.toHexString gives eight digits when the alpha byte is nonzero,
                        // so 0xFFC02F1D becomes "ffc02f1d", and substring(2) drops the alpha pair
                        // to leave "c02f1d".
                        selectedColor = Integer.toHexString(color).substring(2);

                        // The clicked view is compared by identity with each swatch to choose
                        // which color field gets the value; a view that matches none only repaints
                        // itself.
                        if (cpVerses == v) {
                            verseColor = selectedColor;
                        } else if (cpTitles == v) {
                            titleColor = selectedColor;
                        } else if (cpCommentaries == v) {
                            commentaryColor = selectedColor;
                        } else if (cpCR == v) {
                            crossRefColor = selectedColor;
                        } else if (cpBackground == v) {
                            backgroundColor = selectedColor;
                        }
                        setTextStyle();
                        wvSample.loadData(style + textSample, "text/html; charset=utf-8", "UTF-8");
                    }

                    @Override
                    public void onColor(int color, boolean fromUser) {

                    }
                });
    }

    /**
     * Pushes the field values onto the controls. Color.parseColor throws IllegalArgumentException
     * if a stored color string is not hex it accepts, so the color fields must stay in that form.
     */
    private void ApplySettingsChanges() {
        stepper.setNumber(String.valueOf(maxSegments));
        cpTitles.setBackgroundColor(Color.parseColor("#" + titleColor));
        cpVerses.setBackgroundColor(Color.parseColor("#" + verseColor));
        cpCommentaries.setBackgroundColor(Color.parseColor("#" + commentaryColor));
        cpCR.setBackgroundColor(Color.parseColor("#" + crossRefColor));
        cpBackground.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        swDarkMode.setChecked(darkMode);
        swShowVerse.setChecked(showVerse);
        if (showVerse) {
            btnSetVerseTime.setEnabled(true);
        } else {
            btnSetVerseTime.setEnabled(false);
        }
        // Shows the saved label, which can differ from the stored Hours and Minutes because those
        // are written separately.
        btnSetVerseTime.setText(saveTime);
        sbTextSize.setProgress(fontProgress);
        wSettings.setTextZoom(fontProgress);
        sbTextSize.setProgress(fontProgress);
        sbTextSize.refreshDrawableState();
    }

    /**
     * Each key falls back to the same default as its field initializer. An exception, such as a
     * ClassCastException from a key stored with another type, stops the loading early, and the
     * remaining fields keep their current values.
     */
    private void RestoreSettingsPref() {
        try {
            maxSegments = settings.getInt("MaxSegments", 5);
            darkMode = settings.getBoolean("DarkMode", false);
            titleColor = settings.getString("TitleColor", "c02f1d");
            verseColor = settings.getString("VerseColor", "000000");
            commentaryColor = settings.getString("CommentaryColor", "0c374d");
            crossRefColor = settings.getString("CrossRefColor", "795548");
            backgroundColor = settings.getString("BackgroundColor", "ffffff");
            fontProgress = settings.getInt("FontProgress", 120);
            showVerse = settings.getBoolean("ShowVerse", false);
            saveTime = settings.getString("SaveTime", saveTime);
        } catch (Exception e) {
        }
    }

    /**
     * Writes the ten display keys but not Hours and Minutes, which SaveShowVerseTimePref writes.
     */
    private void SaveSettingsPref() {
        try {
            editor.putInt("FontProgress", fontProgress);
            editor.putBoolean("DarkMode", darkMode);
            editor.putBoolean("ShowVerse", showVerse);
            editor.putString("SaveTime", saveTime);
            editor.putInt("MaxSegments", maxSegments);
            editor.putString("TitleColor", titleColor);
            editor.putString("VerseColor", verseColor);
            editor.putString("CommentaryColor", commentaryColor);
            editor.putString("CrossRefColor", crossRefColor);
            editor.putString("BackgroundColor", backgroundColor);
            editor.commit();
        } catch (Exception e) {
        }

    }

    private void SaveShowVerseTimePref(int HOURS, int MINUTES) {
        try {
            editor.putInt("Hours", HOURS);
            editor.putInt("Minutes", MINUTES);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Defaults to 9 and 30, which agree with the default "9:30 am" label.
     */
    private void RestoreStoredTimePref() {
        currentHour = settings.getInt("Hours", 9);
        currentMinute = settings.getInt("Minutes", 30);
    }

    /**
     * Applies the defaults and commits them at once, unlike the other controls, which wait for
     * Save. The stored Hours and Minutes are left as they were, and no alarm is set or cancelled
     * here.
     */
    private void ResetSettings() {
        maxSegments = 5;
        darkMode = false;
        showVerse = false;
        titleColor = "c02f1d";
        verseColor = "000000";
        commentaryColor = "0c374d";
        crossRefColor = "795548";
        backgroundColor = "ffffff";
        fontProgress = 120;
        saveTime = "9:30 am";
        SaveSettingsPref();
        ApplySettingsChanges();
        setTextStyle();
        wvSample.loadData(style + textSample, "text/html; charset=utf-8", "UTF-8");
    }

    /**
     * Only sets the style field. Callers must reload the WebView afterward for the preview to
     * change.
     */
    public void setTextStyle() {
        String dark = "<style>" +
                "body{background-color:000000;direction:rtl;}" +
                "div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}" +
                ".commentary{color:ffffff;}" +
                ".bibleverse{color:ffffff;display: inline;}" +
                ".title{color:ffffff;}" +
                ".cr{color:ffffff;}" +
                ".seprator{height:2px;border-width:0;color:grey;background-color:grey;}" +
                "</style>";

        String light = "<style>" +
                "body{background-color:" + backgroundColor + ";direction:rtl;}" +
                "div{direction:rtl;padding:3px;text-indent:1px;line-height:1.5em;text-align:justify;font-weight:700}" +
                ".commentary{color:" + commentaryColor + ";}" +
                ".bibleverse{color:" + verseColor + ";display: inline;}" +
                ".title{color:" + titleColor + ";}" +
                ".cr{color:" + crossRefColor + ";}" +
                ".seprator{height:2px;border-width:0;color:grey;background-color:grey;}" +
                "</style>";

        // Dark mode ignores the five chosen colors and uses its fixed values instead.
        if (darkMode) {
            style = dark;
        } else {
            style = light;
        }
    }

    /**
     * Takes its time from the currentHour and currentMinute fields, which the Save handler fills
     * from preferences just before the call. For example, at 10:00 with 9:30 stored, the first
     * alarm is tomorrow at 9:30 and then every INTERVAL_DAY after that.
     */
    private void setAlarm(int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // If today's hour and minute have already passed, the first alarm is tomorrow's.
        calendar.set(Calendar.HOUR_OF_DAY, currentHour);
        calendar.set(Calendar.MINUTE, currentMinute);
        // Seconds are zeroed so the alarm lands on the minute; milliseconds keep their current
        // value.
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Opens the database, takes the verse ID from column 0 and the text from column 7, and closes
     * the cursor and the database before building NotificationContent from verseText and verseRef.
     */
    private void getVerseText(int bookID, int chapterNum, int verseNum) {
        myDb.open();
        //  Get verse text
        Cursor c = myDb.getNAVVerseText(bookID, chapterNum, verseNum);
        for (int i = 0; i < c.getCount(); i++) {
            verseID = c.getInt(0);
            verseText = c.getString(7);
        }

        c.close();
        myDb.close();
        NotificationContent = verseText + " " + verseRef;
    }

    /**
     * Reads book, chapter and verse from columns 1 to 3 of the daily-verse row for dayNum, then
     * fetches that verse's text.
     */
    private void getVerseByDayNum(int dayNum) {
        myDb.open();
        Cursor c = myDb.getDailyVerse(dayNum);
        for (int i = 0; i < c.getCount(); i++) {
            bookID = c.getInt(1);
            chapterNum = c.getInt(2);
            verseNum = c.getInt(3);
        }
        c.close();
        myDb.close();
        getVerseText(bookID, chapterNum, verseNum);
        // A bookID outside 1 to 66 throws ArrayIndexOutOfBoundsException. Otherwise, bookID 1,
        // chapter 3, verse 16 gives the first book name followed by " 3 : 16".
        verseRef = BooksList[bookID - 1] + " " + chapterNum + " : " + verseNum;
    }

    /**
     * Returns 1 for the first day of the year and up to 366 in a leap year.
     */
    private int getDayNumber() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    private int getRandomImage() {
        Random r = new Random();
        // nextInt(300) gives 0 to 299, so the result is 1 to 300 inclusive.
        return r.nextInt(300) + 1;
    }

}
