/*
 * Fetches a list of rewards through GetRewardsTask and shows it in a ListView, with a LoadingView
 * overlay over the screen while the request runs. onCreate wires the header's back button and the
 * overlay, then calls getRewards. The callback in getRewards turns the response status into either
 * a filled list or a toast. After a network or data error the overlay's idle button calls
 * getRewards again, which builds a fresh task, and the task field always holds the latest one so
 * that onDestroy can cancel it.
 */
package com.selnenia.gosawa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.gosawa.adapters.MyRewardsAdapter;
import com.selnenia.gosawa.server.objects.Reward;
import com.selnenia.gosawa.server.objects.RewardsWrapper;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetRewardsTask;
import com.selnenia.gosawa.widgets.Header;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * Registers itself as the overlay's listener, so a back press on the overlay is handled by
 * onBackKeyPressed.
 */
public class MyRewardsActivity extends BaseActivity implements
        LoadingView.LoadingViewListener {

    private Header header;
    private ListView list;

    /**
     * Latest rewards request; it is replaced on every retry, and only this one is cancelled in
     * onDestroy.
     */
    private GetRewardsTask task;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rewards_main);

        header = (Header) findViewById(R.id.header);
        list = (ListView) findViewById(R.id.my_rewards_list);

        header.setMiddleText(getString(R.string.title_my_rewards));
        header.setStartImage(R.drawable.back);

        header.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.setLoadingViewListener(this);

        setupActionBar();
        getRewards();
    }

    private void setupActionBar() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home/up item closes the screen; every other item goes to BaseActivity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void getRewards() {
        // Set before the task runs so that the idle button retries by calling this method again,
        // which creates a new task each time.
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView view) {
                super.OnIdleButtonClick(view);
                getRewards();
            }
        });
        task = new GetRewardsTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<RewardsWrapper>>() {
            @Override
            public void onPostExecute(ServerResponse<RewardsWrapper> result) {
                // Status 1 fills the list and hides the overlay. Statuses 2 and 3 toast a fixed
                // network or data error and only stop loading, so the overlay stays up for the
                // retry button. Any other value toasts the server message, or a generic failure
                // text when that is empty, and hides the overlay, so no retry is offered.
                switch (result.getStatus()) {
                    case 1: {
                        // A null details list skips the adapter, so the list stays as it was, but
                        // the overlay is still hidden.
                        setupRewardsAdapter(result.getData().getDetails());
                        mLoadingView.hide();
                        break;
                    }
                    case 2: {
                        Toast.makeText(
                                MyRewardsActivity.this,
                                MyRewardsActivity.this
                                        .getString(R.string.network_error_message),
                                Toast.LENGTH_SHORT).show();
                        mLoadingView.setLoading(false);
                        break;
                    }
                    case 3: {
                        Toast.makeText(
                                MyRewardsActivity.this,
                                MyRewardsActivity.this
                                        .getString(R.string.data_error_message),
                                Toast.LENGTH_SHORT).show();
                        mLoadingView.setLoading(false);
                        break;
                    }
                    default: {
                        if (TextUtils.isEmpty(result.getMessage())) {
                            Toast.makeText(
                                    MyRewardsActivity.this,
                                    MyRewardsActivity.this
                                            .getString(R.string.failure_error_message),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                    MyRewardsActivity.this,
                                    result.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        mLoadingView.hide();
                        break;
                    }
                }
            }
        });
        task.executeAsync();
    }

    /**
     * Builds a new adapter on every call instead of updating an existing one; null input leaves
     * the current adapter untouched.
     */
    public void setupRewardsAdapter(final ArrayList<Reward> rewards) {
        if (rewards != null) {
            MyRewardsAdapter adapter = new MyRewardsAdapter(this, rewards);
            list.setAdapter(adapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen from the background sends another
        // screen-view hit.
        Tracker t = ApplicationContext.getTracker(this);
        t.setScreenName(getString(R.string.title_my_rewards));
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // Cancels only the most recent request, because tasks started by earlier retries were
        // overwritten in this field.
        if (task != null) {
            task.cancelAsync();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingViewShow(LoadingView view) {
    }

    @Override
    public void onLoadingViewHide(LoadingView view) {
    }

    @Override
    public boolean onBackKeyPressed(LoadingView view) {
        // Back on the overlay closes the activity, and false is handed back to LoadingView.
        finish();
        return false;
    }
}
