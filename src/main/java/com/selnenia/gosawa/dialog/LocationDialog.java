/*
 * Lists Location entries in a titleless dialog through LocationDialogAdapter and opens the tapped
 * one in a map. A tap first checks that both coordinate strings are present and non-empty. It then
 * calls locate, which builds a maps URL and starts a view intent. Every path ends with the dialog
 * dismissed. Toasts, the adapter and the started activity all use the context passed to the
 * constructor, not the dialog's own context.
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
import android.widget.Toast;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.adapters.LocationDialogAdapter;
import com.selnenia.gosawa.server.objects.Location;
import com.selnenia.gosawa.utils.MapUtils;

import java.util.ArrayList;

/**
 * This {@link Dialog} presents a list of locations.
 * Tapping on one opens it in google maps.
 */
public class LocationDialog extends Dialog {

    private ArrayList<Location> locations;

    private ListView list;

    private Context context;

    public LocationDialog(Context context, ArrayList<Location> locations) {
        super(context);
        this.context = context;
        this.locations = locations;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because window features cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.default_dialog_main);

        list = findViewById(R.id.default_dialog_list);

        LocationDialogAdapter adapter = new LocationDialogAdapter(context, locations);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null test has to run before the empty-string test below, because calling
                // equals on a null coordinate would throw.
                if ((locations.get(position).getLatitude() == null) || (locations.get(position).getLongitude() == null)) {
                    dismiss();
                    Toast.makeText(context, "Error detected with Longitude/Latitude values", Toast.LENGTH_SHORT).show();
                }
                else if ((locations.get(position).getLatitude().equals("")) || (locations.get(position).getLongitude().equals(""))) {
                    dismiss();
                    Toast.makeText(context, "Error detected with Longitude/Latitude values", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Starting a view intent throws when no app can handle it, so the catch turns
                    // any failure here into a toast and closes the dialog.
                    try {
                        locate(locations.get(position).getLatitude(), locations.get(position).getLongitude());
                    } catch (Exception e) {
                        dismiss();
                        Toast.makeText(context, "Error loading map", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Triggers an intent to google maps passing in a lat and lon value
     *
     * @param latitude Parsed from Location object and used to start google maps intent with coordinates
     * @param longitude Parsed from Location object and used to start google maps intent with coordinates
     */
    public void locate(String latitude, String longitude) {
        String geoUri =
                String.format("http://maps.google.com/?q=%s,%s&z=%s",
                        latitude, longitude, 12);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));

        // A false result pins the intent to the named maps activity; otherwise the system chooses
        // a handler for the URL.
        if (!MapUtils.isAppInstalled(context, "com.google.android.apps.maps")) {
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
        dismiss();
    }


}
