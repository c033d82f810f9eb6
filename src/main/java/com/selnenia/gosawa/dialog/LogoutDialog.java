/*
 * Shows the dialog_logout layout with logout and cancel buttons and passes the choice to
 * DialogListener as true or false. Any button click dismisses the dialog first. Touching outside
 * dismisses it without notifying the listener, since that path never reaches onClick.
 */
package com.selnenia.gosawa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.selnenia.gosawa.R;

public class LogoutDialog extends Dialog implements View.OnClickListener {

    private DialogListener listener;

    private Button logout;

    public LogoutDialog(Context context) {
        super(context);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_logout);

        logout = findViewById(R.id.logout);
        logout.setOnClickListener(this);

        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void onClick(View v) {
        // The dialog closes before the switch, so both branches notify a listener whose dialog has
        // already gone; with no listener set, a click only closes it.
        dismiss();
        switch (v.getId()) {
            case R.id.cancel:
            {

                if (listener != null)
                    listener.onItemClick(false);
                break;
            }

            case R.id.logout:
            {
                if (listener != null)
                    listener.onItemClick(true);
                break;
            }

        }
    }

    public interface DialogListener {
        void onItemClick(Boolean logout);
    }
}
