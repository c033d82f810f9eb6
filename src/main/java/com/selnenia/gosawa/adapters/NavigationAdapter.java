/*
 * Backs a spinner-style navigation control with DropDownItem entries. One row layout serves two
 * roles: getView draws the closed state as a single action-bar title, while getDropDownView draws
 * the open list with the item title and a marker icon for the selected entry. Each method sets the
 * visibility of both parts, since the layout holds both and one must be hidden in each role. Views
 * are looked up once per inflated row and kept in a ViewHolder tag.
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
import com.selnenia.gosawa.local.objects.DropDownItem;

import java.util.List;

public class NavigationAdapter extends ArrayAdapter<DropDownItem> {

    /**
     * The same list reference handed to ArrayAdapter, exposed through getObjects.
     */
    private List<DropDownItem> objects;

    /**
     * textViewResourceId only reaches ArrayAdapter; both view methods inflate navigation_row
     * themselves.
     */
    public NavigationAdapter(Context context, int textViewResourceId, List<DropDownItem> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    public List<DropDownItem> getObjects() {
        return objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownItem item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {

            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navigation_row, null);
            holder = new ViewHolder();
            holder.mActionbarTitle = (TextView) convertView.findViewById(R.id.navigation_dropdown_row_actionbar_title);
            holder.mDropdownTitle = (TextView) convertView.findViewById(R.id.navigation_row_title);
            holder.mDropdownItem = convertView.findViewById(R.id.navigation_dropdown_row_item);
            holder.mDropdownIcon = (ImageView) convertView.findViewById(R.id.navigation_dropdown_row_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Closed state: show the action-bar title with the item's title and hide the dropdown
        // part, because the layout contains both.
        holder.mActionbarTitle.setVisibility(View.VISIBLE);
        holder.mActionbarTitle.setText(item.title);
        holder.mDropdownItem.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        DropDownItem item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navigation_row, null);

            holder = new ViewHolder();
            holder.mActionbarTitle = (TextView) convertView.findViewById(R.id.navigation_dropdown_row_actionbar_title);
            holder.mDropdownTitle = (TextView) convertView.findViewById(R.id.navigation_row_title);
            holder.mDropdownItem = convertView.findViewById(R.id.navigation_dropdown_row_item);
            holder.mDropdownIcon = (ImageView) convertView.findViewById(R.id.navigation_dropdown_row_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Open state: the reverse of getView, hiding the action-bar title and showing the dropdown
        // part.
        holder.mActionbarTitle.setVisibility(View.GONE);
        holder.mDropdownItem.setVisibility(View.VISIBLE);
        holder.mDropdownTitle.setText(item.title);

        // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows keep
        // the same layout and their titles line up.
        if (item.selected) {
            holder.mDropdownIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mDropdownIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Holds both parts of the shared layout so either method can toggle them.
     */
    class ViewHolder {
        TextView mActionbarTitle;
        TextView mDropdownTitle;
        View mDropdownItem;
        ImageView mDropdownIcon;
    }
}
