/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging; the push service cannot be had here):
 * the base service the app's MessagingService extends. No push message ever arrives here, so the
 * callbacks run only when something calls them; they do nothing by default.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
