/*
 * Runs a search for the query in the queryText extra as soon as the screen is created. Each
 * returned SearchResult becomes a Deal, and the deals are shown in a DealsFragment placed in the
 * container view. Nothing is shown when the response, its records or its page list is null.
 */
package com.selnenia.gosawa;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selnenia.gosawa.fragments.DealsFragment;
import com.selnenia.gosawa.server.objects.Deal;
import com.selnenia.gosawa.server.objects.SearchResponse;
import com.selnenia.gosawa.server.objects.SearchResult;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.SearchTask;

import java.util.ArrayList;

/**
 * Activity that loads search results.
 * 
 */
public class SearchActivity extends BaseActivity {

	public static final String EXTRA_QUERY_TEXT = "queryText";
	String queryText = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		// getStringExtra returns null when the extra is absent, replacing the empty default before
		// the value reaches the task.
		queryText = getIntent().getStringExtra(EXTRA_QUERY_TEXT);
		SearchTask task = new SearchTask(this);
		task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<SearchResponse>() {
			@Override
			public void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onPostExecute(final SearchResponse response) {

				// All three levels are checked before use; an empty page list still yields a
				// fragment with no deals.
				if (response != null && response.getRecords() != null && response.getRecords().getPage() != null) {
					ArrayList<Deal> searchedDeals = new ArrayList<Deal>();
					for (SearchResult result : response.getRecords().getPage()) {
						// Every Deal built from a search result gets true as its last argument.
						searchedDeals.add(new Deal(result.getTags(), result.getTitle(), result.getPrice(), result
								.getImage(), true));
					}
					DealsFragment fragment = DealsFragment.newInstance(searchedDeals);
					FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
					// replace removes any fragment already in container instead of stacking a new
					// one; commit only schedules the change.
					tx.replace(R.id.container, fragment);
					tx.commit();
				}
			}
		});
		task.executeAsync(queryText);
	}
}
