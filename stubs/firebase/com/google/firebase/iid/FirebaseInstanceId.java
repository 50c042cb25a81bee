// Stand-in for Firebase's FirebaseInstanceId, which needs Google Play services and Google's servers
// (neither exists here). Only the members the app calls. The token is a random id made once per
// process, where Firebase would hand one out.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
