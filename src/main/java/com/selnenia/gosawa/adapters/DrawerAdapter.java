/*
 * Renders DrawerItem rows: a name, an optional separator and optional credits text with its own
 * color. Row views are reused through a ViewHolder tag. Each optional part sets its visibility in
 * both branches, so a recycled row does not keep another item's state.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.local.objects.DrawerItem;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
	
	private Context mContext;

	public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
		super(context, R.layout.drawer_list_item, items);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.drawer_list_item, null);

			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.drawer_text);
			holder.creditsTextview = (TextView) convertView.findViewById(R.id.textview_credits);
			 holder.separator = convertView.findViewById(R.id.separator);

			convertView.setTag(holder);
		}
		else holder = (ViewHolder) convertView.getTag();
		
		holder.textView.setText(getItem(position).getName());

        if (getItem(position).isShouldShowSeparator()) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }

        // Credits are shown only when the text is non-null and non-empty; otherwise the view is
        // hidden.
        if (getItem(position).getCredits() != null && !getItem(position).getCredits().isEmpty()) {
            holder.creditsTextview.setVisibility(View.VISIBLE);
            holder.creditsTextview.setText(getItem(position).getCredits());
            // A color value of 0, which is also fully transparent black, is treated as unset and
            // selects sidemenu_credits_color instead.
            if (getItem(position).getCreditsColor() != 0) {
                holder.creditsTextview.setTextColor(getItem(position).getCreditsColor());
            }
            else {
                holder.creditsTextview.setTextColor(mContext.getResources().getColor(R.color.sidemenu_credits_color));
            }
        } else {
            holder.creditsTextview.setVisibility(View.GONE);
        }

		return convertView;
	}
	
	static class ViewHolder {
		
		protected TextView textView;
		protected TextView creditsTextview;
		 protected View separator;
		
	}

}
