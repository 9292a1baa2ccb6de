/*
 * Posts a reminder notification whenever its alarm broadcast arrives. Tapping the notification
 * opens MainActivity on top of that activity's declared parent stack. On Android O and later, a
 * notification channel is set on the builder and registered before the notification is posted.
 */
package com.priribex.randombibleverse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "com.example.randombibleverse";
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent intent1 = new Intent(context, MainActivity.class);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addParentStack(MainActivity.class);
        taskStackBuilder.addNextIntent(intent1);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms and
        // refreshes its extras each time.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder note = new Notification.Builder(context)
                .setContentTitle("Get a Random Bible Verse!")
                .setContentText("Tap on to get a Random Bible Verse ")
                .setTicker("Get a Random Bible Verse! ")
                .setSmallIcon(R.drawable.ic_stat_library_books)
                .setDefaults( Notification.DEFAULT_SOUND |
                        Notification.DEFAULT_VIBRATE |
                        Notification.DEFAULT_LIGHTS )
                .setAutoCancel(true).setContentIntent(pendingIntent);
        // From Android O on, a notification without a valid channel id is not shown, so the id is
        // attached here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            note.setChannelId(CHANNEL_ID);
        }
        Notification notification = note.build();
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering a channel whose id already exists keeps that channel, so repeating this on
        // every alarm adds no new channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            CharSequence name = "Get a Random Bible Verse!";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            mNotifyMgr.createNotificationChannel(mChannel);
        }

        // The fixed id 0 makes each alarm replace the previous notification instead of stacking a
        // new one.
        mNotifyMgr.notify(0, notification);

    }
}
