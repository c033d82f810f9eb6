/*
 * Inflates one fixed layout and reads nothing from the intent that started it.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the privacy policy, opened from the drawer.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.privacy_policy);
    }
}
