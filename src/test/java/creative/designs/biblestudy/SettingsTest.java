/*
 * Robolectric tests that drive the settings tab, the daily verse alarm with its notification
 * service, and the daily verse screen through their views. Each test then checks shared
 * preferences, the shadow alarm and notification managers, or the page HTML. openSettings,
 * preview, alarms and hourOf wrap lookups the tests repeat. todaysVerse reads the expected verse
 * from the database for today plus an offset, so the assertions hold on any day the tests run. The
 * preference keys MaxSegments, DarkMode, FontProgress, TitleColor and BibleSegments are the state
 * these screens share, and the tests write some of them directly instead of going through a
 * screen.
 */
package creative.designs.biblestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import creative.designs.biblestudy.DatabaseHelper.DBAdapter;
import creative.designs.biblestudy.Homepage.ui.settings.MyAlarmService;
import creative.designs.biblestudy.SideMenu.DailyVerseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The settings tab, the daily verse notification and the daily verse screen.
 */
public class SettingsTest extends AppTest {

    /**
     * Launches the home screen and switches to the settings tab. Tests that leave the tab, because
     * saving moves to the Bible tab, call ResourcesTest.tab again instead of relaunching.
     */
    Activity openSettings() throws Exception {
        Activity activity = launch();
        ResourcesTest.tab(activity, R.id.nav_settings);
        return activity;
    }

    /**
     * The sample page's HTML. Assertions search its inline CSS, for example
     * body{background-color:000000 for dark mode, so they follow the preview live without saving.
     */
    static String preview(Activity activity) {
        return page(activity.findViewById(R.id.wvSample));
    }

    /**
     * Tests pass either the activity or the application context; both look up the alarm service by
     * name.
     */
    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void settingsShowSavedValuesAndSaveChangesForTheReadingScreens() throws Exception {
        // Committed before launch so the tab starts from these values: the stepper shows "3", the
        // preview is black and the seek bar sits at 150.
        prefs().edit().putInt("MaxSegments", 3).putBoolean("DarkMode", true).putInt("FontProgress", 150).commit();
        Activity activity = openSettings();
        ElegantNumberButton stepper = activity.findViewById(R.id.stepper);
        assertEquals("3", stepper.getNumber());
        assertTrue(preview(activity).contains("body{background-color:000000"));
        SeekBar textSize = activity.findViewById(R.id.sbTextSize);
        assertEquals(150, textSize.getProgress());

        // Turning dark mode off switches the preview to a white background before anything is
        // saved.
        activity.findViewById(R.id.swDarkMode).performClick();
        assertTrue(preview(activity).contains("body{background-color:ffffff"));
        activity.findViewById(R.id.cpTitle).performClick();
        // The picker is confirmed as opened. Per the assertion below, that gives ff0000 for the
        // title.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the color result reach the preview before its HTML is read.
        idle();
        assertTrue(preview(activity).contains(".title{color:ff0000;}"));
        ((ViewGroup) stepper).getChildAt(2).performClick();
        // With the plus tap above (child 2 of the stepper is its plus button, so 3 becomes 4), the
        // size moves from 150 to 180. None of this is stored until save.
        textSize.setProgress(180);
        activity.findViewById(R.id.btnSaveSettings).performClick();
        idle();

        // Save stores 4, ff0000, dark mode off and 180, and selects the Bible tab, whose page
        // already uses the new title color.
        assertEquals(4, prefs().getInt("MaxSegments", 0));
        assertEquals("ff0000", prefs().getString("TitleColor", null));
        assertFalse(prefs().getBoolean("DarkMode", true));
        assertEquals(180, prefs().getInt("FontProgress", 0));
        assertEquals(R.id.nav_bible_main, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(page(activity.findViewById(R.id.wvBible)).contains(".title{color:ff0000;}"));

        ResourcesTest.tab(activity, R.id.nav_settings);
        // Reset is checked with no idle() after it. Prefs, the stepper and the preview all show
        // the defaults c02f1d and 5 at once, without a save.
        activity.findViewById(R.id.btnResetSettings).performClick();
        assertEquals("c02f1d", prefs().getString("TitleColor", null));
        assertEquals(5, prefs().getInt("MaxSegments", 0));
        assertEquals("5", ((ElegantNumberButton) activity.findViewById(R.id.stepper)).getNumber());
        assertTrue(preview(activity).contains(".title{color:c02f1d;}"));
    }

    @Test
    public void dailyVerseAlarmIsSetAtThePickedTimeAndCancelledAfterAReboot() throws Exception {
        Activity activity = openSettings();
        // Switches the verse on, then picks 7:15 in the time dialog. The button label shows it as
        // "07:15 am".
        activity.findViewById(R.id.swShowVerse).performClick();
        activity.findViewById(R.id.btnSetTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:15 am", ((TextView) activity.findViewById(R.id.btnSetTime)).getText().toString());
        // The alarm is read right after save with no idle(), so scheduling happens during the
        // click.
        activity.findViewById(R.id.btnSaveSettings).performClick();

        // The alarm must fire at local 7:15, repeat every day and start MyAlarmService through its
        // pending intent.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(activity).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(MyAlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A reboot clears the alarms; the boot receiver sets the same one again.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // With nothing scheduled after the cancel, the alarm found below can only come from the
        // boot broadcast.
        assertNull(alarms(app).getNextScheduledAlarm());
        // The package is set so that only this app's receivers get the boot broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        // After the boot, only the hour is compared.
        assertEquals(7, hourOf(alarms(app).getNextScheduledAlarm()));

        ResourcesTest.tab(activity, R.id.nav_settings);
        // The switch is still on from the start of the test, so this click turns it off. Saving
        // then leaves no alarm.
        activity.findViewById(R.id.swShowVerse).performClick();
        activity.findViewById(R.id.btnSaveSettings).performClick();
        assertNull(alarms(app).getNextScheduledAlarm());
    }

    /**
     * Local hour of an alarm's trigger time; a trigger at 07:15 gives 7.
     */
    static int hourOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        return at.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Looks up the daily verse row for the day of the year plus dayOffset (day 40 with offset 1
     * reads row 41). It passes columns 1 to 3 of that row to getNAVVerseText and returns column 7
     * of the result. The string is taken before close.
     */
    static String todaysVerse(Context context, int dayOffset) {
        DBAdapter db = new DBAdapter(context).open();
        Cursor day = db.getDailyVerse(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + dayOffset);
        String text = db.getNAVVerseText(day.getInt(1), day.getInt(2), day.getInt(3)).getString(7);
        db.close();
        return text;
    }

    @Test
    public void alarmServicePostsTheDaysVerse() throws Exception {
        // Runs the service once, with start flags 0 and start id 1.
        Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification must use id 11786 and channel 10001, and that channel must also be
        // registered with the manager.
        Notification verse = shadowOf(notifications).getNotification(11786);
        assertEquals("10001", verse.getChannelId());
        assertTrue(shadowOf(notifications).getNotificationChannels().stream().anyMatch(c -> c.getId().equals("10001")));
        String text = verse.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text is today's verse, then a space, then a part containing " : ". The message
        // argument shows the actual text when this fails.
        assertTrue(text, text.startsWith(todaysVerse(app, 0) + " ") && text.contains(" : "));
    }

    @Test
    public void dailyVerseScreenStepsDaysSharesAndOpensItsChapter() throws Exception {
        Activity activity = launch();
        ((NavigationView) activity.findViewById(R.id.nav_view_drawer)).getMenu().performIdentifierAction(R.id.nav_dailyverse, 0);
        // The drawer item starts an activity. Building DailyVerseActivity from that same intent
        // gives it whatever extras the drawer put there.
        Intent daily = shadowOf(activity).getNextStartedActivity();
        DailyVerseActivity verse = Robolectric.buildActivity(DailyVerseActivity.class, daily).setup().get();
        TextView text = verse.findViewById(R.id.tvDailyVerse);
        // The first line is the verse. Next day moves to offset 1 and makes the today button
        // visible; that button returns to offset 0.
        assertTrue(text.getText().toString().startsWith(todaysVerse(app, 0) + "\n"));
        verse.findViewById(R.id.btnNextDayVerse).performClick();
        assertTrue(text.getText().toString().startsWith(todaysVerse(app, 1) + "\n"));
        assertEquals(android.view.View.VISIBLE, verse.findViewById(R.id.btnTodayVerse).getVisibility());
        verse.findViewById(R.id.btnTodayVerse).performClick();
        assertTrue(text.getText().toString().startsWith(todaysVerse(app, 0) + "\n"));

        verse.findViewById(R.id.btnShareVerse).performClick();
        // The share goes through a chooser, so the real share intent is read from EXTRA_INTENT.
        Intent share = shadowOf(verse).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(todaysVerse(app, 0)));

        // One reading is open; at a limit of one the chapter is refused.
        prefs().edit().putInt("MaxSegments", 1).commit();
        // With a limit of 1, the tap keeps the screen open and shows a dialog. At limit 2, the
        // same tap finishes it.
        verse.findViewById(R.id.btnShowChapter).performClick();
        assertFalse(verse.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        prefs().edit().putInt("MaxSegments", 2).commit();
        verse.findViewById(R.id.btnShowChapter).performClick();
        assertTrue(verse.isFinishing());
        // Pausing and resuming home lets it take up the chapter opened here. Splitting on "BookID"
        // gives one more part than there are readings; for example, "[{BookID..},{BookID..}]"
        // splits into 3 parts, which means 2 readings.
        home.pause().resume();
        idle();
        assertEquals(2, prefs().getString("BibleSegments", "").split("BookID").length - 1);
    }
}
