/*
 * Builds one page view per Location, numbered from 1, showing the address and city on two lines.
 * Each page is inflated when instantiated, added to the container, and removed again in
 * destroyItem; the view itself serves as the page's key object.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.server.objects.Location;

import java.util.ArrayList;

public class LocationsPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Location> locations;

    public LocationsPagerAdapter(Context context, ArrayList<Location> locations) {

        this.context = context;
        this.locations = locations;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false so it takes the container's layout
        // params; addView then attaches it exactly once.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_locations_pager, container, false);

        TextView number = (TextView) layout.findViewById(R.id.textview_location_number);
        TextView address = (TextView) layout.findViewById(R.id.textview_address);

        // Numbers are 1-based: position 0 shows "1".
        number.setText(String.valueOf(position + 1));
        address.setText(locations.get(position).getAddress() + "\n" + locations.get(position).getCity());

        container.addView(layout);

        return layout;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity comparison matches each page to
        // its key.
        return view == object;
    }
}
