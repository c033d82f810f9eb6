/*
 * Shows one row per EmailSubscriptionItem: the item's city name and an on or off image chosen by
 * its subscription flag. Row views come from default_list_row and are reused through a ViewHolder
 * tag.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.local.objects.EmailSubscriptionItem;

import java.util.ArrayList;

public class EmailSubscriptionAdapter extends ArrayAdapter<EmailSubscriptionItem> {
	
	private Context mContext;

	public EmailSubscriptionAdapter(Context context, ArrayList<EmailSubscriptionItem> objects) {
		super(context, R.layout.default_list_row, objects);
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		EmailSubscriptionItem item = getItem(position);
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.default_list_row, null);
			
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(holder);
		}
		else holder = (ViewHolder) convertView.getTag();
		
		// The item's city is dereferenced here, so getCity() must not return null.
		holder.title.setText(item.getCity().getCityName());
		
		// Both branches set an image, so a recycled row shows only this item's state.
		if (item.getSubscribed()) {
			holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.settings_on));
		}
		else holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.settings_off));

		return convertView;
	}
	
	static class ViewHolder {
		
		protected TextView title;
		protected ImageView image;
		
	}

}
