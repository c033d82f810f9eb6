/*
 * Fills a dialog list with Price entries, one default_dialog_row per price showing only its
 * description text. The single TextView is looked up once and kept in a ViewHolder tag, and the
 * text is rebound on each call so recycled rows show the current price.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.server.objects.Price;

import java.util.ArrayList;

public class PriceDialogAdapter extends ArrayAdapter<Price> {

    private Context mContext;

    public PriceDialogAdapter(Context context, ArrayList<Price> prices) {
        super(context, R.layout.default_dialog_row, prices);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Price price = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.default_dialog_row, null);

            ViewHolder viewHolder = new ViewHolder();
            // Despite its name, this view receives the price's description rather than a numeric
            // value.
            viewHolder.price = (TextView) convertView.findViewById(R.id.dialog_row_name);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.price.setText(price.getDescription());
        return convertView;
    }

    static class ViewHolder {
        protected TextView price;
    }
}
