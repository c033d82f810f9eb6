/*
 * Renders the settings list: each row shows a title from the given list, and positions 1 and 2
 * also show an on or off icon reflecting stored flags read from LocalDataProvider, the
 * notification flag and the tip-screen flag. Every other row shows no icon. The flags are read on
 * each getView, so an icon matches the stored value at the moment its row is bound. Views are
 * cached in a ViewHolder tag.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.local.LocalDataProvider;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load drawables and reach LocalDataProvider.
     */
    private Context context;
    private ArrayList<String> titles;

    public SettingsAdapter(Context context, ArrayList<String> titles) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView title;
        ImageView image;

        if (convertView == null) {
            final View view = View.inflate(context, R.layout.default_list_row, null);
            title = (TextView) view.findViewById(R.id.title);
            image = (ImageView) view.findViewById(R.id.image);
            view.setTag(new ViewHolder(title, image));
            convertView = view;
        } else {
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            title = holder.title;
            image = holder.image;
        }

        title.setText(titles.get(position));

        // Position 1 maps to the notification flag and position 2 to the tip-screen flag, so the
        // titles list must keep that order.
        if (position == 1) {
            if (LocalDataProvider.getInstance(context).getNotification()) {
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_on));
            } else {
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_off));
            }
        } else if (position == 2) {
            if (LocalDataProvider.getInstance(context).getShowTipScreen()) {
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_on));
            } else {
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_off));
            }
        } else {
            // Clearing the image is needed because a recycled row that was at position 1 or 2
            // would otherwise keep its toggle icon.
            image.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Holds one row's views, final since they never change after inflation.
     */
    private static class ViewHolder {
        public final TextView title;
        public final ImageView image;

        public ViewHolder(TextView title, ImageView image) {
            this.title = title;
            this.image = image;
        }
    }
}
