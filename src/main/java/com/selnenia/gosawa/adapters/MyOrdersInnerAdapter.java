/*
 * Shows the items of an order as rows of image, brand, description, amount and quantity, one Order
 * per row. Views are looked up once per inflated row and kept in a ViewHolder tag. Every field is
 * rebound on each getView, so recycled rows show only the current order's data. The amount is
 * shown as given, with no currency prefix.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.gosawa.ApplicationContext;
import com.selnenia.gosawa.R;
import com.selnenia.gosawa.server.objects.Order;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class MyOrdersInnerAdapter extends ArrayAdapter<Order> {

    private Context mContext;

    public MyOrdersInnerAdapter(Context context, ArrayList<Order> orders) {
        super(context, R.layout.item_inner_order, orders);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Order order = getItem(position);

        if (convertView == null) {
            // Inflated with a null parent, so the list attaches the row itself when it is
            // returned.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inner_order, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.orderImageView = (LazyImage) convertView.findViewById(R.id.imageview_order);
            viewHolder.brandNameTextView = (TextView) convertView.findViewById(R.id.textview_brand_name);
            viewHolder.itemDescTextView = (TextView) convertView.findViewById(R.id.textview_item_desc);
            viewHolder.amountTextView = (TextView) convertView.findViewById(R.id.textview_amount);
            viewHolder.quantityTextView = (TextView) convertView.findViewById(R.id.textview_quantity);

            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The image is requested through the buffer held by the application object, which must be
        // the app's ApplicationContext for the cast.
        holder.orderImageView.loadBitmap(((ApplicationContext) mContext.getApplicationContext()).getBufferProvider().getImageBuffer(), order.getOrderImage());
        holder.brandNameTextView.setText(order.getBrandName());
        holder.itemDescTextView.setText(order.getTitle());
        // Unlike the totals in MyOrdersAdapter, the amount string is set as it comes, with no
        // added dollar sign.
        holder.amountTextView.setText(order.getAmount());
        holder.quantityTextView.setText(order.getQuantity());

        return convertView;
    }

    static class ViewHolder {
        protected LazyImage orderImageView;
        protected TextView brandNameTextView;
        protected TextView itemDescTextView;
        protected TextView amountTextView;
        protected TextView quantityTextView;
    }
}
