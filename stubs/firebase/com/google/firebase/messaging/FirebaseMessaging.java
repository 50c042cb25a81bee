// Stand-in for Firebase's FirebaseMessaging. There is no Firebase server to subscribe with here,
// so a subscription is only logged (tag "FirebaseMessaging").
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    }
}
