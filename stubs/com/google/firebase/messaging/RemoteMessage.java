/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging; the push service cannot be had here):
 * RemoteMessage and RemoteMessage.Notification.
 *
 * A message is read from a Bundle in the FCM wire form: keys starting with "google." or "gcm."
 * are FCM's own; every other string extra is data. The notification part, when any of its keys is
 * present, comes from "gcm.notification.title", "gcm.notification.body",
 * "gcm.notification.image" and "gcm.notification.click_action".
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> d = new LinkedHashMap<>();
        String title = null;
        String body = null;
        String image = null;
        String clickAction = null;
        boolean hasNotification = false;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                String text = value == null ? null : String.valueOf(value);
                if (key.startsWith(NOTIFICATION_PREFIX)) {
                    String name = key.substring(NOTIFICATION_PREFIX.length());
                    switch (name) {
                        case "title":
                            title = text;
                            hasNotification = true;
                            break;
                        case "body":
                            body = text;
                            hasNotification = true;
                            break;
                        case "image":
                            image = text;
                            hasNotification = true;
                            break;
                        case "click_action":
                            clickAction = text;
                            hasNotification = true;
                            break;
                        default:
                            break;
                    }
                } else if (!key.startsWith("google.") && !key.startsWith("gcm.") && !"from".equals(key)
                        && !"collapse_key".equals(key) && text != null) {
                    d.put(key, text);
                }
            }
        }
        this.data = Collections.unmodifiableMap(d);
        this.notification = hasNotification ? new Notification(title, body, image, clickAction) : null;
    }

    /** The data payload (never null). */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification payload, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String imageUrl;
        private final String clickAction;

        private Notification(String title, String body, String imageUrl, String clickAction) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl == null || imageUrl.isEmpty() ? null : Uri.parse(imageUrl);
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
