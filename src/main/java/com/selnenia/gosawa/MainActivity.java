/*
 * Runs the app's home screen: a header with a search box and tab strip, a side drawer whose
 * entries depend on the login state, and a content area that starts with a MainFragment and stacks
 * search result fragments on top of it. onCreate builds the header and the drawer and, when the
 * user is logged in, starts a rewards fetch whose result rebuilds the drawer with the point total.
 * Picking a city in the drawer updates currentCityID and currentCityName, then getCategories
 * fetches that city's categories and hands them to MainFragment, putting the old city back when
 * the list is null or empty. Search state lives in isInSearchMode and
 * firstSearchFragmentIdentifier, which search sets and closeSearch clears. Logging out, or an OK
 * result from settings, finishes this activity and hands over to LoginActivity.
 */
package com.selnenia.gosawa;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selnenia.gosawa.adapters.DrawerAdapter;
import com.selnenia.gosawa.dialog.LogoutDialog;
import com.selnenia.gosawa.dialog.TermsNConditionsDialog;
import com.selnenia.gosawa.fragments.DealsFragment;
import com.selnenia.gosawa.fragments.MainFragment;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.local.objects.DrawerItem;
import com.selnenia.gosawa.local.objects.DropDownItem;
import com.selnenia.gosawa.server.objects.CategoryDeals;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.City;
import com.selnenia.gosawa.server.objects.RewardsWrapper;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetDealsCategoriesTask;
import com.selnenia.gosawa.threading.tasks.GetRewardsTask;
import com.selnenia.gosawa.threading.tasks.SearchTask;
import com.selnenia.gosawa.utils.Utils;
import com.selnenia.gosawa.widgets.Header;
import com.facebook.Session;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Store page link, opened in a viewer by the rate-us entry and sent as plain text by the
     * tell-friends entry.
     */
    private final String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.selnenia.gosawa&hl=en";

    /**
     * Request code for the settings screen; onActivityResult matches it to choose between logout
     * and login.
     */
    private static final int LOGIN = 1;

    private DrawerLayout mDrawerLayout;

    private ListView mDrawerList;

    private DrawerAdapter drawerAdapter;

    private Spinner mDropDownList;

    private RelativeLayout leftDrawer;

    /**
     * setupDrawer replaces this with a new list on every call, and the DrawerAdapter is built on
     * that list.
     */
    private ArrayList<DrawerItem> mDrawerItems = new ArrayList<DrawerItem>();

    private ArrayAdapter dropdownAdapter;

    private GetRewardsTask gettotalrewardstask;

    /**
     * Empty until chooseLocation fills in a default or the user picks a city; getCategories sends
     * this id with its request.
     */
    private String currentCityID = "";
    /**
     * Text of the location row; it changes together with currentCityID and is restored with it
     * when the chosen city gives no categories.
     */
    private String currentCityName = "Beirut";

    private TextView totalRewards;
    private TextView appVersionTextView;
    /**
     * Content fragment, found again by its "main_fragment" tag after a restore or added fresh in
     * onCreate; setupCategories pushes the city and categories into it.
     */
    private MainFragment fragment;

    private GetDealsCategoriesTask getdealscategoriestask;

    private ProgressBar progressBar;
    private RelativeLayout progressBarLinearLayout;

    private FrameLayout mainFragment;
    private Header header;

    /**
     * Last fetched points text, such as "120 pts", or empty until the rewards fetch succeeds;
     * later setupDrawer calls pass it in so the points row keeps its value.
     */
    private String totalRewardsString = "";

    /**
     * Held as a field, while the other drawer entries are locals of setupDrawer; each rebuild of
     * the drawer assigns it again.
     */
    private DrawerItem myRewards;

    /**
     * These values are positions matched by selectItem.
     */
    interface Section {
        int MY_ACCOUNT = 0;
        int ABOUT_US = 1;
        int HELP_TEXT = 2;
        int PRIVACY_POLICY = 3;
        int SETTINGS = 4;
        int LOGOUT = 5;
    }

    /**
     * Header and drawer are set up after setContentView because both look up views in the inflated
     * layout; the fragment step comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        header = (Header) findViewById(R.id.header);
        leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
        appVersionTextView = (TextView) findViewById(R.id.textview_appversion);
        new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // create spinner
        LayoutInflater inflater = LayoutInflater.from(this);
        View dropDownList = inflater.inflate(R.layout.navigation_mode_list,
                null);
        mDropDownList = (Spinner) dropDownList
                .findViewById(R.id.navigation_mode_listView);
        mainFragment = (FrameLayout) findViewById(R.id.main_fragment_content);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBarLinearLayout = (RelativeLayout) findViewById(R.id.relativelayout_progressbar);
        // setupHeader must run before anything opens the drawer, since the header's start button
        // is what calls openDrawer.
        setupHeader();
        TextView userCredit = (TextView) findViewById(R.id.user_credit);
        // The credit label is only filled when a stored credit exists, so an empty value leaves
        // the layout's own text in place.
        if (!TextUtils.isEmpty(LocalDataProvider.getInstance(this).getUserCredit())) {
            userCredit.setText("$" + LocalDataProvider.getInstance(this).getUserCredit());
        }
        totalRewards = (TextView) findViewById(R.id.total_points);
        // Only a logged-in user has rewards to fetch; the answer arrives later and rebuilds the
        // drawer with the point total.
        if (LocalDataProvider.getInstance(this).getLoggedIn())
            setTotalRewards();

        // The first build passes an empty points text; setTotalRewards rebuilds the drawer once
        // the total is known.
        setupDrawer("");

        // After a restore the FragmentManager has already re-added MainFragment, so it is looked
        // up by tag; adding another would stack a second copy.
        if (savedInstanceState != null) {
            fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("main_fragment");
        } else {
            fragment = new MainFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_content, fragment, "main_fragment").commitAllowingStateLoss();
        }
    }

    /**
     * Builds every drawer entry, each with its own click listener, then fills mDrawerItems with
     * one of two lists: twelve entries when logged in (account screens, points and credit rows,
     * rate, share, logout) or eight when logged out (sign in, sign up, location, help, terms,
     * privacy, rate, share). The rewards argument becomes the points row's text. Called again
     * whenever the city, the points or the login-driven contents change, so it also sets a new
     * adapter and click listener each time.
     */
    private void setupDrawer(String rewards) {
        mDrawerItems = new ArrayList<>();
        final DrawerItem signin = new DrawerItem(getResources().getString(R.string.sidemenu_sign_in), false);
        Intent signinintent = new Intent(MainActivity.this, LoginActivity.class);
        // Each SideMenuClickListener holds an intent built here, so the target screen is fixed
        // when the drawer is built.
        signin.setSideMenuItemListener(new SideMenuClickListener(signinintent));

        final DrawerItem signup = new DrawerItem(getResources().getString(R.string.sidemenu_sign_up), false);
        Intent signupintent = new Intent(MainActivity.this, RegistrationActivity.class);
        signup.setSideMenuItemListener(new SideMenuClickListener(signupintent));

        final DrawerItem mycoupons = new DrawerItem(getResources().getString(R.string.sidemenu_my_coupons), false);
        Intent mycouponsintent = new Intent(MainActivity.this, MyCouponsActivity.class);
        mycoupons.setSideMenuItemListener(new SideMenuClickListener(mycouponsintent));

        final DrawerItem myorders = new DrawerItem(getResources().getString(R.string.sidemenu_my_orders), false);
        Intent myordersintent = new Intent(MainActivity.this, MyOrdersActivity.class);
        myorders.setSideMenuItemListener(new SideMenuClickListener(myordersintent));

        myRewards = new DrawerItem(getResources().getString(R.string.sidemenu_my_rewards), true);
        Intent myrewardsintent = new Intent(MainActivity.this, MyRewardsActivity.class);
        myRewards.setSideMenuItemListener(new SideMenuClickListener(myrewardsintent));

        final DrawerItem myinfo = new DrawerItem(getResources().getString(R.string.sidemenu_user_profile), false);
        Intent myinfointent = new Intent(MainActivity.this, MyInfoActivity.class);
        myinfo.setSideMenuItemListener(new SideMenuClickListener(myinfointent));


        final DrawerItem location = new DrawerItem(getResources().getString(R.string.sidemenu_location), true);
        // The location row shows the current city name in its credits slot, which is why a city
        // change rebuilds the drawer.
        location.setCredits(currentCityName);
        location.setCreditsColor(getResources().getColor(R.color.sidemenu_text_color));
        location.setSideMenuItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLocation();
            }
        });
        final DrawerItem helptext = new DrawerItem(getResources().getString(R.string.sidemenu_help), true);
        Intent helpintent = new Intent(MainActivity.this, HelpTextActivity.class);
        helptext.setSideMenuItemListener(new SideMenuClickListener(helpintent));

        final DrawerItem termOfUse = new DrawerItem(getResources().getString(R.string.sidemenu_terms_of_use), false);
        Intent termsintent = new Intent(MainActivity.this, TermsNConditionsDialog.class);
        termOfUse.setSideMenuItemListener(new SideMenuClickListener(termsintent));

        final DrawerItem privacypolicy = new DrawerItem(getResources().getString(R.string.sidemenu_privacy_policy), true);
        Intent privacyintent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
        privacypolicy.setSideMenuItemListener(new SideMenuClickListener(privacyintent));

        final DrawerItem licenses = new DrawerItem(getResources().getString(R.string.sidemenu_licenses), true);
        final DrawerItem rewardspoints = new DrawerItem(getResources().getString(R.string.sidemenu_rewards_points), false);
        // The points row has no click listener, so tapping it does nothing; its text is the
        // rewards argument, e.g. "120 pts".
        rewardspoints.setCredits(rewards);


        final DrawerItem storecredits = new DrawerItem(getResources().getString(R.string.sidemenu_store_credits), true);

        // The store credit row shows "$" plus the stored credit, e.g. "$15"; an empty stored
        // credit leaves the row without a value.
        if (!TextUtils.isEmpty(LocalDataProvider.getInstance(this).getUserCredit())) {
            storecredits.setCredits("$" + LocalDataProvider.getInstance(this).getUserCredit());
        }

        final DrawerItem rateus = new DrawerItem(getResources().getString(R.string.sidemenu_rate_us), false);
        rateus.setSideMenuItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(PLAYSTORE_URL));
                startActivity(i);

            }
        });

        final DrawerItem tellfriends = new DrawerItem(getResources().getString(R.string.sidemenu_tell_your_friends), false);
        tellfriends.setSideMenuItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or starting the share chooser is swallowed, so a
                // failed share leaves the screen unchanged.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, PLAYSTORE_URL);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        final DrawerItem logout = new DrawerItem(getResources().getString(R.string.title_logout), false);
        logout.setSideMenuItemListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The confirmation dialog only appears for a logged-in user, and logout runs only
                // when the dialog reports true.
                if (LocalDataProvider.getInstance(MainActivity.this).getLoggedIn()) {
                    LogoutDialog dialog = new LogoutDialog(MainActivity.this);
                    dialog.show();

                    dialog.setDialogListener(new LogoutDialog.DialogListener() {

                        @Override
                        public void onItemClick(Boolean queryResult) {
                            if (queryResult) {
                                logout();
                            }
                        }
                    });
                }

            }
        });
        // The login flag read here picks which list the drawer shows; the order of the add calls
        // is the order of the rows.
        if (LocalDataProvider.getInstance(this).getLoggedIn()) {
            mDrawerItems.add(mycoupons);
            mDrawerItems.add(myorders);
            mDrawerItems.add(myRewards);
            mDrawerItems.add(myinfo);
            mDrawerItems.add(helptext);
            mDrawerItems.add(termOfUse);
            mDrawerItems.add(privacypolicy);
            mDrawerItems.add(rewardspoints);
            mDrawerItems.add(storecredits);
            mDrawerItems.add(rateus);
            mDrawerItems.add(tellfriends);
            mDrawerItems.add(logout);
        } else {
            mDrawerItems.add(signin);
            mDrawerItems.add(signup);
            mDrawerItems.add(location);
            mDrawerItems.add(helptext);
            mDrawerItems.add(termOfUse);
            mDrawerItems.add(privacypolicy);
            mDrawerItems.add(rateus);
            mDrawerItems.add(tellfriends);
        }


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The layout's background is set here to the default white resource, not left to the
        // layout file.
        mDrawerLayout
                .setBackgroundColor(getResources().getColor(R.color.white_default_background));

        mDrawerList = (ListView) findViewById(R.id.drawer_list);
        drawerAdapter = new DrawerAdapter(MainActivity.this, mDrawerItems);
        mDrawerList.setAdapter(drawerAdapter);
        mDrawerList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int position, long id) {
                        // The tapped row is looked up through the adapter and its own listener is
                        // run; rows built without a listener, such as the points and credit rows,
                        // ignore taps.
                        DrawerItem item = drawerAdapter.getItem(position);
                        if (item.getSideMenuItemListener() != null) {
                            item.getSideMenuItemListener().onClick(view);
                        }

                    }
                });

        // the drawer spans two and a half thirds of the screen width
        double displayoneThirdScreen = getResources().getDisplayMetrics().widthPixels / 3;
        double percent = 2.5;
        // widthPixels / 3 is integer division before the widening to double, so for 1080 pixels it
        // gives 360, times 2.5 is 900; for 1081 it still gives 360 and so 900.
        int drawerWidth = (int) (displayoneThirdScreen * percent);
        ViewGroup.LayoutParams params = leftDrawer.getLayoutParams();
        params.width = drawerWidth;
        leftDrawer.setLayoutParams(params);
        // Footer text is the version label, the version from Utils, a line break, then the rights
        // notice.
        appVersionTextView.setText(getString(R.string.app_version) + " " + Utils.getVersion(getApplicationContext()) + "\n" + getString(R.string.all_rights_reserved));

    }

    /**
     * Search box from the header; package-level so closeSearch can clear it after setupHeader has
     * created it.
     */
    EditText searchEditText;

    /**
     * Puts the drawer icon and an inflated search box into the header, wires the box's search key,
     * clear button and text watcher, then shows the tab strip as the starting state.
     */
    private void setupHeader() {
        header.setStartImage(R.drawable.drawer_icon);
        View searchContainer = View.inflate(this,
                R.layout.layout_search_view, null);
        final ImageView clearSeachImageView = (ImageView) searchContainer
                .findViewById(R.id.imageview_clear_search);
        searchEditText = (EditText) searchContainer
                .findViewById(R.id.edittext_search);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true; any
                // other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the search so the results are not covered.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        clearSeachImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                MainActivity.this.closeSearch();

            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box has text; clearing the box through
                // setText("") in closeSearch hides it again through this watcher.
                if (s != null && s.toString().length() > 0) {
                    clearSeachImageView.setVisibility(View.VISIBLE);
                } else {
                    clearSeachImageView.setVisibility(View.GONE);
                }
            }
        });

        header.setMiddleView(searchContainer);
        header.setOnStartClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(GravityCompat.START);

            }
        });

        header.showSlidingTabLayout();

    }

    /**
     * Ends a search session: cancels any running search task, resets the flag, clears the box and
     * brings back the tab strip, then unwinds the search fragments. The pop with flag 0 removes
     * every entry above the first search but keeps it, and the second pop removes that first
     * entry. For searches committed with ids 5, 6 and 7, the first pop removes 7 and 6 and the
     * second removes 5.
     */
    private void closeSearch() {
        if (searchTask != null) {
            searchTask.cancelAsync();
        }
        isInSearchMode = false;
        searchEditText.setText("");
        header.showSlidingTabLayout();
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(firstSearchFragmentIdentifier, 0);
        fm.popBackStackImmediate();
    }

    /**
     * Maps a Section position to its action: logout with confirmation or login when logged out,
     * account only when logged in (else a toast), about, help, privacy, or settings started for a
     * result under LOGIN.
     */
    private void selectItem(int position, boolean replace) {

        switch (position) {
            case Section.LOGOUT:
                if (LocalDataProvider.getInstance(this).getLoggedIn()) {
                    LogoutDialog dialog = new LogoutDialog(this);
                    dialog.show();

                    dialog.setDialogListener(new LogoutDialog.DialogListener() {

                        @Override
                        public void onItemClick(Boolean queryResult) {
                            if (queryResult) {
                                logout();
                            }
                        }
                    });
                } else {
                    login();
                }
                break;

            case Section.MY_ACCOUNT:
                if (LocalDataProvider.getInstance(this).getLoggedIn()) {
                    startActivity(new Intent(this, MyAccountActivity.class));
                } else
                    Toast.makeText(this, "Please login to access this feature", Toast.LENGTH_SHORT).show();
                break;
            case Section.ABOUT_US:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

            case Section.HELP_TEXT:
                startActivity(new Intent(this, HelpTextActivity.class));
                break;

            case Section.PRIVACY_POLICY:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;

            case Section.SETTINGS:
                // Started for a result so onActivityResult can log out or log in when settings
                // returns RESULT_OK.
                startActivityForResult(new Intent(this, SettingsActivity.class), LOGIN);
                break;

        }

    }

    /**
     * Adds a new DealsFragment for the query on top of the content area and records it on the back
     * stack, so each search stacks over the previous one rather than replacing it.
     */
    private void search(String searchQuery) {
        DealsFragment fragment = DealsFragment
                .newInstance(searchQuery);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.main_fragment_content, fragment);
        transaction.addToBackStack(transaction.toString());
        if (!isInSearchMode) {
            // With addToBackStack called, commit returns the back stack id; only the first commit
            // of a session is kept, as closeSearch unwinds to that entry.
            firstSearchFragmentIdentifier = transaction.commit();
        } else {
            transaction.commit();
        }
        isInSearchMode = true;
        header.hideSlidingTabLayout();
    }

    /**
     * Back stack id of the first search in the current session, set by search and used by
     * closeSearch.
     */
    int firstSearchFragmentIdentifier = 0;
    SearchTask searchTask;
    /**
     * True from the first search until closeSearch; while true, further searches do not overwrite
     * firstSearchFragmentIdentifier.
     */
    boolean isInSearchMode = false;

    /**
     * Shows a single-choice dialog of the cities cached in ApplicationContext; when the cache is
     * null nothing is shown. The name array is filled in the same order as the city list, so the
     * dialog's index which points at the matching City.
     */
    private void chooseLocation() {
        Cities cities = ((ApplicationContext) getApplicationContext()).getCities();

        if (cities != null) {
            final ArrayList<DropDownItem> dropdownItems = new ArrayList<DropDownItem>();
            String[] citiesData = new String[cities.getCities().size()];
            for (int i = 0; i < cities.getCities().size(); i++) {
                dropdownItems.add(new DropDownItem(cities.getCities().get(i)
                        .getCityName(), cities.getCities().get(i).getCityId()));
                citiesData[i] = cities.getCities().get(i).getCityName();

            }

            // When no city is chosen yet, the cached default city is used if present, otherwise
            // "1"; a non-empty currentCityID is left as it is.
            if (!TextUtils.isEmpty(cities.getDefaultCity())
                    && TextUtils.isEmpty(MainActivity.this.currentCityID)) {
                currentCityID = cities.getDefaultCity();
            } else if (TextUtils.isEmpty(currentCityID)) {
                currentCityID = "1";
            }
            dropdownAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, citiesData);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The checked row comes from findSelection, so the dialog opens on the current city.
            builder.setSingleChoiceItems(dropdownAdapter, findSelection(cities.getCities()),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The previous city id and name are kept so getCategories can put them
                            // back when the chosen city returns no deals or no list.
                            String oldCityId = MainActivity.this.currentCityID;
                            MainActivity.this.currentCityID = cities.getCities()
                                    .get(which).getCityId();
                            String oldCityName = currentCityName;
                            currentCityName = cities.getCities().get(which).getCityName();
                            // getCategories runs with the new id already in currentCityID, and the
                            // old values go along for its rollback.
                            getCategories(oldCityId, oldCityName);
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                            // The drawer is rebuilt so the location row shows the new city name,
                            // keeping the last points text.
                            setupDrawer(totalRewardsString);
                            dialog.dismiss();
                        }
                    }
            );

            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog window is set to wrap its content in both directions before it is
                // shown.
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
        }
    }

    /**
     * Linear search for the city whose id equals currentCityID. With ids "1", "3", "7" and a
     * current id of "3" it returns 1; with no match it returns 0, so the first city is checked.
     */
    private int findSelection(ArrayList<City> cities) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getCityId().equals(currentCityID))
                return i;
        }

        return 0;
    }

    /**
     * Same hand-off as logout but without clearing stored data: this activity finishes, then
     * LoginActivity starts with CLEAR_TOP.
     */
    private void login() {
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.finish();
        startActivity(i);
    }

    private void logout() {
        // The Facebook session, when there is one, is cleared first, then local login data, and
        // the stored credit is reset to "0" before switching to the login screen.
        Session session = Session.getActiveSession();
        if (session != null)
            session.closeAndClearTokenInformation();
        LocalDataProvider.getInstance(this).clearLogin();
        LocalDataProvider.getInstance(this).setLoggedIn(false);
        LocalDataProvider.getInstance(this).saveUserID("");
        LocalDataProvider.getInstance(this).saveLoginType(LocalDataProvider.LoginType.NONE);
        LocalDataProvider.getInstance(this).saveUserCredit("0");
        // This activity is finished before the login screen starts, so it is not left on the back
        // stack beneath it.
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.finish();
        startActivity(i);
    }

    /**
     * Views with a matching id open the link held in the matching string resource through
     * ACTION_VIEW; any other id falls to the default case and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_rewards_landing_page:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.my_rewards_landing_page))));
                break;

            case R.id.social_facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gosawa_facebook))));
                break;

            case R.id.social_twitter:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gosawa_twitter))));
                break;

            case R.id.social_google_plus:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gosawa_google_plus))));
                break;

            case R.id.social_youtube:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gosawa_youtube))));
                break;

            default:
                break;
        }
    }

    /**
     * Routes a list position to selectItem without the replace option, then closes the drawer.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
            selectItem(position, false);
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * The hardware menu key toggles the drawer and is consumed; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the screen in the intent it was built with and closes the drawer half a second later;
     * a null intent makes the tap do nothing.
     */
    private class SideMenuClickListener implements View.OnClickListener {
        Intent intent;

        public SideMenuClickListener(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onClick(View arg0) {
            if (intent != null) {
                startActivity(intent);
                // The Handler is created on the thread running onClick, so the delayed close runs
                // there after 500 ms, once the new screen has begun to open.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mDrawerLayout.closeDrawer(GravityCompat.START);

                    }
                }, 500);
            }
        }

    }

    /**
     * Starts an async rewards request; a status of 1 shows the total as "N pts" in the header
     * label, stores it in totalRewardsString and rebuilds the drawer with it. For a total of 120
     * all three get "120 pts". Any other status leaves the screen as it was.
     */
    private void setTotalRewards() {
        gettotalrewardstask = new GetRewardsTask(this);
        gettotalrewardstask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<RewardsWrapper>>() {

            @Override
            public void onPostExecute(ServerResponse<RewardsWrapper> response) {
                if (response.getStatus() == 1) {
                    totalRewards.setText(response.getData().getTotalRewards()
                            + " pts");
                    totalRewardsString = response.getData().getTotalRewards()
                            + " pts";
                    setupDrawer(response.getData().getTotalRewards()
                            + " pts");
                }
            }
        });
        gettotalrewardstask.executeAsync();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start of the activity sends a screen view named "Main Menu" to the analytics
        // tracker.
        Tracker t = ApplicationContext.getTracker(this);
        t.setScreenName("Main Menu");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request is handled: an OK result logs a logged-in user out and sends a
        // logged-out user to login; both paths finish this activity.
        if (requestCode == LOGIN) {
            if (resultCode == RESULT_OK) {
                if (LocalDataProvider.getInstance(this).getLoggedIn()) {
                    logout();
                } else {
                    login();
                }
            }
        }
    }

    /**
     * Shows a loading overlay and fetches the categories for currentCityID, which the caller has
     * already set to the new city. The old id and name are carried so a null or empty result can
     * restore them. The overlay's idle button repeats the call with the same old values, so a
     * retry still rolls back to the city from before the first attempt.
     */
    private void getCategories(final String oldCityId, final String oldCityName) {

        final LoadingView mLoadingView = LoadingView.attachToActivity(this, true);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.show();
        mLoadingView.setLoadingText("fetching categories");
        mLoadingView.showLoadingText(true);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                getCategories(oldCityId, oldCityName);
            }
        });
        getdealscategoriestask = new GetDealsCategoriesTask(this);
        getdealscategoriestask
                .setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<CategoryDeals>>>() {

                    @Override
                    public void onPostExecute(
                            ServerResponse<ArrayList<CategoryDeals>> response) {
                        // Status 1 is success, 2 a network error and 3 a data error, each with its
                        // own message; any other status shows the server's message, or a generic
                        // failure text when that message is empty. The overlay is hidden in every
                        // branch.
                        switch (response.getStatus()) {
                            case 1:
                                mLoadingView.hide();
                                if (response.getData() != null) {
                                    // An empty list keeps the previous categories on screen and
                                    // restores the previous city id and name in the drawer.
                                    if (response.getData().size() != 0) {
                                        ((ApplicationContext) getApplicationContext())
                                                .setCategories(response.getData());
                                        // The categories are stored in ApplicationContext first
                                        // and then read back from it, so the fragment gets the
                                        // same list the app now holds.
                                        setupCategories(((ApplicationContext) getApplicationContext())
                                                .getCategories());
                                    } else {
                                        Toast.makeText(MainActivity.this, "The City you selected has no deals", Toast.LENGTH_SHORT).show();
                                        MainActivity.this.currentCityID = oldCityId;
                                        currentCityName = oldCityName;
                                        setupDrawer(totalRewardsString);
                                    }
                                } else {
                                    Toast.makeText(MainActivity.this, "data is empty", Toast.LENGTH_SHORT).show();
                                    MainActivity.this.currentCityID = oldCityId;
                                    currentCityName = oldCityName;
                                    setupDrawer(totalRewardsString);
                                }
                                break;

                            case 3:
                                Toast.makeText(MainActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                                mLoadingView.hide();
                                break;

                            case 2:
                                Toast.makeText(MainActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                                mLoadingView.hide();
                                break;

                            default:

                                if (TextUtils.isEmpty(response.getMessage())) {
                                    Toast.makeText(MainActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MainActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                mLoadingView.hide();
                                break;

                        }

                    }
                });
        // The city id is the only argument given to the task.
        getdealscategoriestask.executeAsync(currentCityID);

    }

    /**
     * instanceof also rules out a null fragment. The city id is set before the categories so the
     * fragment has it when it lays them out.
     */
    private void setupCategories(ArrayList<CategoryDeals> categories) {

        if (fragment instanceof MainFragment) {
            fragment.setCurrentCityID(currentCityID);
            fragment.setupCategories(categories);
        }
    }

    /**
     * The default handling pops the top back stack entry first; if that leaves no entries,
     * closeSearch resets the search flag, the box and the tab strip.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            closeSearch();
        }
    }

    @Override
    protected void onDestroy() {
        // The rewards request is only cancelled when one was started, which happens only for a
        // logged-in user in onCreate.
        if (gettotalrewardstask != null)
            gettotalrewardstask.cancelAsync();
        super.onDestroy();
    }
}
