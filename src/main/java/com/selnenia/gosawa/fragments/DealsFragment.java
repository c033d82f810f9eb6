/*
 * Shows a vertical list of deals in one of three modes, picked by which argument the newInstance
 * factory stored. A search query runs SearchTask once, a ready "deals" list is shown directly, and
 * a city and category pair loads pages through GetDealsTask as the user scrolls or pulls to
 * refresh. Every result goes through setupDealsAdapter, which replaces the list while page is 1
 * and appends to it otherwise, so page, deals and adapter are state shared by the loaders and the
 * list. A LoadingView overlay covers the first load and retries through its idle button. Tapping a
 * deal opens ShoppingActivity, and an OK result from it sends the user to LoginActivity.
 */
package com.selnenia.gosawa.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.gosawa.LoginActivity;
import com.selnenia.gosawa.R;
import com.selnenia.gosawa.ShoppingActivity;
import com.selnenia.gosawa.adapters.DealsRecyclerAdapter;
import com.selnenia.gosawa.server.objects.Deal;
import com.selnenia.gosawa.server.objects.SearchResponse;
import com.selnenia.gosawa.server.objects.SearchResult;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetDealsTask;
import com.selnenia.gosawa.threading.tasks.SearchTask;
import com.selnenia.gosawa.widgets.SpacesItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * Fragment that lists the deals of a city category or the results of a search.
 */
public class DealsFragment extends Fragment implements LoadingView.LoadingViewListener {


    /**
     * Request code that lets onActivityResult recognise the return from ShoppingActivity.
     */
    private static final int BUY_NOW = 99;
    private XRecyclerView mRecyclerView;
    /**
     * Deals currently shown; setupDealsAdapter either replaces this list or appends later pages to
     * it.
     */
    private ArrayList<Deal> deals;
    private DealsRecyclerAdapter adapter;
    private Context mContext;
    private LoadingView mLoadingView;
    /**
     * Next page to request from GetDealsTask; it starts at 1, is advanced only after a status 1
     * result, and is reset to 1 by pull-to-refresh.
     */
    private int page = 1;
    /**
     * Guards the scroll listener: cleared when a page request starts and set again only on status
     * 1 or 2, so after status 0, 3 or any other status scrolling no longer requests pages.
     */
    private boolean moreToLoad;
    SearchTask searchTask;


    public DealsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for building the ShoppingActivity intent in the item click
        // listener.
        mContext = activity;
    }

    /**
     * Category mode: onCreateView finds neither "searchQuery" nor "deals" in these arguments, so
     * it pages through GetDealsTask with cityId and categoryId; catName is passed on to
     * ShoppingActivity.
     */
    public static DealsFragment newInstance(String cityId, String CategoryId, String catName) {
        DealsFragment fragment = new DealsFragment();
        Bundle data = new Bundle();
        data.putString("cityId", cityId);
        data.putString("categoryId", CategoryId);
        data.putString("catName", catName);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Search mode: the query is run once through SearchTask and its result list is not paged.
     */
    public static DealsFragment newInstance(String searchQuery) {
        DealsFragment fragment = new DealsFragment();
        Bundle data = new Bundle();
        data.putString("searchQuery", searchQuery);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Deals given here are shown as they are, with no request made.
     */
    public static DealsFragment newInstance(ArrayList<Deal> deals) {
        DealsFragment fragment = new DealsFragment();
        Bundle data = new Bundle();
        data.putParcelableArrayList("deals", deals);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.todays_deals_fragment_main, container, false);

        // Reset on every view creation so the first page request can start from a state where
        // scroll paging is allowed.
        moreToLoad = true;
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.todays_deals_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        mRecyclerView.addItemDecoration(new SpacesItemDecoration(30));

        // The layout returned here, not the inflated view, is what onCreateView returns; the
        // LoadingView is taken as its child at index 1 and cast, so the cast depends on that child
        // order.
        RelativeLayout layout = LoadingView.attachToLoneView(view);

        mLoadingView = (LoadingView) layout.getChildAt(1);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.setLoadingViewListener(this);

        // A search query selects search mode, with no scroll paging or pull-to-refresh; a "deals"
        // list (search results found by the caller) is listed as it is; otherwise the cityId and
        // categoryId arguments drive paged loading.
        if (getArguments() != null && getArguments().containsKey("searchQuery")) {
            search(getArguments().getString("searchQuery"));
        } else if (getArguments() != null && getArguments().containsKey("deals")) {
            setupDealsAdapter(getArguments().getParcelableArrayList("deals"));
        } else {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Fires when the last deal is fully visible, e.g. with 20 deals when position
                    // 19 is fully shown; isLoading is set after getDeals so further scroll events
                    // are ignored until onPostExecute clears it.
                    if (moreToLoad && !isLoading && linearLayoutManager.findLastCompletelyVisibleItemPosition() == deals.size() - 1) {
                        getDeals();
                        isLoading = true;
                    }
                }

            });
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Resetting to page 1 makes setupDealsAdapter replace the list instead of
                    // appending to it; a later page still in flight is cancelled first.
                    if (task != null)
                        task.cancelAsync();
                    page = 1;
                    getDeals();
                }

                @Override
                public void onLoadMore() {
                }
            });

            getDeals();
        }

        return layout;
    }


    /**
     * Requests the current page for the cityId and categoryId arguments and routes the result
     * through setupDealsAdapter. The idle-button retry and the refresh listener both call back in
     * here, and each call replaces the task field with a new GetDealsTask.
     */
    private void getDeals() {
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                getDeals();
            }
        });

        task = new GetDealsTask(getActivity());
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<Deal>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                moreToLoad = false;
                // The full overlay appears only for the very first page; later pages and refreshes
                // of an existing list hide it.
                if (deals == null && page == 1) {
                    mLoadingView.show();

                } else {
                    mLoadingView.hide();
                }
            }

            @Override
            public void onPostExecute(ServerResponse<ArrayList<Deal>> result) {

                isLoading = false;
                switch (result.getStatus()) {
                    // Status 1 shows the page, advances page (e.g. page 2 is appended and page
                    // becomes 3) and re-enables scroll paging.
                    case 1:
                        setupDealsAdapter(result.getData());

                        page++;
                        mLoadingView.hide();
                        moreToLoad = true;
                        break;
                    // Status 0 still shows the data it carries but turns off the list's load-more
                    // footer and leaves moreToLoad false, so no further page is requested.
                    case 0:
                        setupDealsAdapter(result.getData());
                        mLoadingView.hide();
                        mRecyclerView.setLoadingMoreEnabled(false);
                        mRecyclerView.noMoreLoading();
                        break;
                    // Statuses 2 and 3 turn off the overlay's loading state without advancing
                    // page, so a retry through the idle-button listener asks for the same page;
                    // only status 2 re-enables scroll paging.
                    case 2:
                        mLoadingView.setLoading(false);
                        moreToLoad = true;
                        break;
                    case 3:
                        mLoadingView.setLoading(false);
                        break;
                    // Any other status shows the server message, or the generic failure string
                    // when that message is empty.
                    default:
                        if (TextUtils.isEmpty(result.getMessage())) {
                            Toast.makeText(getActivity(), getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                        mLoadingView.hide();
                }
                // A pull-to-refresh that ends in an error stops its indicator too.
                mRecyclerView.refreshComplete();


            }
        });

        String cityId = getArguments().getString("cityId");
        String catId = getArguments().getString("categoryId");

        task.executeAsync(cityId, catId, page);
    }

    /**
     * Runs the query and maps each SearchResult to a Deal for the list; a null response, null
     * records or null page list only hides the overlay. The idle-button retry repeats the same
     * query.
     */
    private void search(final String queryText) {

        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                search(queryText);
            }
        });

        searchTask = new SearchTask(getActivity());
        searchTask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<SearchResponse>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mLoadingView.show();
            }

            @Override
            public void onPostExecute(SearchResponse result) {
                mLoadingView.hide();
                if (result != null && result.getRecords() != null) {
                    if (result.getRecords().getPage() != null) {
                        ArrayList<Deal> dealsSearch = new ArrayList<>();
                        for (SearchResult searchResult : result.getRecords().getPage()) {
                            dealsSearch.add(new Deal(searchResult.getTags(), searchResult.getTitle(), searchResult.getPrice(), searchResult.getImage(), true));
                        }
                        // page is never changed in search mode, so it stays 1 and this call
                        // replaces the list.
                        setupDealsAdapter(dealsSearch);
                    }
                }

            }
        });

        searchTask.executeAsync(queryText);
    }

    /**
     * Appends to the shown list when one exists and page is past 1; otherwise it takes the given
     * list as the new backing list and builds a fresh adapter and click listener around it. Null
     * input is ignored. On non-null input it ends the recycler view's load-more and refresh
     * indicators.
     */
    public void setupDealsAdapter(ArrayList<Deal> deals) {
        if (deals == null)
            return;

        // Trace: the first result, with page 1, takes the replace branch; after page++ makes it 2,
        // the next result is added to the existing list and the adapter is only notified.
        if (this.deals != null && page != 1) {
            this.deals.addAll(deals);
            adapter.notifyDataSetChanged();
        } else {
            this.deals = deals;
            adapter = new DealsRecyclerAdapter(getActivity(), this.deals);
            adapter.setOnItemClickListener(new DealsRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int pos) {
                    // catName is read from the arguments at click time; in search or ready-list
                    // mode no catName was stored.
                    String catName = getArguments().getString("catName");
                    Intent intent = new Intent(mContext, ShoppingActivity.class);
                    // The deal is looked up by position in the current list, so deals from
                    // appended pages are reachable too.
                    intent.putExtra("deal", DealsFragment.this.deals.get(pos));
                    intent.putExtra("catName", catName);
                    startActivityForResult(intent, BUY_NOW);
                }
            });
            mRecyclerView.setAdapter(adapter);
        }

        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }


    @Override
    public void onLoadingViewShow(LoadingView view) {

    }

    @Override
    public void onLoadingViewHide(LoadingView view) {

    }

    @Override
    public boolean onBackKeyPressed(LoadingView view) {
        return true;
    }

    /**
     * Shared by getDeals, onRefresh and onDestroy; it holds only the most recent page request.
     */
    private GetDealsTask task;
    /**
     * Set after a scroll-triggered request and cleared at the start of each onPostExecute, so
     * scrolling starts no second request while one is pending.
     */
    boolean isLoading = false;


    /**
     * Cancels whichever page and search requests were started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null)
            task.cancelAsync();
        if (searchTask != null)
            searchTask.cancelAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK return from the deal screen finishes the host activity and opens LoginActivity
        // with FLAG_ACTIVITY_CLEAR_TOP; finish is called before startActivity on the same activity
        // reference.
        if (requestCode == BUY_NOW && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().finish();
            startActivity(intent);
        }
    }
}
