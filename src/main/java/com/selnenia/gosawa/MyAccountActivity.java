/*
 * Shows the account menu as a list of four titles, and a tap on a row opens the matching screen
 * for coupons, orders, info or rewards. The row position chooses the activity, so the order of
 * titles in buildList must match the case numbers in the click listener. The home button closes
 * the screen, and each start reports a screen view.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnenia.gosawa.adapters.MyAccountAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class MyAccountActivity extends BaseActivity {
    private ListView list;
    private ArrayList<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_list_main);
        // Must run before the adapter is built, since titles is null until this call fills it.
        buildList();
        list = (ListView) findViewById(R.id.default_list);
        MyAccountAdapter adapter = new MyAccountAdapter(MyAccountActivity.this, titles);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 follow the order buildList adds titles; any other position does
                // nothing.
                switch (position) {
                case 0:
                    Intent couponsIntent = new Intent(MyAccountActivity.this, MyCouponsActivity.class);
                    startActivity(couponsIntent);
                    break;
                case 1:
                    Intent ordersIntent = new Intent(MyAccountActivity.this, MyOrdersActivity.class);
                    startActivity(ordersIntent);
                    break;
                case 2:
                    Intent infoIntent = new Intent(MyAccountActivity.this, MyInfoActivity.class);
                    startActivity(infoIntent);
                    break;
                case 3:
                    Intent rewardsIntent = new Intent(MyAccountActivity.this, MyRewardsActivity.class);
                    startActivity(rewardsIntent);
                    break;
                }
            }
        });
        setupActionBar();
    }

    /**
     * Adding, removing or reordering a title here shifts which activity each row opens in the
     * click listener.
     */
    private void buildList() {
        titles = new ArrayList<String>();
        titles.add(getString(R.string.title_my_coupons));
        titles.add(getString(R.string.title_my_orders));
        titles.add(getString(R.string.title_my_info));
        titles.add(getString(R.string.title_my_rewards));
    }

    private void setupActionBar() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button just finishes this activity; other items go to the base class.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // Reports the screen view under the side menu's account title rather than a
        // screen-specific one.
        super.onStart();
        // Get tracker.
        Tracker t = ApplicationContext.getTracker(this);
        // Set screen name.
        t.setScreenName(getString(R.string.sidemenu_my_account));
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
