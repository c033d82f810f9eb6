/*
 * Pages one DealsFragment per category, all for a single city, with the category name as the page
 * title. instantiateItem and destroyItem are overridden to add and remove each page's fragment in
 * its own transaction on the stored FragmentManager, placing the fragment in the pager's container
 * view.
 */
package com.selnenia.gosawa.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selnenia.gosawa.fragments.DealsFragment;
import com.selnenia.gosawa.server.objects.CategoryDeals;

import java.util.ArrayList;

public class DealsPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<CategoryDeals> categories;
	/**
	 * The same city id is passed to every page.
	 */
	private String cityID;
	private FragmentManager fm;

    public DealsPagerAdapter(FragmentManager fm, ArrayList<CategoryDeals> categories, String cityID) {
        super(fm);
        
        this.categories = categories;
        this.cityID = cityID;
        this.fm = fm;
    }
    
	@Override
	public Fragment getItem(int position) {
		
		return DealsFragment.newInstance(cityID, categories.get(position).getCategoryId(), categories.get(position).getCategoryName());
	}

	@Override
	public int getCount() {
		// The page count follows the category list, so an empty list gives a pager with no pages.
		return categories.size();
	}
	 @Override
     public CharSequence getPageTitle(int position) {
		 return categories.get(position).getCategoryName();
     }
	 
	 @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 // Removes the page fragment in its own transaction, also once the state is saved. Any
		 // other exception is swallowed.
		 try {
			 FragmentTransaction trans = fm.beginTransaction();
		      trans.remove((Fragment) object);
		      trans.commitAllowingStateLoss();
	      }
		 catch (Exception e) {
			 e.getMessage();
		}
	 }
	 
	 @Override
	public Object instantiateItem(ViewGroup container, int position) {
	      Fragment fragment = DealsFragment.newInstance(cityID, categories.get(position).getCategoryId(), categories.get(position).getCategoryName());

	      FragmentTransaction trans = fm.beginTransaction();
	      // The fragment is added to the container's id with an empty tag. commit() is scheduled
	      // rather than run immediately, and unlike the removal in destroyItem it does not allow
	      // state loss.
	      trans.add(container.getId(), fragment,"" );
	      trans.commit();

	      return fragment;
	 }
}
