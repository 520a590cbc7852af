/*
 * Stand-in for the Fast Android Networking library (com.amitshekhar.android:android-networking,
 * not served by any registry here): the entry point AndroidNetworking.post(url).
 * Requests are really sent, through OkHttp (see ANRequest).
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Starts a POST request to the given URL. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
