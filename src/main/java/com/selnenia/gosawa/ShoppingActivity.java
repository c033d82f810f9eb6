/*
 * Shows one deal's detail screen: the Deal parcelled into the launching intent is rendered by
 * drawDeal into title, countdown, highlights, description, images, company info, price options, a
 * locations pager and a map. When the deal came from search, the passed deal is drawn at once and
 * GetDealDetailsTask then fetches the full record; on success that record replaces the deal field
 * and drawDeal runs again. drawDeal is therefore written to be repeated, by cancelling, clearing
 * or overwriting what an earlier draw created. The locations pager and the map share
 * selectedLocation, which the directions and call buttons read. The chosen price row's index feeds
 * the buy action, which goes to payment when logged in and otherwise opens a login dialog.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.gosawa.adapters.LocationsPagerAdapter;
import com.selnenia.gosawa.dialog.FinePrintDialog;
import com.selnenia.gosawa.dialog.LoginDialog;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.objects.Deal;
import com.selnenia.gosawa.server.objects.Location;
import com.selnenia.gosawa.server.objects.Price;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetDealDetailsTask;
import com.selnenia.gosawa.utils.MapUtils;
import com.selnenia.gosawa.utils.Utils;
import com.selnenia.gosawa.widgets.AdGallery;
import com.selnenia.gosawa.widgets.AspectRatioImageView;
import com.selnenia.gosawa.widgets.Header;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ShoppingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Multiplier from seconds to milliseconds, used for the deadline, the timer interval and the
     * countdown formatting.
     */
    private static int ONE_SECOND_IN_MILLISECONDS = 1000;
    private Deal deal;
    private TextView name;
    private TextView timeLeft;
    private TextView highlights, description;
    private TextView finePrint;
    private WebView descWebView;
    private TextView companyName;
    private TextView companyDescription;
    private TextView aboutTitle;
    private View getDirectionButton;
    private View callButton;
    private LinearLayout optionsLinearLayout;
    private Price chosenPrice;
    /**
     * Index into deal.getPrices() of the selected option. It starts at 0, so the first option is
     * checked and bought unless the user picks another, and it keeps its value when the option
     * rows are redrawn.
     */
    private int chosenPriceIndex = 0;
    private FinePrintDialog dialog;
    /**
     * Held so that a redraw or onDestroy can cancel the running countdown.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout descImagesLayout;
    private CirclePageIndicator indicator;

    /**
     * Location currently shown in the locations pager, set by updateSelectedLocation. It stays
     * null until a deal with locations is drawn, and the directions and call buttons then answer
     * with a toast.
     */
    Location selectedLocation;
    ViewPager locationsViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_main);
        // The launching intent must carry extras holding a parcelable "deal"; every other method
        // reads this field.
        deal = getIntent().getExtras().getParcelable("deal");

        name = (TextView) findViewById(R.id.shopping_name);
        timeLeft = (TextView) findViewById(R.id.shopping_left_to_buy);
        highlights = (TextView) findViewById(R.id.shopping_higlights);
        description = (TextView) findViewById(R.id.shopping_description);
        optionsLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_options);
        finePrint = (TextView) findViewById(R.id.shopping_fine_print);
        descWebView = (WebView) findViewById(R.id.shopping_description_web);
        companyName = (TextView) findViewById(R.id.shopping_company_name);
        companyDescription = (TextView) findViewById(R.id.shopping_company_description);
        aboutTitle = (TextView) findViewById(R.id.textview_about_title);
        indicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);

        getDirectionButton = findViewById(R.id.button_get_direction);
        callButton = findViewById(R.id.button_call);

        locationsViewPager = (ViewPager) findViewById(R.id.viewpager_locations);
        // Turning off clipping and adding 200 px of side padding lets the neighbouring location
        // cards show at the pager's edges, 30 px apart.
        locationsViewPager.setClipToPadding(false);
        locationsViewPager.setPadding(200, 0, 200, 0);
        locationsViewPager.setPageMargin(30);
        locationsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a card makes its location the selected one and pins it on the map.
                updateSelectedLocation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mGallery = (AdGallery) findViewById(R.id.shopping_adgallery);

        // The gallery gets the fragment manager here, before drawDeal starts it with the deal's
        // images.
        mGallery.setFragmentManager(getSupportFragmentManager());

        setupHeader();
        // A search hit is drawn at once from the partial deal, then drawn again when the full
        // details arrive.
        if (deal.isFromSearch) {
            drawDeal();
            getDealDetails();
            setupHeader();
        } else {
            drawDeal();
        }

    }

    /**
     * Fetches the full deal by id in the background behind an overlay loading view. On success it
     * swaps in the returned deal and redraws. The idle-button listener calls this method again,
     * which creates a new loading view and a new task each time.
     */
    private void getDealDetails() {
        final LoadingView mLoadingView = LoadingView.attachToActivity(this, true);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                getDealDetails();
            }
        });
        GetDealDetailsTask task = new GetDealDetailsTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<HashMap<String, Deal>>>() {
            @Override
            public void onPostExecute(ServerResponse<HashMap<String, Deal>> result) {
                // Status 1 is success, and 2 and 3 show network and data messages. Any other
                // status shows the server's message, or a generic failure text when that message
                // is empty. The default label sits before cases 2 and 3, but Java still matches
                // those cases first, and every branch breaks.
                switch (result.getStatus()) {
                    case 1:
                        mLoadingView.hide();
                        deal = result.getData().get("");
                        drawDeal();
                        break;
                    default:
                        if (TextUtils.isEmpty(result.getMessage())) {
                            Toast.makeText(ShoppingActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShoppingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        mLoadingView.hide();
                        break;
                    case 2:
                        Toast.makeText(ShoppingActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                        // Unlike the other outcomes, a network failure does not hide the loading
                        // view; it stays attached with loading turned off.
                        mLoadingView.setLoading(false);
                        break;
                    case 3:
                        Toast.makeText(ShoppingActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;

                }

            }
        });
        // The deal id is passed to the task as a string.
        task.executeAsync(String.valueOf(deal.getId()));
    }

    /**
     * Milliseconds left before the deal closes, computed by drawDeal from the stored deadline; 0
     * means the deal has ended.
     */
    private long time;

    /**
     * Renders the current deal field into every view, then restarts the countdown, the gallery
     * auto-scroll and tracking. It runs once on create and again after details are fetched, so
     * each part cancels, clears or overwrites what the previous draw left.
     */
    private void drawDeal() {

        // With no locations there is nothing to map or route to, so both the map and the
        // directions button are hidden; a redraw with locations (a search hit's fetched details)
        // shows them again.
        if (deal.getLocations() == null || deal.getLocations().size() == 0) {
            findViewById(R.id.map_layout).setVisibility(View.GONE);
            getDirectionButton.setVisibility(View.GONE);
        } else {
            findViewById(R.id.map_layout).setVisibility(View.VISIBLE);
            getDirectionButton.setVisibility(View.VISIBLE);
            locationsViewPager.setAdapter(new LocationsPagerAdapter(this, deal.getLocations()));
        }

        // The call button is shown only when the deal lists phone numbers, although the number
        // dialled comes from the selected location.
        if (deal.getPhoneNumber() == null || deal.getPhoneNumber().size() == 0) {
            callButton.setVisibility(View.GONE);
        } else {
            callButton.setVisibility(View.VISIBLE);
        }

        // The deadline is fixed once, as now plus getTimeLeftToBuy seconds, and stored on the
        // deal, so a redraw of the same deal counts down to the same moment. For example, 120
        // seconds left gives a deadline 120000 ms after the first draw. A deal whose deadline is
        // already nonzero keeps it.
        if (deal.getTimeLeftDate() == 0) {
            deal.setTimeLeftDate(new Date(Calendar.getInstance().getTime().getTime() + (deal.getTimeLeftToBuy()*ONE_SECOND_IN_MILLISECONDS)).getTime());
        }

        // Selects the first location, which matches the pager's first page. The call returns early
        // when the deal has no locations, leaving selectedLocation as it was.
        updateSelectedLocation(0);
        getDirectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Directions need both coordinates as non-null, non-empty strings. Any exception
                // while starting the maps activity is caught and reported with a toast.
                if (selectedLocation != null) {
                    if (selectedLocation.getLatitude() == null || selectedLocation.getLongitude() == null) {
                        Toast.makeText(ShoppingActivity.this, "Error detected with Longitude/Latitude values", Toast.LENGTH_SHORT).show();
                    } else if (!selectedLocation.getLatitude().equals("") && !selectedLocation.getLongitude().equals("")) {
                        try {
                            locate(selectedLocation.getLatitude(), selectedLocation.getLongitude());
                        } catch (Exception e) {
                            Toast.makeText(ShoppingActivity.this, "Error loading map", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ShoppingActivity.this, "Error detected with Longitude/Latitude values", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShoppingActivity.this, "Location is unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedLocation != null) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + selectedLocation.getPhone()));
                    startActivity(callIntent);
                } else {
                    Toast.makeText(ShoppingActivity.this, "Phone call is unavailable", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Date currentDate = Calendar.getInstance().getTime();

        // A deadline that has already passed gives 0, which shows "Time's up!" instead of starting
        // a timer.
        if (currentDate.before(new Date(deal.getTimeLeftDate()))) {
            time = deal.getTimeLeftDate() - currentDate.getTime();
        } else {
            time = 0;
        }

        if (deal != null && deal.getImage() != null) {
            mGallery.startGallery(deal.getImage());
        }

        // A redraw replaces the running countdown instead of adding a second one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer ticks every second from the remaining milliseconds. For example, 90061000 ms
        // left first reads "1d 1h 1m 1s left".
        if (time != 0) {
            countDownTimer = new MyCountDownTimer(time, ONE_SECOND_IN_MILLISECONDS).start();
        } else {
            timeLeft.setText("Time's up!");
        }


        name.setText(deal.getTitle());

        if (deal.getHighlights() != null) {
            // Each highlight becomes a dash-prefixed line before HTML parsing, so ["A", "B"] gives
            // "-A<br></br>-B<br></br>".
            String html_highlights = "";
            for (int i = 0; i < deal.getHighlights().size(); i++) {
                html_highlights += "-" + deal.getHighlights().get(i) + "<br></br>";
            }
            highlights.setText(Html.fromHtml(html_highlights));
        }

        if (deal.getFinePrint() != null) {
            finePrint.setText(Html.fromHtml(deal.getFinePrint()));

        }

        if (deal.getDescription() != null) {
            // A description that mentions the YouTube host is rendered in the WebView with
            // JavaScript on, so embedded players can run. Any other description goes through
            // Html.fromHtml in the plain TextView, with clickable links.
            if (deal.getDescription().toLowerCase().contains("www.youtube.com")) {

                description.setVisibility(View.GONE);
                descWebView.setVisibility(View.VISIBLE);

                // Enable Javascript
                WebSettings webSettings = descWebView.getSettings();
                descWebView.setWebChromeClient(new WebChromeClient() {

                });
                descWebView.setWebViewClient(new WebViewClient());
                webSettings.setJavaScriptEnabled(true);
                try {
                    // URLEncoder turns spaces into plus signs, which loadData would show
                    // literally, so they are turned back into spaces. A literal plus in the text
                    // was encoded as %2B and is left unaffected.
                    descWebView.loadData(java.net.URLEncoder.encode(deal.getDescription(), "utf-8").replaceAll("\\+", " "), "text/html", "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                description.setText(Html.fromHtml(deal.getDescription()));
                description.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        descImagesLayout = (LinearLayout) findViewById(R.id.desc_images);


        // The images of an earlier draw are removed, so a redraw does not show them twice.
        for (int i = descImagesLayout.getChildCount() - 1; i >= 0; i--) {
            if (descImagesLayout.getChildAt(i) instanceof AspectRatioImageView)
                descImagesLayout.removeViewAt(i);
        }
        // Images are added in list order, and addDescImages places each one just before the
        // layout's last two children.
        if (deal.getDealDescImages() != null) {
            for (int i = 0; i < deal.getDealDescImages().size(); i++) {
                addDescImages(deal.getDealDescImages().get(i).getSrc());
            }
        }

        // The company views are made visible only when non-empty text arrives; empty values leave
        // them as they were.
        if (!TextUtils.isEmpty(deal.getCompanyName())) {
            companyName.setText(Html.fromHtml(deal.getCompanyName()));
            companyName.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(deal.getCompanyDescription())) {
            // The about title is built from the company name, even when only the description is
            // present.
            aboutTitle.setText(getString(R.string.about) + " " + deal.getCompanyName());
            companyDescription.setText(Html.fromHtml(deal.getCompanyDescription()));
            companyDescription.setMovementMethod(LinkMovementMethod.getInstance());
            companyDescription.setVisibility(View.VISIBLE);
        }


        // Option rows are drawn only when the deal has at least one price.
        if (deal.getPrices() != null && !deal.getPrices().isEmpty()) {
            drawDealOptions();
        }

        // Removing first leaves a single pending auto-scroll, the first one SCROLL_DELAY ms from
        // now; onStop removes it again.
        mGallery.getHandler().removeCallbacks(mGallery.getScrollPage());
        mGallery.getHandler().postDelayed(mGallery.getScrollPage(), AdGallery.SCROLL_DELAY);

        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(mGallery);
        indicator.setFillColor(ContextCompat.getColor(getApplicationContext(),R.color.indicator_fill));
        indicator.setPageColor(ContextCompat.getColor(getApplicationContext(),R.color.indicator_page));
        indicator.setStrokeWidth(0);

        // Each draw sends a screen view to analytics named after the deal title, so a search hit
        // is reported twice: once for the passed deal and once after its details arrive.
        Tracker tracker = ApplicationContext.getTracker(this);
        if (deal != null)
            tracker.setScreenName(deal.getTitle());
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Opens a maps view of the coordinates through a query URI with zoom level 12, inserting lat
     * and lon exactly as given.
     */
    private void locate(String lat, String lon) {
        String uriString = String.format("http://maps.google.com/?q=%s,%s&z=%s", lat, lon, 12);
        Intent mapsIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriString));
        if (!MapUtils.isAppInstalled(this, "com.google.android.apps.maps")) {
            mapsIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(mapsIntent);
        } else {
            startActivity(mapsIntent);
        }
    }

    /**
     * Makes the location at index the selected one and, once the map fragment is ready, drops a
     * pin there and centres the camera at zoom 15. Coordinates that are missing, empty or not
     * parseable as doubles skip the map update but still change selectedLocation.
     */
    private void updateSelectedLocation(int index) {

        if (deal.getLocations() == null || deal.getLocations().size() <= 0)
            return;

        // index must fall within the locations list; the pager supplies positions from an adapter
        // built on the same list.
        selectedLocation = deal.getLocations().get(index);

        // Load map
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        if (mapFragment != null) {
            LatLng markerLatLng = null;
            if (selectedLocation.getLatitude() != null && !selectedLocation.getLatitude().isEmpty()
                    && selectedLocation.getLongitude() != null && !selectedLocation.getLongitude().isEmpty())
                try {
                    markerLatLng = new LatLng(Double.parseDouble(selectedLocation.getLatitude()), Double.parseDouble(selectedLocation.getLongitude()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            if (markerLatLng != null) {
                final LatLng finalMarkerLatLng = markerLatLng;
                // getMapAsync delivers the map through a callback, so the callback captures a
                // final copy of the position.
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(finalMarkerLatLng);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                        googleMap.addMarker(markerOptions);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(finalMarkerLatLng, 15));
                        googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                        // Zoom to level 15, animating over one second.
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
                    }
                });
            }
        }

    }

    /**
     * Draw radio button options
     */
    private void drawDealOptions() {
        // Every click redraws all rows from scratch, so only the row at chosenPriceIndex ends up
        // checked.
        optionsLinearLayout.removeAllViews();

        for (int i = 0; i < deal.getPrices().size(); i++) {
            final Price price = deal.getPrices().get(i);
            final int finalI = i;
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_deal_options, optionsLinearLayout, false);
            final RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.radiobutton);
            TextView textViewDesc = (TextView) itemView.findViewById(R.id.textview_option_desc);
            TextView textViewNumBought = (TextView) itemView.findViewById(R.id.textview_number_bought);
            TextView textViewPercentage = (TextView) itemView.findViewById(R.id.textview_percentage);
            TextView textViewOriginalPrice = (TextView) itemView.findViewById(R.id.textview_original_price);
            TextView textViewOfferPrice = (TextView) itemView.findViewById(R.id.textview_offer_price);

            radioButton.setChecked(i == chosenPriceIndex);

            // Odd rows get the option background colour and even rows white, which gives
            // alternating stripes.
            if (i % 2 != 0) {
                itemView.setBackgroundColor(getResources().getColor(R.color.deal_details_option_bg));
            } else {
                itemView.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // A click anywhere on the row selects that option and rebuilds the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chosenPrice = deal.getPrices().get(finalI);
                    chosenPriceIndex = finalI;
                    radioButton.setChecked(true);
                    drawDealOptions();
                }
            });

            textViewDesc.setText(price.getDescription());
            // The offer price shows the deal currency followed directly by the price, with no
            // separator.
            textViewOfferPrice.setText(deal.getCurrency() + price.getPrice());
            optionsLinearLayout.addView(itemView);
        }
    }

    /**
     * Sets the header title from the "catName" extra, wires the start icon to back navigation and
     * wires the end icon to sharing.
     */
    private void setupHeader() {
        Header header = (Header) findViewById(R.id.header);
        header.setMiddleText(getIntent().getExtras().getString("catName"));
        header.setStartImage(R.drawable.back);
        header.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        header.setEndImage(R.drawable.navigation_share);
        header.setOnEndClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // Stops the gallery auto-scroll while the screen is hidden; drawDeal is where the
        // auto-scroll is posted again.
        mGallery.getHandler().removeCallbacks(mGallery.getScrollPage());
        super.onStop();
    }

    /**
     * Formats a millisecond count as "Xd Yh Zm Ws left", leaving out leading zero units, and
     * returns an empty string above 259200 seconds (3 days). Once a larger unit appears, smaller
     * units stay even at zero: 3605 s gives "1h 0m 5s left" and 45 s gives "45s left". Each unit
     * subtracts the larger ones: 90061 s gives 1 day, 25 - 24 = 1 hour, 1501 - 1440 - 60 = 1
     * minute and 90061 mod 60 = 1 second.
     */
    private String timeCalculate(long time) {
        String date = "";
        long second = (time / ONE_SECOND_IN_MILLISECONDS);

        if (second > 259200) {
            return "";
        }

        long day = (long) Math.round(second) / 86400;
        if (day != 0) {
            date += day + "d ";
        }
        long hour = ((long) Math.round(second) / 3600) - (24 * day);
        if (day != 0 || hour != 0) {
            date += hour + "h ";
        }
        long min = ((long) (Math.round(second) / 60) - (24 * 60 * day) - (hour * 60));
        if (day != 0 || hour != 0 || min != 0) {
            date += min + "m ";
        }
        long sec = (((long) Math.round(second)) % 60);
        date += sec + "s left";

        return date;
    }

    /**
     * Updates the time-left label on every tick and shows "Time's up!" when it finishes, writing
     * through the activity's timeLeft view.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timeLeft.setText("Time's up!");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // An empty string means more than three days remain, so the label is hidden.
            if (timeCalculate(millisUntilFinished).isEmpty()) {
                timeLeft.setVisibility(View.GONE);
            } else {
                timeLeft.setText(timeCalculate(millisUntilFinished));
            }

        }
    }

    private AdGallery mGallery;


    /**
     * Acts only on the buy-now button; any other view passed here does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shopping_buy_now) {

            // Logged-in users go to payment with the priceId of the selected option; everyone else
            // gets a login dialog.
            if (LocalDataProvider.getInstance(this).getLoggedIn()) {

                if (deal.getPrices() == null) {
                    Toast.makeText(this, "Location is unavailable", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (deal.getPrices().size() == 0) {
                    Toast.makeText(this, "Buying option unavailable", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(ShoppingActivity.this, PaymentWebActivity.class);
                // chosenPriceIndex stays 0 unless a row was clicked, so the first option is bought
                // by default.
                Price price = deal.getPrices().get(chosenPriceIndex);
                intent.putExtra("priceId", price.getPriceId());

                startActivity(intent);
            } else {
                LoginDialog loginDialog = new LoginDialog(ShoppingActivity.this);
                loginDialog.setDialogListener(new LoginDialog.DialogListener() {
                    @Override
                    public void onItemClick(Boolean isLoggedIn) {
                        // After a successful login, the screen finishes with RESULT_OK rather than
                        // going on to payment, and the caller acts on that result.
                        if(isLoggedIn){
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                loginDialog.show();
            }

        }
    }


    /**
     * Adds one description image that shows a placeholder until its bitmap loads through the
     * application's shared image buffer. The URL first passes through Utils.replaceSpace.
     */
    private void addDescImages(String URL) {
        AspectRatioImageView image = new AspectRatioImageView(this);
        image.setDefaultResource(R.drawable.place_holder_deals);
        image.loadBitmap(
                ((ApplicationContext) getApplicationContext())
                        .getBufferProvider().getImageBuffer(),
                Utils.replaceSpace(URL));
        // Inserting at childCount - 2 keeps the layout's last two children below the images; with
        // 4 children, the image goes to index 2. The layout must hold at least two children, or
        // the index is negative.
        descImagesLayout.addView(image, descImagesLayout.getChildCount() - 2);
    }


    /**
     * Shares the deal title and URL as plain text, separated by a blank line, under a fixed
     * subject.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSubject = "I think this Gosawa Deal would interest you";
        String shareBody = deal.getTitle() + "\n\n" + deal.getUrl();
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(sharingIntent);
    }

    @Override
    protected void onDestroy() {

        // Before destruction, dismisses any dialog, cancels the timer so that no later tick writes
        // to the views, and stops the WebView.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (descWebView != null) {
            descWebView.stopLoading();
            descWebView.loadUrl("");
            descWebView.reload();

            descWebView = null;
        }

        super.onDestroy();
    }


}
