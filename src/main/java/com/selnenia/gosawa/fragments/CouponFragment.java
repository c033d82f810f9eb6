package com.selnenia.gosawa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selnenia.gosawa.MyCouponsActivity;
import com.selnenia.gosawa.MyCouponsInfomationActivity;
import com.selnenia.gosawa.R;
import com.selnenia.gosawa.adapters.MyCouponsAdapter;
import com.selnenia.gosawa.server.objects.Coupon;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetCouponsTask;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * {@link Fragment} that is used to display a list of coupons.
 * The user can then see details per coupon by tapping on an individual coupon
 */
public class CouponFragment extends Fragment implements LoadingView.LoadingViewListener, MyCouponsActivity.OnSortCouponsListener {

    private GetCouponsTask task;

    private LoadingView mLoadingView;

    private Spinner mDropDownList;

    private ListView list;
    private ArrayList<Coupon> coupons;
    private MyCouponsAdapter adapter;

    private static final int PURCHASE_DATE = 0;
    private static final int EXPIRY_DATE = 1;

    /**
     * Use this factory: getCoupons and the item click read "coupontypeID" from the arguments,
     * which are null otherwise.
     */
    public static CouponFragment newInstance(String couponTypeId){
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString("coupontypeID", couponTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers the {@link Fragment} as an observer of the hosting activity
     *
     * @param context Context of the {@link Fragment}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MyCouponsActivity, or this cast throws.
        if (getActivity() != null)
            ((MyCouponsActivity) getActivity()).registerObserver(this);
    }

    /**
     * Unregisters the {@link Fragment} as an observer of the hosting activity
     *
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null)
            ((MyCouponsActivity) getActivity()).unregisterObserver(this);
    }

    /**
     * Cancels the running coupons task when the {@link Fragment} is destroyed
     *
     */
    @Override
    public void onDestroy() {
        // Only the most recently created task is cancelled, since each retry replaces this field.
        if (task != null)
            task.cancelAsync();
        super.onDestroy();
    }

    /**
     * Inflates the UI of the {@link Fragment}.
     * Also handles the showing of the {@link LoadingView}
     *
     * @param inflater Inflates the UI within the {@link Fragment}
     * @param container Reference to the viewgroup to whom the {@link Fragment} is a part of
     * @param savedInstanceState Bundle that contains the state of the {@link Fragment}
     *
     * @return UI of the {@link Fragment}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.my_coupon_fragment, container, false);
        list = v.findViewById(R.id.my_coupon_list);

        RelativeLayout loadingWrapper = LoadingView.attachToLoneView(v);

        // The LoadingView is expected as the second child of the wrapper that attachToLoneView
        // returns.
        mLoadingView = (LoadingView) loadingWrapper.getChildAt(1);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.setLoadingViewListener(this);
        getCoupons();
        // The wrapper is returned rather than v, because v now sits inside it.
        return loadingWrapper;
    }

    /**
     * Handles all logic in retrieving the user's coupons from the server.
     * Additionally handles sorting for the coupons retrieved.
     *
     */
    private void getCoupons() {

        // The idle button retries by running this whole method again, which creates a new task
        // each time.
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                getCoupons();
            }
        });
        task = new GetCouponsTask(getActivity());
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<Coupon>>>() {

            @Override
            public void onPostExecute(ServerResponse<ArrayList<Coupon>> result) {

                // Status 1 is success, 2 is a network error, 3 is a data error; anything else
                // shows the server message.
                switch (result.getStatus()) {

                    // success
                    case 1:
                        mLoadingView.hide();
                        setupCouponsAdapter(result.getData());
                        break;

                    // network error
                    case 2:
                        Toast.makeText(getActivity(), getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                        // Unlike success and the default case, the overlay is not hidden here.
                        mLoadingView.setLoading(false);
                        break;

                    // data error
                    case 3:
                        Toast.makeText(getActivity(), getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.setLoading(false);
                        break;

                    default:
                        // An empty server message falls back to the generic failure text.
                        if (TextUtils.isEmpty(result.getMessage()))
                            Toast.makeText(getActivity(), getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                }
            }
        });
        // The same id goes to the server request and becomes the "title" extra on item click.
        String passedID = getArguments().getString("coupontypeID");
                task.executeAsync(passedID);

    }

    /**
     * Sets up the {@Link MyCouponsAdapter} to be attached to the {@link ListView} located within the user's "Coupons" page.
     * Additionally sets onItemClick listeners so that user can see Coupon details upon selection.
     *
     * @param results List of all the active coupons the user has
     */
    public void setupCouponsAdapter(ArrayList<Coupon> results)
    {
        this.coupons = results;


        // On a null or empty result the list keeps whatever adapter it had, and no click listener
        // or sort is set.
        if ((this.coupons == null) || (this.coupons.size() == 0)) {
            return;
        }
        adapter = new MyCouponsAdapter(getActivity(), this.coupons);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyCouponsInfomationActivity.class);
                intent.putExtra("coupon", coupons.get(position));
                intent.putExtra("title", getArguments().getString("coupontypeID"));
                startActivityForResult(intent, 0);
            }
        });
        // Freshly loaded coupons are shown newest purchase first by default.
        update(PURCHASE_DATE);
    }

    /**
     * Handles the adapter data set changes when the coupons are sorted in the MyCouponsActivity
     *
     * @param couponSortType Type of sort used to re-sort Coupon list
     */
    @Override
    public void update(int couponSortType) {
        // An unknown sort type, or coupons that are still null, changes nothing.
        if (this.coupons != null) {
            switch (couponSortType) {
                case PURCHASE_DATE:
                    // sort by purchase date...
                    sortByPurchaseDate();
                    break;
                case EXPIRY_DATE:
                    // sort by expiry date
                    sortByExpiryDate();
                    break;
            }
        }
    }

    @Override
    public void onLoadingViewShow(LoadingView v) {

    }

    @Override
    public void onLoadingViewHide(LoadingView v) {

    }

    @Override
    public boolean onBackKeyPressed(LoadingView v) {
        // Back on the loading view closes the whole host activity, not just this fragment.
        getActivity().finish();
        return false;
    }

    /**
     * Sorts the coupons by purchase date, newest first, in an AsyncTask.
     * The list of coupons is sorted using the Comparator class.
     * The adapter is then notified and the UI is updated.
     */
    private void sortByPurchaseDate() {
        final ArrayList<Coupon> shown = coupons, sorted = new ArrayList<>(coupons);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadingView.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (sorted.size() != 0) {
                    // A copy of the adapter's list is sorted off the main thread; onPostExecute
                    // puts it into the adapter's list and notifies the adapter.
                    Collections.sort(sorted, new Comparator<Coupon>() {
                        @Override
                        public int compare(Coupon lhs, Coupon rhs) {
                            // A coupon whose date is null compares as earlier than the other
                            // coupon, and equal to another without one.
                            if (lhs.getPurchaseDate() == null) return rhs.getPurchaseDate() == null ? 0 : -1;
                            if (rhs.getPurchaseDate() == null) return 1;
                            // Comparison is reversed so the later timestamp comes first: 10:00
                            // sorts before 09:00.
                            if (convertStringToDate(lhs.getPurchaseDate()).getTime() < convertStringToDate(rhs.getPurchaseDate()).getTime()) {
                                return 1;
                            } else if (convertStringToDate(lhs.getPurchaseDate()).getTime() > convertStringToDate(rhs.getPurchaseDate()).getTime())
                                return -1;
                            else
                                return 0;
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                shown.clear();
                shown.addAll(sorted);
                // The fragment may have been torn down during the sort, hence the null checks.
                if (mLoadingView != null)
                    mLoadingView.hide();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Sorts the coupons by expiry date, latest first, in an AsyncTask.
     * The list of coupons is sorted using the Comparator class.
     * The adapter is then notified and the UI is updated.
     */
    private void sortByExpiryDate() {
        final ArrayList<Coupon> shown = coupons, sorted = new ArrayList<>(coupons);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadingView.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (sorted.size() != 0) {
                    // Same background sort of a copy as the purchase date sort, ordered by expiry
                    // date.
                    Collections.sort(sorted, new Comparator<Coupon>() {
                        @Override
                        public int compare(Coupon lhs, Coupon rhs) {
                            // A coupon whose date is null compares as earlier than the other
                            // coupon, and equal to another without one.
                            if (lhs.getExpiryDate() == null) return rhs.getExpiryDate() == null ? 0 : -1;
                            if (rhs.getExpiryDate() == null) return 1;
                            // Comparison is reversed so the later expiry comes first.
                            if (convertStringToDate(lhs.getExpiryDate()).getTime() < convertStringToDate(rhs.getExpiryDate()).getTime())
                                return 1;
                            else if (convertStringToDate(lhs.getExpiryDate()).getTime() > convertStringToDate(rhs.getExpiryDate()).getTime())
                                return -1;
                            else
                                return 0;
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                shown.clear();
                shown.addAll(sorted);
                if (mLoadingView != null)
                    mLoadingView.hide();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Parses a coupon date string; falls back to the current date if it cannot be parsed.
     *
     * @param dateAsString Date in the "dd/MM/yyyy HH:mm a" format
     * @return The parsed date, or now on failure
     */
    private Date convertStringToDate(String dateAsString)
    {
        Date date = null;
        try {
            // A new formatter per call; the "a" marker is parsed alongside the 24-hour HH field, in
            // English as the server writes it.
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.ENGLISH);
            date = formatter.parse(dateAsString);

        }
        catch (ParseException e) {
            e.printStackTrace();
            // An unparseable or null string is treated as the current time, so it sorts as if
            // dated now.
            date = new Date();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            date = new Date();
        }

        return date;

    }

}
