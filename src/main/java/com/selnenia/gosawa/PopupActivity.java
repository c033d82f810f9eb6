/*
 * Displays a push message's title and body from the launching intent, with an Open button and a
 * Dismiss button. onNewIntent stores each new intent and onResume redraws from it, so a push that
 * arrives while the popup is showing replaces its text. Open starts SplashActivity when this popup
 * is the base of a running task; otherwise it only finishes, uncovering the screen below.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class PopupActivity extends Activity {
    private TextView txtTitle, txtMessage;
    private Button btnOpen, btnDismiss;

    private Intent pushIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_main);

        txtTitle = (TextView) findViewById(R.id.popup_title);
        txtMessage = (TextView) findViewById(R.id.popup_message);

        btnOpen = (Button) findViewById(R.id.popup_btn_open);
        btnDismiss = (Button) findViewById(R.id.popup_btn_dismiss);

        pushIntent = getIntent();
        // Setup on clicks
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnlyActivityInStack()) {
                    Intent intent = new Intent(PopupActivity.this,
                            SplashActivity.class);
                    // CLEAR_TOP removes any activities above an existing SplashActivity in the
                    // task, and then the popup finishes.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

            }
        });

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupPopup();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not updated here. onResume follows this call, and setupPopup reads the
        // stored intent there.
        pushIntent = intent;
    }

    protected void setupPopup() {
        final String message = pushIntent.getStringExtra("Body");
        final String title = pushIntent.getStringExtra("Title");

        // fromHtml(...).toString() removes markup and keeps plain text. An empty or missing extra
        // leaves the text from the previous intent or the layout.
        if (!TextUtils.isEmpty(message)) {
            txtMessage.setText(Html.fromHtml(message).toString());
        }
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(Html.fromHtml(title).toString());
        }

    }

    private boolean isOnlyActivityInStack() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
                .getRunningTasks(Integer.MAX_VALUE);
        // True when any running task has this class of this package as its base activity, meaning
        // the popup was launched on its own rather than on top of the app.
        for (ActivityManager.RunningTaskInfo info : taskInfo) {
            if (info.baseActivity.getPackageName().equals(getPackageName())
                    && info.baseActivity.getClassName().equals(getClass()
                    .getName())) {
                return true;
            }
        }
        return false;
    }
}
