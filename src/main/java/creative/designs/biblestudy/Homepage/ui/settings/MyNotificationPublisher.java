/*
 * Schedules the daily verse when a broadcast arrives. onReceive reads the ShowVerse, Hours and
 * Minutes preferences and, if the verse is enabled, sets a repeating daily alarm that starts
 * MyAlarmService at that time. When ShowVerse is false, nothing is scheduled and an alarm set
 * earlier is left in place.
 */
package creative.designs.biblestudy.Homepage.ui.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class MyNotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    Boolean showVerse = false;
    /**
     * RestorePrefrences fills these at the start of each onReceive; with no stored values the time
     * is 9:30 and the verse is off.
     */
    int currentMinute, currentHour;

    @Override
    public void onReceive(Context context, Intent intent) {
        RestorePrefrences(context);
        if(showVerse){
            Calendar calendar = Calendar.getInstance();
            // If this time has already passed today, the first alarm is tomorrow's.
            calendar.set(Calendar.HOUR_OF_DAY, currentHour);
            calendar.set(Calendar.MINUTE, currentMinute);
            calendar.set(Calendar.SECOND, 0);
            // Example: with the default 9:30 and a broadcast at 10:15, today's 9:30 is past, so
            // the first alarm is tomorrow at 9:30; at 8:00 it would be today.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, MyAlarmService.class);
            // Request code 1 and an equal Intent yield a matching PendingIntent each time, so
            // setRepeating replaces the earlier alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getService(context, 1, alarmIntent, 0);

            // Repeats every INTERVAL_DAY after the first time; on API 19 and later repeating
            // alarms are inexact, so the system may shift delivery.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    private void RestorePrefrences(Context context){
        SharedPreferences SPr = PreferenceManager.getDefaultSharedPreferences(context);
        showVerse = SPr.getBoolean("ShowVerse",false);
        currentHour = SPr.getInt("Hours", 9);
        currentMinute = SPr.getInt("Minutes", 30);

    }

}
