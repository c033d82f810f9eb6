/*
 * Renders the account menu as a list in which each row shows one title from the given list and an
 * icon chosen by the row's position. getView inflates a row once, caches its two views in a
 * ViewHolder stored as the row's tag, and reuses them when the list recycles the row. Item IDs are
 * simply the positions.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.gosawa.R;

import java.util.ArrayList;

public class MyAccountAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to load the icon drawables.
     */
    private Context context;
    /**
     * Row titles in display order; the count, each row's text and the icon mapping all follow this
     * list's positions.
     */
    private ArrayList<String> titles;

    public MyAccountAdapter(Context context, ArrayList<String> titles) {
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

        // A fresh row is inflated and its views are looked up once; a recycled row gets the same
        // views back from its tag, which skips repeated findViewById calls.
        if (convertView == null) {
            final View view = View.inflate(context, R.layout.my_account_row, null);
            title = (TextView) view.findViewById(R.id.my_account_title);
            image = (ImageView) view.findViewById(R.id.my_account_image);
            view.setTag(new ViewHolder(title, image));
            convertView = view;
        } else {
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            title = holder.title;
            image = holder.image;
        }

        title.setText(titles.get(position));

        // Icons are tied to fixed positions 0 to 3, so the titles must be passed in that order;
        // any other position sets no icon here.
        if (position == 0) {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.my_account_my_coupons));
        } else if (position == 1) {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.my_account_my_orders));
        } else if (position == 2) {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.my_account_my_info));
        } else if (position == 3) {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.my_account_my_rewards));
        }

        return convertView;
    }

    /**
     * Holds one row's two views; the fields are final because a row keeps the same views for its
     * whole life.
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
