/*
 * Stand-in for the Paysprint onboarding SDK (com.paysprint.onboardinglib, a private AAR that no
 * registry serves): HostActivity, the SDK's onboarding screen.
 *
 * The outside onboarding service cannot be reached from here, so this screen onboards nobody: it
 * says so, sets RESULT_CANCELED, and closes when its button is tapped (or on back).
 */
package com.paysprint.onboardinglib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Merchant onboarding is not available here.");
        root.addView(message);

        Button close = new Button(this);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> finish());
        root.addView(close);

        setContentView(root);
    }
}
