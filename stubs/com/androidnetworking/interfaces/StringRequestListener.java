/*
 * Stand-in for the Fast Android Networking library (not served here): the callback of
 * ANRequest.getAsString. Both methods are called on the main thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError anError);
}
