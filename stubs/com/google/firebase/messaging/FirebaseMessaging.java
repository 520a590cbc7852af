/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging; the push service
 * cannot be had here, and the served SDK needs FirebaseApp set up through manifest merging, which
 * this build does not do): FirebaseMessaging.getInstance().getToken().
 *
 * The token is an id generated once per install (a random UUID) and kept in the app's
 * SharedPreferences file "firebase_messaging_standin"; getToken() returns it through a
 * play-services Task (com.google.android.gms.tasks, the served play-services-tasks).
 */
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS = "firebase_messaging_standin";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The install's token, created and stored on first use. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            Context context = currentApplication();
            if (context == null) {
                throw new IllegalStateException("No application context: the app is not running");
            }
            // The task is already complete on return in this stub, while Firebase completes it
            // later, once the token has been fetched.
            source.setResult(tokenFor(context));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static synchronized String tokenFor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null || token.isEmpty()) {
            // The token is a random UUID made on the device, while Firebase gets a registration
            // token from its servers.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /** The running Application, from the framework (getInstance() takes no context). */
    private static Context currentApplication() throws ReflectiveOperationException {
        Object app = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null);
        return app instanceof Application ? (Application) app : null;
    }
}
