/*
 * Shows a list of cities, each marked as subscribed when its id appears among the cities'
 * registered ids, and lets the user tap a row to switch its email subscription on or off. The
 * first list is built from the cities cached on the application context. A tap runs
 * SubscribeEmailTask with the city id and a "1" or "0" flag. On success, GetCitiesTask runs, and
 * its result replaces the cache and rebuilds the list. One LoadingView overlay, created on the
 * first subscription request, serves both requests, and its idle button repeats whichever call
 * last set the listener.
 */
package com.selnenia.gosawa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.gosawa.adapters.EmailSubscriptionAdapter;
import com.selnenia.gosawa.local.objects.EmailSubscriptionItem;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetCitiesTask;
import com.selnenia.gosawa.threading.tasks.SubscribeEmailTask;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class EmailSubcriptionActivity extends BaseActivity implements
		LoadingView.LoadingViewListener {

	/**
	 * Flag values sent as the task's second argument; the click handler picks the one that inverts
	 * the tapped row's current state.
	 */
	private final static String SUBSCRIBE = "1";
	private final static String UNSUBSCRIBE = "0";

	/**
	 * Each request replaces these references, so onDestroy cancels only the most recent task of
	 * each kind.
	 */
	private GetCitiesTask getcitiestask;
	private SubscribeEmailTask subscribetask;
	private ListView list;
	private LoadingView mLoadingView;
	private EmailSubscriptionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_list_main);

		list = (ListView) findViewById(R.id.default_list);

		setupActionBar();
		setupEmailList(((ApplicationContext) getApplicationContext())
				.getCities());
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
	 * Reached only from the subscription success callback, after SubscribeUnsubscribeEmail has
	 * created mLoadingView, so the view is not null here.
	 */
	private void getCities() {
		mLoadingView.show();
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
			@Override
			public void OnIdleButtonClick(LoadingView loadingView) {
				super.OnIdleButtonClick(loadingView);
				getCities();
			}
		});
		getcitiestask = new GetCitiesTask(this);
		getcitiestask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Cities>>() {
			@Override
			public void onPostExecute(ServerResponse<Cities> result) {
				// Status 1 stores the data and rebuilds the list. Status 2 keeps the overlay
				// visible with loading turned off, so the idle retry button set above can repeat
				// the call. Any other status hides the overlay after a toast.
				switch (result.getStatus()) {
				case 1:
					// Null data leaves the cache and the list unchanged, but the overlay is still
					// hidden.
					if (result.getData() != null) {
						((ApplicationContext) getApplicationContext()).setCities(result.getData());
						setupEmailList(result.getData());
					}
					mLoadingView.hide();
					break;
				case 2:
					Toast.makeText(
							EmailSubcriptionActivity.this,
							getString(R.string.network_error_message),
							Toast.LENGTH_SHORT).show();
					mLoadingView.setLoading(false);
					break;
				default:

					if (TextUtils.isEmpty(result.getMessage()))
						Toast.makeText(EmailSubcriptionActivity.this,
								getString(R.string.failure_error_message),
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(EmailSubcriptionActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT)
								.show();

					mLoadingView.hide();
					break;
				// Although it is written after default, case 3 still matches status 3 exactly;
				// default handles only values other than 1, 2 and 3.
				case 3:
					Toast.makeText(EmailSubcriptionActivity.this,
							getString(R.string.data_error_message),
							Toast.LENGTH_SHORT).show();
					mLoadingView.hide();
					break;
				}
			}
		});
		getcitiestask.executeAsync();

	}

	private void SubscribeUnsubscribeEmail(final String cityID, final String flag) {
		
		// The overlay is created lazily, on the first tap, and then reused for every later
		// request, including the refresh in getCities.
		if(mLoadingView == null){
			mLoadingView = LoadingView.attachToActivity(this, true);
			mLoadingView.setLoadingViewListener(this);
			mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
		}
		mLoadingView.show();
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
			@Override
			public void OnIdleButtonClick(LoadingView loadingView) {
				super.OnIdleButtonClick(loadingView);
				// The retry resends the same city id and flag that this call captured.
				SubscribeUnsubscribeEmail(cityID, flag);
			}
		});
		subscribetask = new SubscribeEmailTask(EmailSubcriptionActivity.this);
		subscribetask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Object>>() {
			@Override
			public void onPostExecute(ServerResponse<Object> result) {
				switch (result.getStatus()) {
				case 1:
					// On success the toast shows the server's message text rather than a local
					// string.
					Toast.makeText(EmailSubcriptionActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
					mLoadingView.hide();
					// reload the cities so the subscription states are refreshed
					getCities();
					break;
				case 2:
					Toast.makeText(
							EmailSubcriptionActivity.this,
							getString(R.string.network_error_message),
							Toast.LENGTH_SHORT).show();
					mLoadingView.setLoading(false);
					break;
				default:

					if (TextUtils.isEmpty(result.getMessage()))
						Toast.makeText(EmailSubcriptionActivity.this,
								getString(R.string.failure_error_message),
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(EmailSubcriptionActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT)
								.show();

					mLoadingView.hide();
					break;
				case 3:
					Toast.makeText(EmailSubcriptionActivity.this,
							getString(R.string.data_error_message),
							Toast.LENGTH_SHORT).show();
					mLoadingView.hide();
					break;
				}
			}
		});
		// The arguments are passed in this order: city id first, then the flag.
		subscribetask.executeAsync(new Object[] { cityID, flag });

	}

	private void setupEmailList(Cities cities) {
		ArrayList<EmailSubscriptionItem> emaillist = new ArrayList<EmailSubscriptionItem>();
		// Every city is compared against every registered id. For example, cities A, B, C with
		// registered ids [B] give items (A,false), (B,true), (C,false). If the registered list is
		// null, every city is marked unsubscribed.
		for (int i = 0; i < cities.getCities().size(); i++) {
			Boolean subscribed = false;
			if (cities.getRegisteredIds() != null) {
				for (int j = 0; j < cities.getRegisteredIds().size(); j++) {
					if (cities.getCities().get(i).getCityId()
							.equals(cities.getRegisteredIds().get(j))) {
						subscribed = true;
					}
				}
			}
			emaillist.add(new EmailSubscriptionItem(cities.getCities().get(i),
					subscribed));
		}
		// A new adapter is built each time the list is rebuilt. The click listener reads the
		// adapter field, so it always uses the latest adapter.
		adapter = new EmailSubscriptionAdapter(EmailSubcriptionActivity.this,
				emaillist);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// A subscribed row sends UNSUBSCRIBE; an unsubscribed row sends SUBSCRIBE.
				if (adapter.getItem(index).getSubscribed()) {
					SubscribeUnsubscribeEmail(adapter.getItem(index).getCity()
							.getCityId(), UNSUBSCRIBE);
				} else {
					SubscribeUnsubscribeEmail(adapter.getItem(index).getCity()
							.getCityId(), SUBSCRIBE);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sends an analytics screen view each time the activity starts, not only when it is first
		// created.
		Tracker t = ApplicationContext
				.getTracker(EmailSubcriptionActivity.this);
		t.setScreenName(getString(R.string.title_email_subcription));
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onDestroy() {
		// Cancels any task this activity started that may still be pending, before the base class
		// tears down.
		if (getcitiestask != null)
			getcitiestask.cancelAsync();
		if (subscribetask != null)
			subscribetask.cancelAsync();

		super.onDestroy();
	}

	@Override
	public boolean onBackKeyPressed(LoadingView view) {
		// Pressing back while the overlay is showing closes the whole activity, not just the
		// overlay.
		finish();
		return false;
	}

	private void setupActionBar() {
	}

	@Override
	public void onLoadingViewHide(LoadingView view) {
	}

	@Override
	public void onLoadingViewShow(LoadingView view) {
	}

}
