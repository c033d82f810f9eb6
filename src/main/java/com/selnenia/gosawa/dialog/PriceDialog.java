/*
 * Lists Price entries in a titleless dialog through PriceDialogAdapter. Tapping one closes the
 * dialog and opens PaymentWebActivity with that price's id. Tapping outside closes the dialog
 * without starting anything.
 */
package com.selnenia.gosawa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnenia.gosawa.PaymentWebActivity;
import com.selnenia.gosawa.R;
import com.selnenia.gosawa.adapters.PriceDialogAdapter;
import com.selnenia.gosawa.server.objects.Price;

import java.util.ArrayList;

/**
 * Allows user to select the price they wish to pay for.
 */
public class PriceDialog extends Dialog{

    private ArrayList<Price> prices;

    public PriceDialog(Context context, ArrayList<Price> prices) {
        super(context);
        this.prices = prices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView on the next line, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.default_dialog_main);

        ListView list = findViewById(R.id.default_dialog_list);
        setCanceledOnTouchOutside(true);

        PriceDialogAdapter adapter = new PriceDialogAdapter(getContext(), prices);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                Intent intent = new Intent(getContext(), PaymentWebActivity.class);
                // The id is passed under the "priceId" key, so anything reading the extra must use
                // the same string. The position indexes directly into prices, the same list that
                // was given to the adapter.
                intent.putExtra("priceId", prices.get(position).getPriceId());
                getContext().startActivity(intent);
            }
        });
    }
}
