package com.selnenia.gosawa.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.selnenia.gosawa.R;

/**
 * Used to display the terms and conditions document to the user
 */
public class TermsNConditionsDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an Activity, and the feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.terms_n_conditions);
    }
}
