// Stand-in for Firebase Cloud Messaging's message: a data map (no sender, no notification part).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    /** A data message, as a host or test delivers it. */
    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() { return data; }

    public String getFrom() { return null; }

    /** Data messages carry no notification part. */
    public Notification getNotification() { return null; }

    public static class Notification {
        private Notification() {}

        public String getBody() { return null; }
    }
}
