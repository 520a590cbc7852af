/*
 * Receives a numeric result code with its accompanying string data.
 */
package com.payu.ui.view.fragments;

public interface ResultCallback {
    public void onResult(int resultCode, String data);
}
