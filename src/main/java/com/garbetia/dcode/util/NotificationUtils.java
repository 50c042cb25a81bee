/*
 * Every post reuses one notification id, so a new message replaces the one already shown rather
 * than stacking. showNotification registers the channel on Android O and later, then wraps the
 * caller's intent in a PendingIntent that a tap fires. clearNotifications cancels everything the
 * app has posted.
 */
package com.garbetia.dcode.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the app's push notifications and clears them.
 */
public class NotificationUtils {
    /**
     * Channel creation and the builder share this id, so each notification is posted to the
     * channel registered just before it.
     */
    private static final String CHANNEL_ID = "dcode_push";
    /**
     * notify with an id already on screen updates that notification instead of adding one, so only
     * the latest message stays visible.
     */
    private static final int NOTIFICATION_ID = 100;

    /**
     * Shows message in a notification whose tap starts intent.
     */
    public static void showNotification(Context context, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and on those versions a notification needs
        // a channel to be shown; creating the channel again with the same id does not add a second
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "D-CODE", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed to start an activity from a non-activity context such as the
        // messaging service; CLEAR_TASK drops the existing task so the tap opens the target screen
        // alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so the tap carries the latest message and date; Android 12 and later require
        // FLAG_IMMUTABLE or FLAG_MUTABLE to be set.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("D-CODE")
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * cancelAll removes every notification of this app, not only NOTIFICATION_ID; PushTest expects
     * building the home screen to leave none.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
