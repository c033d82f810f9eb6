/*
 * Binds a list of Coupon objects to rows, each showing the coupon's title and an image loaded
 * lazily from the coupon's image reference. The row layout is inflated once per row and its views
 * are kept in a ViewHolder tag, so recycled rows skip the lookups. The image load goes through a
 * shared image buffer taken from the application object, which must be the app's
 * ApplicationContext class for the cast to succeed.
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
import com.selnenia.gosawa.server.objects.Coupon;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class MyCouponsAdapter extends ArrayAdapter<Coupon> {

    private Context mContext;

    public MyCouponsAdapter(Context context, ArrayList<Coupon> coupons) {
        // The row layout is also handed to ArrayAdapter, which holds the coupon list and answers
        // getItem and getCount.
        super(context, R.layout.my_coupons_row, coupons);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Coupon coupon = getItem(position);

        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the layout's own layout
            // params without adding the row to the list yet.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_coupons_row, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (LazyImage) convertView.findViewById(R.id.my_coupon_image);
            viewHolder.companyNameTextView = (TextView) convertView.findViewById(R.id.textview_company_name);
            viewHolder.title = (TextView) convertView.findViewById(R.id.my_coupon_title);
            viewHolder.validFromTextView = (TextView) convertView.findViewById(R.id.textview_valid_from);
            viewHolder.validUntilTextView = (TextView) convertView.findViewById(R.id.textview_valid_until);
            viewHolder.couponCountTextView = (TextView) convertView.findViewById(R.id.textview_coupon_count);

            convertView.setTag(viewHolder);
        }

        // Reading the holder from the tag covers both fresh and recycled rows; only the title and
        // image are bound, while the other looked-up views keep what the layout gives them.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.title.setText(coupon.getTitle());
        holder.image.loadBitmap(((ApplicationContext) getContext().getApplicationContext()).getBufferProvider().getImageBuffer(), coupon.getImage());

        return convertView;
    }

    static class ViewHolder {
        protected LazyImage image;
        protected TextView title;
        protected TextView companyNameTextView;
        protected TextView validFromTextView;
        protected TextView validUntilTextView;
        protected TextView couponCountTextView;
    }
}
