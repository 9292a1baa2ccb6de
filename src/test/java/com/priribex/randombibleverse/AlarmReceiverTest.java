/*
 * Checks that starting MainActivity schedules a reminder alarm about five hours ahead, and that
 * firing it posts a notification that opens MainActivity. The test reads the next alarm from the
 * shadowed AlarmManager, sends its PendingIntent, runs the main looper so the broadcast is
 * handled, then reads notification id 0.
 */
package com.priribex.randombibleverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    @Test
    public void alarmPostsReminderThatOpensMainActivity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        long ahead = alarm.getTriggerAtMs() - Calendar.getInstance().getTimeInMillis();
        // The window allows one minute between when setup scheduled the alarm and when now is
        // read. Five hours is 18,000,000 ms, so ahead must lie in (17,940,000, 18,000,000].
        assertTrue(ahead > 5 * 3600_000L - 60_000 && ahead <= 5 * 3600_000L);
        alarm.operation.send();
        // Idling delivers the broadcast sent above; without it the notification would not be
        // posted yet.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Get a Random Bible Verse!", shadowOf(notification).getContentTitle());
        assertEquals("Tap on to get a Random Bible Verse ", shadowOf(notification).getContentText());
        assertEquals("com.example.randombibleverse", notification.getChannelId());
        // The PendingIntent may hold several intents, as a task stack does, so the last one is the
        // one checked.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }
}
