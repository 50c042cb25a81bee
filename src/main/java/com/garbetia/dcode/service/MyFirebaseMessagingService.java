package com.garbetia.dcode.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garbetia.dcode.activity.Notification;
import com.garbetia.dcode.util.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives a pushed message whose data carries "message" and "date". It tells MainActivity and
 * posts a notification that opens the Notification screen with both.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = remoteMessage.getData().get("message");
        String date = remoteMessage.getData().get("date");

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        Intent resultIntent = new Intent(getApplicationContext(), Notification.class);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("date", date);
        NotificationUtils.showNotification(getApplicationContext(), message, resultIntent);
    }
}
