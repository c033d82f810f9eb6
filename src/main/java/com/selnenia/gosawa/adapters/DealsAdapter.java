/*
 * Fills deals_fragment_row views for a list of Deal objects. Each row shows the deal's first image
 * in a LazyImage, loaded through the image buffer of the application's buffer provider, along with
 * the short description and the old and new prices with the currency in front. Row views are
 * reused through a ViewHolder tag. Binding also gives each deal an absolute deadline the first
 * time it is shown.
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
import com.selnenia.gosawa.server.objects.Deal;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DealsAdapter extends ArrayAdapter<Deal> {
	
	private Context mContext;

	public DealsAdapter(Context context, ArrayList<Deal> objects) {
		super(context, R.layout.deals_fragment_row, objects);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		Deal deal = getItem(position);
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.deals_fragment_row, null);

			holder = new ViewHolder();
			holder.image = (LazyImage) convertView.findViewById(R.id.deals_image);
			holder.name = (TextView) convertView.findViewById(R.id.deals_name);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.deals_old_value);
			holder.newPrice = (TextView) convertView.findViewById(R.id.deals_new_value);

			convertView.setTag(holder);
		}
		else holder = (ViewHolder) convertView.getTag();
		
		if (deal.getImage() != null && deal.getImage().size() != 0) {
			// Only the first image entry is loaded. The cast requires the application object to be
			// an ApplicationContext.
			holder.image.loadBitmap(((ApplicationContext) mContext.getApplicationContext()).getBufferProvider().getImageBuffer(), deal.getImage().get(0));
		} else {
			// A recycled row must not keep the previous deal's picture.
			holder.image.setImageResource(R.drawable.place_holder_deals);
		}
		holder.name.setText(deal.getShortDescription());
		// No separator is inserted: currency "$" and old price 20 show "$20".
		holder.oldPrice.setText(deal.getCurrency() + deal.getOldPrice());
		holder.newPrice.setText(deal.getCurrency() + deal.getNewPrice());
        // A deadline of 0 means it is not set yet. It is set once to now plus timeLeftToBuy
        // seconds; for example, 3600 gives now + 3,600,000 ms. Later binds keep that value, so
        // scrolling does not push the deadline back. The 1000L makes the multiplication use long
        // arithmetic.
        if(deal.getTimeLeftDate()==0)
        {
            deal.setTimeLeftDate( new Date(Calendar.getInstance().getTime().getTime()+
                    deal.getTimeLeftToBuy()*1000L).getTime() );
        }

        

		return convertView;
	}
	
	static class ViewHolder {
		
		protected LazyImage image;
		protected TextView name, oldPrice, newPrice;
		
	}

}
