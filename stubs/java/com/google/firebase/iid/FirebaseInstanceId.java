// Stand-in for Firebase Instance ID (not served by Maven Central): only the members the app calls.
package com.google.firebase.iid;

import java.util.UUID;

/** Hands out this install's push token, as the Firebase service would after registering. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token = "fcm-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** Deletes this install's id and token: getToken() answers null until the push client issues a new one. */
    public void deleteInstanceId() {
        token = null;
    }

    /** The push client issues a new token; it then tells the app's FirebaseInstanceIdService (onTokenRefresh). */
    public void issueToken() {
        token = "fcm-" + UUID.randomUUID();
    }
}
