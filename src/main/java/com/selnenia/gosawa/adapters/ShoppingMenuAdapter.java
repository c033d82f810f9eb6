/*
 * Backs a spinner-style shopping menu whose entries are Drawables rather than text. One layout
 * serves both roles: getView shows only the action-bar image view and hides the dropdown part,
 * without binding the entry, while getDropDownView hides the action-bar image, shows the dropdown
 * part and sets the entry's drawable as the background of its image view. Views are looked up once
 * per inflated row and kept in a ViewHolder tag.
 */
package com.selnenia.gosawa.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.selnenia.gosawa.R;

import java.util.List;

public class ShoppingMenuAdapter extends ArrayAdapter<Drawable> {

    /**
     * The same list reference handed to ArrayAdapter, exposed through getObjects.
     */
    private List<Drawable> objects;

    /**
     * textViewResourceId only reaches ArrayAdapter; both view methods inflate
     * shopping_menu_options_row themselves.
     */
    public ShoppingMenuAdapter(Context context, int textViewResourceId, List<Drawable> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    public List<Drawable> getObjects() {
        return objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shopping_menu_options_row, null);
            holder = new ViewHolder();
            holder.mActionbarTitle = (ImageView) convertView.findViewById(R.id.shopping_dropdown_row_actionbar_title);
            holder.mDropdownTitle = (ImageView) convertView.findViewById(R.id.shopping_row_title);
            // This id is looked up inside the shopping layout, which must contain a view with it
            // for the visibility toggles to work.
            holder.mDropdownItem = convertView.findViewById(R.id.navigation_dropdown_row_item);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The closed state shows the action-bar image as the layout defines it; the current
        // entry's drawable is not applied here.
        holder.mActionbarTitle.setVisibility(View.VISIBLE);
        holder.mDropdownItem.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        Drawable item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shopping_menu_options_row, null);

            holder = new ViewHolder();
            holder.mActionbarTitle = (ImageView) convertView.findViewById(R.id.shopping_dropdown_row_actionbar_title);
            holder.mDropdownTitle = (ImageView) convertView.findViewById(R.id.shopping_row_title);
            holder.mDropdownItem = convertView.findViewById(R.id.navigation_dropdown_row_item);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Open state: the reverse of getView, hiding the action-bar image and showing the dropdown
        // part.
        holder.mActionbarTitle.setVisibility(View.GONE);
        holder.mDropdownItem.setVisibility(View.VISIBLE);
        // Setting the entry as the background replaces whatever a recycled row showed before, and
        // the drawable is stretched to the view's bounds.
        holder.mDropdownTitle.setBackgroundDrawable(item);

        return convertView;
    }

    /**
     * Holds both image views and the dropdown container so either method can toggle them.
     */
    class ViewHolder {
        ImageView mActionbarTitle;
        ImageView mDropdownTitle;
        View mDropdownItem;
    }
}
