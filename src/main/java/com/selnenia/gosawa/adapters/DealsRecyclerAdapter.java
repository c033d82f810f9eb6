/*
 * Binds Deal objects to deals_fragment_row views in a RecyclerView: image, company name, first
 * location's city, bought count, description and prices. Each bind writes every text field, using
 * an empty string when a value is missing, so recycled rows keep nothing from an earlier deal. Row
 * taps go to an optional OnItemClickListener together with the position the row was bound at.
 */
package com.selnenia.gosawa.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.gosawa.ApplicationContext;
import com.selnenia.gosawa.R;
import com.selnenia.gosawa.server.objects.Deal;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DealsRecyclerAdapter extends RecyclerView.Adapter<DealsRecyclerAdapter.ViewHolder> {

	private Activity context;
    private OnItemClickListener onItemClickListener;
	private ArrayList<Deal> list;

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

	public DealsRecyclerAdapter(Activity context, ArrayList<Deal> list) {
        this.list=list;
        this.context = context;
    }

	@Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.deals_fragment_row,null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

	 @Override
	    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		 
	        // - get data from your itemsList at this position
	        // - replace the contents of the view with that itemsList
		 Deal deal=list.get(position);
		 if (deal.getImage() != null && deal.getImage().size() != 0) {
				// The cast requires the application object to be an ApplicationContext; only the
				// first image entry is shown.
				viewHolder.image.loadBitmap(((ApplicationContext) context.getApplicationContext()).getBufferProvider().getImageBuffer(), deal.getImage().get(0));
			} else {
				// A recycled row must not keep the previous deal's picture.
				viewHolder.image.setImageResource(R.drawable.place_holder_deals);
			}
         viewHolder.companyNameTextView.setText(deal.getCompanyName());
         // Only the city of the first location is shown; a null or empty location list leaves the
         // line blank.
         if (deal.getLocations() != null && deal.getLocations().size() > 0) {
             viewHolder.addressTextView.setText(deal.getLocations().get(0).getCity());
         } else {
             viewHolder.addressTextView.setText("");
         }
         // The bought count is text: null or "0" leaves the field blank, while "12" shows "12
         // Bought".
         if (deal.getBought() != null && !deal.getBought().equals("0")) {
             viewHolder.amountBoughtTextView.setText(deal.getBought() + " Bought");
         } else {
             viewHolder.amountBoughtTextView.setText("");
         }
			viewHolder.name.setText(deal.getShortDescription());
             // A missing or empty old price leaves the field blank instead of showing the currency
             // on its own.
             if (deal.getOldPrice() != null && !deal.getOldPrice().isEmpty()) {
                 viewHolder.oldPrice.setText(deal.getCurrency() + deal.getOldPrice());
             } else {
                 viewHolder.oldPrice.setText("");
             }
			viewHolder.newPrice.setText(deal.getCurrency() + deal.getNewPrice());
			 // A deadline of 0 is set once to now plus timeLeftToBuy seconds; for example, 90
			 // gives now + 90,000 ms. Later binds keep that value.
			 if(deal.getTimeLeftDate()==0)
			 {
				 deal.setTimeLeftDate( new Date(Calendar.getInstance().getTime().getTime()+
						 deal.getTimeLeftToBuy()*1000L).getTime() );
			 }

            // Each bind installs a new listener that replaces the one from the row's previous deal
            // and carries the position captured at this bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps; with none set, taps do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(position);
                    }
                }
            });
	 }

	    @Override
	    public int getItemCount() {
	        return list.size();
	    }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

	    public class ViewHolder extends RecyclerView.ViewHolder 
	    {
	       
	        public TextView name, oldPrice, newPrice, companyNameTextView, addressTextView, amountBoughtTextView;
	        public LazyImage  image;

	        public ViewHolder(View v) 
	        {
	            super(v);
	            image = (LazyImage)v.findViewById(R.id.deals_image);
                companyNameTextView = (TextView) v.findViewById(R.id.textview_company_name);
                addressTextView = (TextView) v.findViewById(R.id.textview_address);
                amountBoughtTextView = (TextView) v.findViewById(R.id.textview_amount_bought);
	            name = (TextView) v.findViewById(R.id.deals_name);
	    		oldPrice = (TextView) v.findViewById(R.id.deals_old_value);
	    		newPrice = (TextView) v.findViewById(R.id.deals_new_value);
	                   
	        }
	    }

}
