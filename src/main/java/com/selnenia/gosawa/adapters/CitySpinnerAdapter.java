/*
 * Builds each row once from spinner_dropdown_item and reuses it through a ViewHolder kept in the
 * view tag. Each bind fills in the city name and either the selection drawable or no image.
 * changeSelected only moves the index; the list shows the change once rows are bound again.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.server.objects.City;

import java.util.ArrayList;

/**
 * Spinner rows for cities. The row at index selectedPosition gets the selection circle.
 */
public class CitySpinnerAdapter extends BaseAdapter {

	Context context;
	ArrayList<City> items;
    /**
     * Index of the marked row; a value outside 0 to size-1, such as -1, marks no row.
     */
    int  selectedPosition;

	public CitySpinnerAdapter(Context context,ArrayList<City> items,int selectedPosition) {
		this.context = context;
		this.items= items;
        this.selectedPosition = selectedPosition;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

    /**
     * This method does not call notifyDataSetChanged, so callers must refresh the adapter for
     * visible rows to change.
     */
    public void changeSelected(int position)
    {

        this.selectedPosition = position;

    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.spinner_dropdown_item, 
					null);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.spinner_text);
			holder.image = (ImageView) convertView.findViewById(R.id.spinner_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		City item = items.get(position);
		

		holder.title.setText(item.getCityName());

        if(selectedPosition ==position)
        {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_selction)   );
        }
        else
        {
            // The image must be cleared because a recycled row may still show the circle from the
            // row it held before.
            holder.image.setImageDrawable(  null           );
        }

		
		return convertView;

	}
	static class ViewHolder {

		protected TextView title;
		
		protected ImageView image;
		
	}
}
