/*
 * Lists branch Location entries in a dialog, one row per branch showing its city and phone number.
 * Views are looked up once per inflated row and cached in a ViewHolder tag, and both fields are
 * rebound on every call.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.server.objects.Location;

import java.util.ArrayList;

public class PhoneCallAdapter extends ArrayAdapter<Location> {

    public PhoneCallAdapter(Context context, ArrayList<Location> branches) {
        // The layout given here is only ArrayAdapter's own; getView inflates dialog_phone instead.
        super(context, R.layout.default_dialog_row, branches);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Location branch = getItem(position);

        if (convertView == null) {
            // getContext returns the context passed to the constructor, so no separate field is
            // needed.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_phone, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.city = (TextView) convertView.findViewById(R.id.dialog_city);
            viewHolder.phoneNumber = (TextView) convertView.findViewById(R.id.dialog_number);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.city.setText(branch.getCity());
        holder.phoneNumber.setText(branch.getPhone());
        return convertView;
    }

    static class ViewHolder {
        protected TextView city;
        protected TextView phoneNumber;
    }
}
