/*
 * Shows one order's details, taken entirely from the Order passed in the "order" extra, with no
 * server call. onCreate binds the views, hides the image and shows the details block. It then
 * fills the text fields from the order, reformats its date and colours its status.
 */
package com.selnenia.gosawa;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenia.gosawa.server.objects.Order;
import com.selnenia.gosawa.widgets.Header;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyOrdersInformationActivity extends BaseActivity{

    protected Header header;
    protected LinearLayout orderDetailsLinearLayout;
    protected LazyImage orderImageView;
    protected TextView orderIdTextView, orderStatusTextView, orderDateTextView ,totalAmountTextView, brandNameTextView, itemDescTextView;
    protected TextView amountTextView, quantityTextView, paymentMethodTextView, storeCreditsTextView, amountPaidTextView;

    /**
     * Read once in onCreate; when it is null, the views keep their layout values.
     */
    private Order order;

    /**
     * Output pattern: abbreviated month name, two-digit day, four-digit year. It uses the device's
     * default locale, unlike the English parser below.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_my_orders);

        header = (Header) findViewById(R.id.header);
        orderDetailsLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_orderdetails);
        orderIdTextView = (TextView) findViewById(R.id.textview_orderid);
        orderStatusTextView = (TextView) findViewById(R.id.textview_orderstatus);
        orderDateTextView = (TextView) findViewById(R.id.textview_order_date);
        totalAmountTextView = (TextView) findViewById(R.id.textview_total_amount);
        orderImageView = (LazyImage) findViewById(R.id.imageview_order);
        brandNameTextView = (TextView) findViewById(R.id.textview_brand_name);
        itemDescTextView = (TextView) findViewById(R.id.textview_item_desc);
        amountTextView = (TextView) findViewById(R.id.textview_amount);
        quantityTextView = (TextView) findViewById(R.id.textview_quantity);
        paymentMethodTextView = (TextView) findViewById(R.id.textview_payment_method);
        storeCreditsTextView = (TextView) findViewById(R.id.textview_store_credits);
        amountPaidTextView = (TextView) findViewById(R.id.textview_amount_paid);

        Bundle bundle = getIntent().getExtras();
        // Needs extras on the intent; if the activity is started without any, getExtras returns
        // null and this line throws.
        order = bundle.getParcelable("order");

        header.setVisibility(View.VISIBLE);
        header.setMiddleText(getString(R.string.myorders_order_details));
        header.setStartImage(R.drawable.back);
        header.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The image view is always hidden here, so no order image is shown.
        orderImageView.setVisibility(View.GONE);

        orderDetailsLinearLayout.setVisibility(View.VISIBLE);

        if(order != null)
        {
            try {
                // Input pattern is day/month/year, 24-hour time, then an am/pm marker, read in
                // English as the server writes it, whatever the device's locale. On a parse
                // failure the date view keeps its layout state, and the remaining fields are still
                // filled.
                Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.ENGLISH).parse(order.getDate());
                String formattedDate = format.format(date);
                // A non-empty result shows the view with the R.string.myorders_placed label, a
                // space and the date.
                if(formattedDate != null && !formattedDate.isEmpty()){
                    orderDateTextView.setVisibility(View.VISIBLE);
                    orderDateTextView.setText(getString(R.string.myorders_placed) + " " + formattedDate);
                }else{
                    orderDateTextView.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            itemDescTextView.setText(order.getTitle());
            orderIdTextView.setText(getString(R.string.myorders_order) + " " + order.getOrderId());
            // Total and amount paid both show getAmount with "$" prepended as is, with no number
            // formatting applied.
            totalAmountTextView.setText("$" + order.getAmount());
            amountPaidTextView.setText("$" + order.getAmount());
            // The unit price, and the store credits below, use the same plain "$" prefix.
            amountTextView.setText("$" + order.getPrice());
            orderStatusTextView.setText(order.getStatus());
            quantityTextView.setText(order.getQuantity());
            storeCreditsTextView.setText("$" + order.getCredit());
            paymentMethodTextView.setText(order.getMethod());

            // The comparison ignores case, so "Paid" or "PAID" turns the status green; any other
            // status text turns it red.
            if(order.getStatus().equalsIgnoreCase("Paid"))
                orderStatusTextView.setTextColor(getResources().getColor(R.color.myorders_green));
            else
                orderStatusTextView.setTextColor(getResources().getColor(R.color.myorders_red));
        }
        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button finishes the activity directly.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar(){
    }
}
