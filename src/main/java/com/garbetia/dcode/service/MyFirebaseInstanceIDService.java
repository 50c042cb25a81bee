package com.garbetia.dcode.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives the Firebase registration token. It stores the token where MainActivity reads it and
 * tells MainActivity, which then subscribes to the "global" topic.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = getregToken();
        getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).apply();

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * The current token. SignIn creates this class with new, so this reads no context.
     */
    public String getregToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
