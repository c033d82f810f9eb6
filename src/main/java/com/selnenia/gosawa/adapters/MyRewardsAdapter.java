/*
 * Lists reward entries, each row with a date, a points value and a description. Rows are
 * display-only because isEnabled returns false for every position. Views are cached in a
 * ViewHolder tag; the date string is parsed and reformatted with the shared pattern, and the
 * points text is coloured by its first character.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.server.objects.Reward;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyRewardsAdapter extends ArrayAdapter<Reward> {

    /**
     * Output pattern: abbreviated month, day, year, 12-hour time and AM/PM marker, in the device's
     * default locale.
     */
    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
    /**
     * Used to inflate rows and to read the label string and colour resources.
     */
    private Context mContext;

    public MyRewardsAdapter(Context context, ArrayList<Reward> rewards) {
        super(context, R.layout.item_my_rewards, rewards);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Reward reward = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_rewards, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.textview_order_date);
            viewHolder.pointsTextView = (TextView) convertView.findViewById(R.id.textview_points);
            viewHolder.itemDescTextView = (TextView) convertView.findViewById(R.id.textview_item_desc);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Date.parse turns the string into milliseconds since the epoch and throws
        // IllegalArgumentException when it cannot read it; SimpleDateFormat.format accepts that
        // boxed Long as a time value.
        String formattedDate = format.format(Date.parse(reward.getDate()));

        // The date text is set only when formatting produced text, prefixed with the same
        // localized label the orders list uses.
        if (formattedDate != null && !formattedDate.isEmpty()) {
            holder.dateTextView.setText(mContext.getString(R.string.myorders_placed) + " " + formattedDate);
        }

        // The raw points string is shown with a " pts" suffix, so "50" reads "50 pts".
        holder.pointsTextView.setText(reward.getPoints() + " pts");

        // The first character decides the colour: a digit gives green and any other character
        // gives red, so "50" is green and "-50" red; getPoints must be non-empty because charAt(0)
        // is read.
        if (!Character.isDigit(reward.getPoints().charAt(0))) {
            holder.pointsTextView.setTextColor(mContext.getResources().getColor(R.color.myorders_red));
        } else {
            holder.pointsTextView.setTextColor(mContext.getResources().getColor(R.color.myorders_green));
        }

        holder.itemDescTextView.setText(reward.getDescription());

        return convertView;
    }

    /**
     * Returning false for every position makes all rows non-clickable and unselectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    static class ViewHolder {
        protected TextView dateTextView;
        protected TextView pointsTextView;
        protected TextView itemDescTextView;
    }
}
