/*
 * Shows a titleless list of cities through CitySpinnerAdapter and reports the tapped row index to
 * a CityListener. The constructor only stores the context, list and initial selection. The views
 * and adapter are built in onCreate. A tap closes the dialog first and then calls the listener, if
 * one has been set by then.
 */
package com.selnenia.gosawa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnenia.gosawa.R;
import com.selnenia.gosawa.adapters.CitySpinnerAdapter;
import com.selnenia.gosawa.server.objects.City;

import java.util.ArrayList;

public class CitySpinnerDialog extends Dialog {

    public CitySpinnerDialog(Context context, ArrayList<City> cities, int selectedPosition) {
        super(context);
        this.context = context;
        this.cities = cities;
        this.selectedPosition = selectedPosition;
    }

    CitySpinnerAdapter adapter;
    ListView list;

    CityListener listener;

    Context context;
    ArrayList<City> cities;
    int selectedPosition;

    public void setListener(CityListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.default_dialog_main);

        list = findViewById(R.id.default_dialog_list);

        // selectedPosition is handed to the adapter unchanged.
        adapter = new CitySpinnerAdapter(context, cities, selectedPosition);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();

                // The position is the row index in cities, so the caller looks up the City itself;
                // with no listener set, a tap only closes the dialog.
                if (listener != null)
                    listener.onEventClick(position);
            }
        });
    }

    public interface CityListener {
        void onEventClick(int pos);
    }

}
