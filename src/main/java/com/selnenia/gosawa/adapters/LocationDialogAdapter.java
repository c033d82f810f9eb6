/*
 * Shows each Location in a dialog list as one line that joins the address and the city, with the
 * separator chosen from the last non-space character of the address. Row views are reused through
 * a ViewHolder tag.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.server.objects.Location;

import java.util.ArrayList;

public class LocationDialogAdapter extends ArrayAdapter<Location> {
	
	private Context mContext;

	public LocationDialogAdapter(Context context, ArrayList<Location> objects) {
		super(context, R.layout.default_dialog_row, objects);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		Location location = getItem(position);
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.default_dialog_row, null);

			holder = new ViewHolder();
			holder.locationName = (TextView) convertView.findViewById(R.id.dialog_row_name);

			convertView.setTag(holder);
		}
		else holder = (ViewHolder) convertView.getTag();

        // A null, empty or blank address shows the city alone.
        holder.locationName.setText(location.getCity());
        if ( location.getAddress() != null && location.getAddress().length() != 0 ) {
        	   // separator depends on whether the address already ends with a comma
        	   for (int i = location.getAddress().length()-1; i >= 0; i--) {
        		   // Walks back over trailing spaces to the last other character. Only ' ' is
        		   // skipped, so a tab counts as content, and trailing spaces stay in the shown
        		   // text. For example, "12 Main St" with "Lyon" gives "12 Main St, Lyon", and "12
        		   // Main St," gives "12 Main St, Lyon".
        		   if (!location.getAddress().substring(i,i+1).equals(" ") ) {
        		
					     if ( !location.getAddress().substring(i,i+1).equals(",") ) {
					       holder.locationName.setText(location.getAddress()+", "+location.getCity());
					       } else {
					       holder.locationName.setText(location.getAddress()+" "+location.getCity());
					       }
        		
        		   // The loop stops at the first non-space character. An address made only of
        		   // spaces never reaches this point and keeps the city-only text set above.
        		   break;
        		   }
        	   }
     			} 
        
	
        	
		return convertView;
	}
	
	static class ViewHolder {
		
		protected TextView locationName;
		
	}

}
