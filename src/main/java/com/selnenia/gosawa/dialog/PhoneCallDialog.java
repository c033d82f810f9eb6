/*
 * Shows the locations passed in through PhoneCallAdapter, in a dialog with no title bar, and hands
 * a tapped row's phone to the dialer. The same list feeds the adapter and the click handler, so a
 * row's position is also its index into the locations. After the dialer is asked for, the dialog
 * closes itself.
 */
package com.selnenia.gosawa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.adapters.PhoneCallAdapter;
import com.selnenia.gosawa.server.objects.Location;

import java.util.ArrayList;

/**
 * This {@link Dialog} lists the branches with their phone numbers.
 * Tapping on one opens the dialer with that number.
 */
public class PhoneCallDialog extends Dialog {

    private ArrayList<Location> locations;

    private Context context;

    public PhoneCallDialog(Context context, ArrayList<Location> locations) {
        super(context);
        this.context = context;
        this.locations = locations;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView below, like any window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.default_dialog_main);

        ListView list = findViewById(R.id.default_dialog_list);
        list.setAdapter(new PhoneCallAdapter(context, locations));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The phone text is appended to "tel:" as it is, so row 1 with phone 555-0119
                // gives tel:555-0119. ACTION_DIAL only fills in the dialer; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + locations.get(position).getPhone()));
                // Uses the context given at construction, not the dialog's own, to start the
                // dialer.
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
