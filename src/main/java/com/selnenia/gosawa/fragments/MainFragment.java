/*
 * Shows the deal categories of one city as pages of a ViewPager with sliding tabs, and keeps a
 * city drop-down adapter whose selection decides which city's categories are loaded. Cities and
 * categories first come from the cache on ApplicationContext. Picking another city records it in
 * currentCityID, fetches that city's categories with GetDealsCategoriesTask, stores them back in
 * the cache and rebuilds the pager. When the new city has no categories, currentCityID is put back
 * to the previous city and the drop-down adapter is rebuilt to mark it again. currentCityID is the
 * state shared by the pager adapter, the request and the drop-down selection.
 */
package com.selnenia.gosawa.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.gosawa.ApplicationContext;
import com.selnenia.gosawa.LoginActivity;
import com.selnenia.gosawa.R;
import com.selnenia.gosawa.adapters.DealsPagerAdapter;
import com.selnenia.gosawa.adapters.NavigationAdapter;
import com.selnenia.gosawa.local.objects.DropDownItem;
import com.selnenia.gosawa.server.objects.CategoryDeals;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.City;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetDealsCategoriesTask;
import com.selnenia.gosawa.widgets.SlidingTabLayout;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * Fragment that shows the deal categories of the selected city in a tabbed pager.
 */
public class MainFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private ViewPager categoriesPager;
    private SlidingTabLayout categoryTabs;
    private GetDealsCategoriesTask getdealscategoriestask;
    private Spinner mDropDownList;
    /**
     * City whose categories are shown; set by setupCitySpinnerAdapter while still empty, by
     * setCurrentCityID, or by onItemSelected, and passed to DealsPagerAdapter and the category
     * request.
     */
    private String currentCityID;
    /**
     * Rebuilt on each setupCitySpinnerAdapter call; its items follow the order of the cities list,
     * so a position in it is also a position in that list.
     */
    private NavigationAdapter dropdownAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.deals_main, container, false);
        categoriesPager = (ViewPager) v.findViewById(R.id.pager);

        if (getActivity() != null) {
            // The tabs belong to the activity's layout, not this fragment's view, and stay null
            // when the activity has none.
            categoryTabs = (SlidingTabLayout) getActivity().findViewById(R.id.sliding_tab_layout);
        }
        setupActionBar();
        // The spinner adapter is set up before the categories so currentCityID already holds the
        // default or fallback city when DealsPagerAdapter receives it.
        setupCitySpinnerAdapter(((ApplicationContext) getActivity().getApplicationContext()).getCities());
        setupCategories(((ApplicationContext) getActivity().getApplicationContext()).getCategories());

        return v;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reselecting the current city does nothing; otherwise every item's selected flag is
        // cleared before the chosen one is set, so exactly one item ends up marked.
        if (!currentCityID.equals(dropdownAdapter.getObjects().get(position).getID())) {
            for (int i = 0; i < dropdownAdapter.getCount(); i++) {
                dropdownAdapter.getObjects().get(i).selected = false;
            }
            dropdownAdapter.getObjects().get(position).selected = true;
            dropdownAdapter.notifyDataSetChanged();
            // The old city is kept so an empty or missing category list for the new city can switch
            // back to it.
            String previousCityId = currentCityID;
            currentCityID = dropdownAdapter.getObjects().get(position).getID();
            getCategories(previousCityId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Loads the categories for currentCityID, which onItemSelected has already switched to the new
     * city, behind an activity-wide loading overlay attached anew on each call. previousCityId is
     * carried through idle-button retries so a later empty result can still revert to it.
     */
    private void getCategories(final String previousCityId) {
        final LoadingView mLoadingView = LoadingView.attachToActivity(getActivity(), true);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.show();
        mLoadingView.setLoadingText("fetching categories");
        mLoadingView.showLoadingText(true);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                getCategories(previousCityId);
            }
        });
        getdealscategoriestask = new GetDealsCategoriesTask(getActivity());
        getdealscategoriestask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<CategoryDeals>>>() {

            @Override
            public void onPostExecute(ServerResponse<ArrayList<CategoryDeals>> result) {
                switch (result.getStatus()) {
                    // Status 1 with a non-empty list replaces the cached categories and rebuilds
                    // the pager from the cache; an empty or null list keeps the old pager and
                    // reverts the city.
                    case 1:
                        mLoadingView.hide();
                        if (result.getData() != null) {
                            if (result.getData().size() != 0) {
                                ((ApplicationContext) getActivity().getApplicationContext()).setCategories(result.getData());
                                setupCategories(((ApplicationContext) getActivity().getApplicationContext()).getCategories());
                            } else {
                                Toast.makeText(getActivity(), "The City you selected has no deals", Toast.LENGTH_SHORT).show();
                                currentCityID = previousCityId;

                                // Rebuilding the spinner adapter with the restored currentCityID
                                // marks the previous city as selected again through findSelection.
                                setupCitySpinnerAdapter(((ApplicationContext) getActivity().getApplicationContext()).getCities());
                            }

                        } else {
                            Toast.makeText(getActivity(), "data is empty", Toast.LENGTH_SHORT).show();
                            currentCityID = previousCityId;
                            setupCitySpinnerAdapter(((ApplicationContext) getActivity().getApplicationContext()).getCities());
                        }


                        break;

                    // Statuses 3 and 2 show the data and network error strings respectively and
                    // keep the pager as it was.
                    case 3:
                        Toast.makeText(getActivity(), getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                    case 2:
                        Toast.makeText(getActivity(), getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                    default:
                        if (TextUtils.isEmpty(result.getMessage())) {
                            Toast.makeText(getActivity(), getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                        mLoadingView.hide();
                }


            }
        });

        getdealscategoriestask.executeAsync(currentCityID);
    }

    /**
     * @param cities builds the city drop-down items and marks the current city as selected
     */
    private void setupCitySpinnerAdapter(Cities cities) {
        if (cities != null) {
            ArrayList<DropDownItem> cityItems = new ArrayList<>();
            for (int i = 0; i < cities.getCities().size(); i++)
                cityItems.add(new DropDownItem(cities.getCities().get(i).getCityName(), cities.getCities().get(i).getCityId()));

            // currentCityID is filled only while it is empty: with the list's default city if
            // there is one, otherwise with the literal "1"; a city already chosen is kept.
            if (!TextUtils.isEmpty(cities.getDefaultCity()) && TextUtils.isEmpty(currentCityID))
                currentCityID = cities.getDefaultCity();
            else if (TextUtils.isEmpty(currentCityID))
                currentCityID = "1";

            dropdownAdapter = new NavigationAdapter(getActivity(), 0, cityItems);

            // findSelection returns 0 when no city matches, so the first city is marked; e.g. with
            // ids 5, 8, 9, a currentCityID of "8" marks index 1 while "1" marks index 0.
            dropdownAdapter.getItem(findSelection(cities.getCities())).selected = true;
            dropdownAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Linear search by id over the same list the drop-down items were built from, so the returned
     * index matches the adapter's positions.
     */
    private int findSelection(ArrayList<City> cities) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getCityId().equals(currentCityID)) return i;
        }
        return 0;

    }


    @Override
    public void onDestroy() {
        // Cancels a pending category request before the fragment is destroyed.
        if (getdealscategoriestask != null)
            getdealscategoriestask.cancelAsync();
        super.onDestroy();

    }

    /** The city chosen on the activity's Location item, whose deals the next pages load. */
    public void setCurrentCityID(String currentCityID) {
        this.currentCityID = currentCityID;
    }

    /**
     * Builds a new pager adapter for the current city when categories exist. An empty list only
     * shows a toast and keeps the current pager; a null list finishes the activity and opens
     * LoginActivity.
     */
    public void setupCategories(ArrayList<CategoryDeals> categoryDeals) {
        if (categoryDeals != null) {
            if (categoryDeals.size() != 0) {
                DealsPagerAdapter adapter = new DealsPagerAdapter(getActivity().getSupportFragmentManager(), categoryDeals, currentCityID);
                categoriesPager.setAdapter(adapter);
                // Keeps up to five category pages on each side of the current one alive in the
                // ViewPager instead of recreating them as the user moves between tabs.
                categoriesPager.setOffscreenPageLimit(5);
                if (categoryTabs != null)
                    categoryTabs.setViewPager(categoriesPager);
            } else {
                Toast.makeText(getActivity(), "The City you selected has no deals", Toast.LENGTH_SHORT).show();
            }
        } else {
            getActivity().finish();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void setupActionBar() {
    }
}
