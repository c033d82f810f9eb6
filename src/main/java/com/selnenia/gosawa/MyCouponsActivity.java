/*
 * Shows the user's coupons in three swipeable tabs: available, expired and used. A header gives a
 * back button and a filter button, and the filter button opens a dialog with two sort options. A
 * chosen option goes through onItemSelected, which passes the dialog index to every listener added
 * with registerObserver, but only when the choice differs from the last one. When a child screen
 * returns RESULT_OK with a "result" extra of "OK", onActivityResult gives the pager a new adapter
 * so all tabs load again.
 */
package com.selnenia.gosawa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.gosawa.adapters.MyCouponsPagerAdapter;
import com.selnenia.gosawa.local.objects.CouponItem;
import com.selnenia.gosawa.widgets.Header;
import com.selnenia.gosawa.widgets.SlidingTabLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class MyCouponsActivity extends BaseActivity {


    /**
     * Starts at 0, the index of "by purchase date" in the sort dialog, so choosing that entry
     * first sends nothing to observers. Choosing the current option again is also ignored.
     */
    private int lastPosition = 0;
    /**
     * Created on the first registerObserver call and null until then, which is why
     * forceSortCoupons checks for null.
     */
    private ArrayList<OnSortCouponsListener> observers;

    public interface OnSortCouponsListener {

        void update(int selectedPosition);
    }

    public void registerObserver(OnSortCouponsListener listener) {
        if (observers == null) {
            observers = new ArrayList<OnSortCouponsListener>();
        }
        observers.add(listener);
    }

    public void unregisterObserver(OnSortCouponsListener listener) {
        observers.remove(listener);
    }

    /**
     * Sends the dialog index to each observer in the order they registered: 0 means purchase date
     * and 1 means expiry date.
     */
    private void forceSortCoupons(int position) {
        if (observers != null) {
            for (OnSortCouponsListener observer : observers) {
                observer.update(position);
            }
        }
    }

    Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupons_main);

        // header must be found before setupHeader uses it. tabLayout is linked to the pager only
        // after the adapter is set.
        header = (Header) findViewById(R.id.header);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);

        setupHeader();

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MyCouponsPagerAdapter(getSupportFragmentManager(), buildCouponTitleList()));
        // With three tabs, a limit of 2 keeps the pages of all tabs alive, whichever tab is
        // showing.
        pager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(pager);
    }

    SlidingTabLayout tabLayout;

    private void setupHeader() {
        header.setMiddleText(R.string.title_my_coupons);
        header.setStartImage(R.drawable.back);
        header.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        header.showSlidingTabLayout();
        header.setEndImage(R.drawable.mycoupons_filter);
        header.setOnEndClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(MyCouponsActivity.this);

                // The order of these adds sets the positions that onItemSelected receives: 0 for
                // purchase date and 1 for expiry date.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MyCouponsActivity.this, android.R.layout.simple_list_item_1);
                arrayAdapter.add(getString(R.string.by_purchase_date));
                arrayAdapter.add(getString(R.string.by_expiry_date));

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        onItemSelected(position);
                    }
                });
                builderSingle.show();
            }
        });
    }

    /**
     * The ids "0" to "2" follow the tab order: available, expired, used.
     */
    private ArrayList<CouponItem> buildCouponTitleList() {
        ArrayList<CouponItem> list = new ArrayList<CouponItem>();
        list.add(new CouponItem("0", "Available Coupons"));
        list.add(new CouponItem("1", "Expired Coupons"));
        list.add(new CouponItem("2", "Used Coupons"));

        return list;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so a screen view hit is sent each time,
        // not only on first creation.
        Tracker mTracker = ApplicationContext.getTracker(this);
        mTracker.setScreenName(getString(R.string.title_my_coupons));
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. Any child that returns RESULT_OK with "result" set to "OK",
        // as the coupon details screen does after a coupon is marked used, causes the pager to be
        // rebuilt.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if (result.equals("OK")) {

                ViewPager pager = (ViewPager) findViewById(R.id.pager);
                pager.setAdapter(new MyCouponsPagerAdapter(getSupportFragmentManager(), buildCouponTitleList()));
                pager.setOffscreenPageLimit(2);
                tabLayout.setViewPager(pager);

            }
        }
    }

    public void onItemSelected(int position) {

        if (position != lastPosition) {
            forceSortCoupons(position);
            lastPosition = position;
        }
    }

}
