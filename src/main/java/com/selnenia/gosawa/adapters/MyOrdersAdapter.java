/*
 * Renders the user's orders, each row showing order number, status, placed date and total, plus
 * one item's image, brand, description, price and quantity. getView inflates a row once, caches
 * its views in a ViewHolder tag, then rebinds every field on each call. Optional parts set their
 * visibility in both branches, so a recycled row never shows another order's date or image. The
 * server's date string is reparsed and reformatted per row, and the status text is coloured green
 * or red.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyOrdersAdapter extends ArrayAdapter<Order> {

    /**
     * Output pattern for the placed date, abbreviated month, two-digit day and four-digit year, in
     * the device's default locale; one instance is shared by every row, and since SimpleDateFormat
     * is not thread-safe it must only be used from the thread that calls getView.
     */
    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
    private Context mContext;

    public MyOrdersAdapter(Context context, ArrayList<Order> orders) {
        super(context, R.layout.item_my_orders, orders);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Order order = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_orders, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.orderIdTextView = (TextView) convertView.findViewById(R.id.textview_orderid);
            viewHolder.orderStatusTextView = (TextView) convertView.findViewById(R.id.textview_orderstatus);
            viewHolder.orderDateTextView = (TextView) convertView.findViewById(R.id.textview_order_date);
            viewHolder.totalAmountTextView = (TextView) convertView.findViewById(R.id.textview_total_amount);

            viewHolder.orderImageView = (LazyImage) convertView.findViewById(R.id.imageview_order);
            viewHolder.brandNameTextView = (TextView) convertView.findViewById(R.id.textview_brand_name);
            viewHolder.itemDescTextView = (TextView) convertView.findViewById(R.id.textview_item_desc);
            viewHolder.amountTextView = (TextView) convertView.findViewById(R.id.textview_amount);
            viewHolder.quantityTextView = (TextView) convertView.findViewById(R.id.textview_quantity);

            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The localized label and the order ID are joined with a single space.
        holder.orderIdTextView.setText(mContext.getString(R.string.myorders_order) + " " + order.getOrderId());
        holder.orderStatusTextView.setText(order.getStatus());

        try {
            // The server string is parsed with this input pattern, in English as the server writes
            // it, and the field pattern formats the output.
            SimpleDateFormat serverFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.ENGLISH);
            // parse throws ParseException when the string does not match the input pattern, and
            // the catch below then hides the date.
            Date date = serverFormat.parse(order.getDate());

            String formattedDate = format.format(date);
            // Only a non-empty result is shown, prefixed with the localized label; otherwise the
            // date view is hidden.
            if (formattedDate != null && !formattedDate.isEmpty()) {

                holder.orderDateTextView.setVisibility(View.VISIBLE);
                holder.orderDateTextView.setText(mContext.getString(R.string.myorders_placed) + " " + formattedDate);

            } else {
                holder.orderDateTextView.setVisibility(View.GONE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // A recycled row must not keep the previous order's date.
            holder.orderDateTextView.setVisibility(View.GONE);
        }

        // The total gets a literal dollar sign in front, with no currency formatting applied.
        holder.totalAmountTextView.setText("$" + order.getAmount());

        // A null or empty image reference hides the image view; otherwise the view is shown and
        // loaded through the shared buffer from the application object.
        if (order.getOrderImage() != null && !order.getOrderImage().isEmpty()) {
            holder.orderImageView.setVisibility(View.VISIBLE);
            holder.orderImageView.loadBitmap(((ApplicationContext) mContext.getApplicationContext()).getBufferProvider().getImageBuffer(), order.getOrderImage());
        } else {
            holder.orderImageView.setVisibility(View.GONE);
        }

        holder.brandNameTextView.setText(order.getBrandName());
        holder.itemDescTextView.setText(order.getTitle());

        // The item price gets the same literal dollar prefix as the total.
        holder.amountTextView.setText("$" + order.getPrice());
        holder.quantityTextView.setText(order.getQuantity());

        // Status is matched against "Paid" ignoring case, so "PAID" or "paid" give green and any
        // other text gives red; getStatus must not be null here.
        if (order.getStatus().equalsIgnoreCase("Paid")) {
            holder.orderStatusTextView.setTextColor(mContext.getResources().getColor(R.color.myorders_green));
        } else {
            holder.orderStatusTextView.setTextColor(mContext.getResources().getColor(R.color.myorders_red));
        }

        return convertView;
    }

    /**
     * Caches one row's views: the first four belong to the order header, the rest to the item
     * part.
     */
    static class ViewHolder {
        protected TextView orderIdTextView;
        protected TextView orderStatusTextView;
        protected TextView orderDateTextView;
        protected TextView totalAmountTextView;

        protected LazyImage orderImageView;
        protected TextView brandNameTextView;
        protected TextView itemDescTextView;
        protected TextView amountTextView;
        protected TextView quantityTextView;
    }
}
