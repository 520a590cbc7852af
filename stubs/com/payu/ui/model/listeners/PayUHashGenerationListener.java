/*
 * Stand-in for the PayU CheckoutPro SDK (in.payu:payu-checkout-pro-ui, see notes/payu.md): the
 * listener through which the app hands back a hash the SDK asked for in generateHash.
 */
package com.payu.ui.model.listeners;

import java.util.HashMap;

public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> hashMap);
}
