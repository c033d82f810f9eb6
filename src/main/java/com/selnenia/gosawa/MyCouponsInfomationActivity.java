/*
 * Shows the details of one coupon, taken as a Parcelable from the "coupon" intent extra, and lets
 * the user call, locate or mark the coupon as used. onCreate fills the text views and starts the
 * QR image loading from the coupon fields. Buttons and the menu item with id coupon_used both lead
 * to markAsUsed. markAsUsed puts a loading overlay over the screen and runs MarkAsUsedTask with
 * the coupon id. Its callback handles the server status: on success the activity returns RESULT_OK
 * with "result" set to "OK" and closes. markasusedtask holds the most recent task so that
 * onDestroy can cancel it.
 */
package com.selnenia.gosawa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.gosawa.dialog.LocationDialog;
import com.selnenia.gosawa.dialog.PhoneCallDialog;
import com.selnenia.gosawa.server.objects.Coupon;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.MarkAsUsedTask;
import com.selnenia.gosawa.widgets.Header;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

@SuppressWarnings("deprecation")
public class MyCouponsInfomationActivity extends BaseActivity implements View.OnClickListener {

    private Header header;

    private TextView name;
    private TextView couponCode;
    private TextView redeem;
    private TextView expirationDate;
    private TextView termsTextView;
    private TextView price;
    private TextView recepient;

    private LazyImage qrCode;

    private LinearLayout usedAvailableLayout;
    private LinearLayout dataLayout;

    private Coupon coupon;

    private MarkAsUsedTask markasusedtask;

    private LoadingView mLoadingView;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.any_coupon_main);

        header = (Header) findViewById(R.id.header);

        name = (TextView) findViewById(R.id.coupon_name);
        couponCode = (TextView) findViewById(R.id.coupon_coupon_code);
        redeem = (TextView) findViewById(R.id.coupon_redeem);
        expirationDate = (TextView) findViewById(R.id.coupon_expiration_date);
        price = (TextView) findViewById(R.id.coupon_price);
        recepient = (TextView) findViewById(R.id.coupon_recepient);
        termsTextView = (TextView) findViewById(R.id.textview_terms);
        qrCode = (LazyImage) findViewById(R.id.coupon_qr_image);
        usedAvailableLayout = (LinearLayout) findViewById(R.id.coupon_available_layout);
        dataLayout = (LinearLayout) findViewById(R.id.coupon_data_layout);

        // The intent must carry a "coupon" extra, because every field set below reads from it.
        coupon = getIntent().getExtras().getParcelable("coupon");

        name.setText(coupon.getTitle());
        recepient.setText(coupon.getRecipient());
        // Currency and price are joined with no space: currency "$" and price "5" show as "$5".
        couponCode.setText("Coupon " + coupon.getCouponCode());
        redeem.setText(coupon.getRedeemCode());
        expirationDate.setText(coupon.getExpiryDate());
        price.setText(coupon.getCurrency() + coupon.getPrice());
        // The QR code loads from the coupon's QR value through LazyImage, using the image buffer
        // from the application's buffer provider.
        qrCode.loadBitmap(((ApplicationContext) getApplicationContext())
                .getBufferProvider().getImageBuffer(), coupon.getQRCode());
        termsTextView.setText(coupon.getFinePrint());

        setupHeader();
    }

    /**
     * Builds a blue, 16-unit TextView that shows plain text and does nothing when clicked.
     */
    public TextView createTextView(String text) {
        TextView calltext = new TextView(this);
        calltext.setText(text);
        calltext.setTextColor(getResources().getColor(R.color.blue));
        calltext.setTextSize(16);

        return calltext;
    }

    /**
     * Builds a 14-unit TextView that shows "Phone: " plus the number and opens the dialer through
     * callNumber when tapped.
     */
    public TextView createTextViewNumber(final String phoneNumber) {
        TextView calltext = new TextView(this);
        calltext.setText("Phone: " + phoneNumber);
        calltext.setTextColor(getResources().getColor(R.color.blue));
        calltext.setClickable(true);
        calltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callNumber(phoneNumber);
            }
        });
        calltext.setTextSize(14);

        return calltext;
    }


    @Override
    public void onClick(View view) {
        // The call and locate cases work the same way: a dialog opens only when the coupon has a
        // non-null, non-empty location list. Otherwise a toast says the feature is unavailable.
        switch (view.getId()) {
            //	Call Us
            case R.id.coupon_call:

                if (coupon.getLocations() != null) {
                    if (coupon.getLocations().size() != 0)
                        new PhoneCallDialog(this, coupon.getLocations()).show();
                    else
                        Toast.makeText(this, "Phone call is unavailable", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "Phone call is unavailable", Toast.LENGTH_SHORT).show();
                break;

            //	Locations
            case R.id.coupon_locate:

                if (coupon.getLocations() != null) {
                    if (coupon.getLocations().size() != 0)
                        new LocationDialog(this, coupon.getLocations()).show();
                    else
                        Toast.makeText(this, "Location is unavailable", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "Location is unavailable", Toast.LENGTH_SHORT).show();
                break;

            case R.id.coupon_used:

                markAsUsed();

                break;
        }
    }

    private void setupHeader() {

        header.setMiddleImage(R.drawable.header_logo);
        header.setStartImage(R.drawable.back);

        header.setOnStartClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The coupon_used menu appears only when the "title" extra matches the available-coupons
        // string, so expired and used coupons cannot be marked used from the menu.
        String title = getIntent().getExtras().getString("title");

        if (title.equals(getString(R.string.my_coupons_available))) {
            getMenuInflater().inflate(R.menu.available_coupon_menu, menu);

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Shares its id with the on-screen used button in onClick, so both start the same
            // request.
            case R.id.coupon_used:
                markAsUsed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void markAsUsed() {

        // A new overlay is attached on every call, including retries from the idle button.
        mLoadingView = LoadingView.attachToActivity(this, true);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        // Pressing the idle button runs the whole flow again, with a new overlay and a new task.
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView view) {
                super.OnIdleButtonClick(view);
                markAsUsed();
            }
        });

        markasusedtask = new MarkAsUsedTask(this);

        markasusedtask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Object>>() {

            @Override
            public void onPostExecute(ServerResponse<Object> result) {

                // Status 1 means success, 2 a network error and 3 a data error. Any other value
                // shows the server message, or a general failure text when the message is empty.
                int resultValue = result.getStatus();

                switch (resultValue) {

                    //success
                    case 1:
                        Toast.makeText(MyCouponsInfomationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();

                        Intent data = new Intent();
                        // MyCouponsActivity.onActivityResult looks for exactly this "result" value
                        // of "OK" before it rebuilds its tabs.
                        data.putExtra("result", "OK");
                        setResult(RESULT_OK, data);

                        finish();
                        break;

                    case 2:
                        Toast.makeText(MyCouponsInfomationActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                        // Only the network error case calls setLoading(false) instead of hide.
                        // This leaves the overlay in its idle state, where the retry listener set
                        // above can start markAsUsed again.
                        mLoadingView.setLoading(false);
                        break;

                    case 3:
                        Toast.makeText(MyCouponsInfomationActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;

                    default:
                        if (TextUtils.isEmpty(result.getMessage())) {
                            Toast.makeText(MyCouponsInfomationActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyCouponsInfomationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        mLoadingView.hide();
                        break;
                }
            }
        });

        // The coupon id is sent to the task as a string.
        markasusedtask.executeAsync(String.valueOf(coupon.getId()));

    }

    @Override
    protected void onDestroy() {

        if (markasusedtask != null) {
            // Cancels the task that is still pending, so its callback does not run against an
            // activity that is being destroyed.
            markasusedtask.cancelAsync();
        }

        super.onDestroy();
    }

    private void callNumber(String phoneNumber) {

        if (!TextUtils.isEmpty(phoneNumber)) {
            // ACTION_DIAL opens the dialer with the number filled in but does not start the call
            // itself.
            Intent call = new Intent(Intent.ACTION_DIAL);
            call.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(call);
        } else {
            Toast.makeText(MyCouponsInfomationActivity.this, "Phone call is unavailable", Toast.LENGTH_SHORT).show();
        }

    }
}
