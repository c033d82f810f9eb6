/*
 * Shows a tip overlay without a title bar, clears the first-time tip flag as soon as it is
 * created, and closes on a tap anywhere on its root layout.
 */
package com.selnenia.gosawa;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.selnenia.gosawa.local.LocalDataProvider;

public class TipScreenOptionsMenuActivity extends BaseActivity {

    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tip_screen_main);
        // The flag is cleared at creation, so a tip that is dismissed at once still counts as
        // shown.
        LocalDataProvider.getInstance(this).setFirstTimeTipScreen(false);

        layout = (LinearLayout) findViewById(R.id.tip_screen_lay);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
