/*
 * Loads the user's orders from the server and shows them in a list; tapping a row opens
 * MyOrdersInformationActivity with that order. onCreate attaches the loading overlay and calls
 * getOrders. The GetOrdersTask callback either fills the list through setupOrdersAdapter or leaves
 * the overlay idle so the user can retry. The task is cancelled in onDestroy.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.gosawa.adapters.MyOrdersAdapter;
import com.selnenia.gosawa.server.objects.Order;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetOrdersTask;
import com.selnenia.gosawa.widgets.Header;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * Represents the MyOrders activity, Displays a list of the users orders.
 *
 */


public class MyOrdersActivity extends BaseActivity implements LoadingView.LoadingViewListener{

    /**
     * Replaced on each retry, so onDestroy cancels only the latest task.
     */
    private GetOrdersTask getorderstask;
    private LoadingView mLoadingView;

    private Header header;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orders_main);

        header = (Header) findViewById(R.id.header);

        list = (ListView) findViewById(R.id.my_orders_list);

        header.setMiddleText(getString(R.string.title_my_orders));

        header.setStartImage(R.drawable.back);
        header.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Attached before getOrders, which shows it at once.
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.setLoadingViewListener(this);
        setupActionBar();

        getOrders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call shows the overlay, registers a retry that calls getOrders again, and starts a new
     * task.
     */
    private void getOrders(){
        mLoadingView.show();
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {

            @Override
            public void OnIdleButtonClick(LoadingView lv) {
                super.OnIdleButtonClick(lv);
                getOrders();
            }
        });

        getorderstask = new GetOrdersTask(this);
        getorderstask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<Order>>>() {

            @Override
            public void onPostExecute(ServerResponse<ArrayList<Order>> result) {

                switch (result.getStatus()) {
                    case 1: // success
                        // setupOrdersAdapter ignores null data, so a successful response without
                        // data just hides the overlay over an empty list.
                        setupOrdersAdapter(result.getData());
                        mLoadingView.hide();

                        break;
                    case 2: // network error
                        Toast.makeText(MyOrdersActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                        // Network and data errors only stop the loading state, keeping the overlay
                        // and its retry button. The default case hides it and shows the server's
                        // message, or the generic failure text when that message is empty.
                        mLoadingView.setLoading(false);
                        break;
                    case 3: // data error
                        Toast.makeText(MyOrdersActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.setLoading(false);
                        break;
                    default:
                        if (TextUtils.isEmpty(result.getMessage())) {
                            Toast.makeText(MyOrdersActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyOrdersActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                        mLoadingView.hide();
                        break;
                }

            }
        });

        getorderstask.executeAsync();
    }

    /**
     * Binds the list to a new MyOrdersAdapter over the given orders. With null orders, the list
     * keeps whatever adapter and click listener it already had.
     */
    public void setupOrdersAdapter(final ArrayList<Order> orders){
        if(orders != null){
            MyOrdersAdapter adapter = new MyOrdersAdapter(MyOrdersActivity.this, orders);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the same orders list the adapter was given, so the tapped
                    // row's Order is the one passed on.
                    Intent intent = new Intent(MyOrdersActivity.this,MyOrdersInformationActivity.class);
                    // The key "order" must match what MyOrdersInformationActivity reads.
                    intent.putExtra("order", orders.get(i));
                    startActivity(intent);
                }
            });
        }
    }

    private void setupActionBar(){
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reports a screen view on every start, including a return from an order's details.
        Tracker mTracker = ApplicationContext.getTracker(MyOrdersActivity.this);
        mTracker.setScreenName(getString(R.string.title_my_orders));
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        if (getorderstask != null) {
            getorderstask.cancelAsync();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingViewShow(LoadingView lv) {
    }

    @Override
    public void onLoadingViewHide(LoadingView lv) {
    }

    @Override
    public boolean onBackKeyPressed(LoadingView lv) {
        // Back while the overlay is showing finishes the activity.
        finish();
        return false;
    }
}
