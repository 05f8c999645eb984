// Stand-in for Firebase Cloud Messaging (not served by Maven Central): only the members the app calls.
package com.google.firebase.messaging;

import java.util.Map;

/** A push message: its data fields. */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
