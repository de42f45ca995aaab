// Stand-in for Firebase Cloud Messaging (served, but it cannot start here without an initialised FirebaseApp): only the members this app calls.
package com.google.firebase.messaging;

import java.util.Map;

/** A push message: its sender and its data. */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    /**
     * May be null here; the library always gives a map.
     */
    public Map<String, String> getData() {
        return data;
    }
}
