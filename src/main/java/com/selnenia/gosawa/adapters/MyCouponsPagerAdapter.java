/*
 * Turns a list of CouponItem entries into swipeable pages, one CouponFragment per coupon built
 * from its coupon ID, with the coupon's title as the page title. As a FragmentStatePagerAdapter it
 * can drop fragments for pages out of view and later rebuild them through getItem.
 */
package com.selnenia.gosawa.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selnenia.gosawa.fragments.CouponFragment;
import com.selnenia.gosawa.local.objects.CouponItem;

import java.util.ArrayList;

public class MyCouponsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CouponItem> coupons;

    public MyCouponsPagerAdapter(FragmentManager fm, ArrayList<CouponItem> coupons) {
        super(fm);
        this.coupons = coupons;
    }

    @Override
    public Fragment getItem(int i) {
        // Called when a page's fragment is needed; it builds a new fragment each time rather than
        // reusing one.
        return CouponFragment.newInstance(coupons.get(i).getCouponID());
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return coupons.get(position).getTitle();
    }
}
