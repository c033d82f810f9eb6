/*
 * Shows the tip layout without a title bar and closes when the view with id tip_close is clicked.
 * When the activity is destroyed, it records in LocalDataProvider that the tip screen should not
 * be shown again.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selnenia.gosawa.local.LocalDataProvider;

public class TipActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tip_main);

        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tip_close:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared on destroy rather than on the close click, so leaving by Back clears
        // it too.
        LocalDataProvider.getInstance(this).setShowTipScreen(false);
        super.onDestroy();
    }
}
