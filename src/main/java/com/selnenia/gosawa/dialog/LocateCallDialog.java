/*
 * Holds a Location and offers helpers that send the user to other apps: locate opens a map view of
 * the given coordinates and call opens the phone dialer. Both start activities from the dialog's
 * own context, and locate also closes the dialog afterwards.
 */
package com.selnenia.gosawa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.selnenia.gosawa.server.objects.Location;
import com.selnenia.gosawa.utils.MapUtils;

import java.util.ArrayList;

/**
 * {@link Dialog} that offers external services to the user (locate/call).
 *
 */
public class LocateCallDialog extends Dialog {

    private Location location;

    private ListView list;

    public LocateCallDialog(Context context, Location location) {
        super(context);
        this.location = location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Triggers an intent to google maps passing in a lat and lon value
     *
     * @param latitude Maps latitude coordinate property
     * @param longitude Maps longitude coordinate property
     */
    public void locate(String latitude, String longitude) {
        String geoUri =
                String.format("http://maps.google.com/?q=%s,%s&z=%s",
                        latitude, longitude, 12);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));

        // When the check returns false, the intent is pinned to the named maps activity; otherwise
        // it stays implicit and the system picks a handler for the URL.
        if (!MapUtils.isAppInstalled(this.getContext(), "com.google.android.apps.maps")) {
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            getContext().startActivity(intent);
        } else {
            getContext().startActivity(intent);
        }
        dismiss();
    }

    private ArrayList<String> buildList() {
        ArrayList<String> services = new ArrayList<>();
        services.add("Locate");
        services.add("Call");

        return services;
    }

    /**
     * ACTION_DIAL only puts the number into the dialer; the user still has to place the call.
     */
    private void call(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phone));
        getContext().startActivity(callIntent);

    }

}
