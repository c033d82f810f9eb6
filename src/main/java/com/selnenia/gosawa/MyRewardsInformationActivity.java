/*
 * Shows the description, points and date of one Reward that the starting intent carries under the
 * key "reward"; the home item closes the screen.
 */
package com.selnenia.gosawa;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.selnenia.gosawa.server.objects.Reward;

public class MyRewardsInformationActivity extends BaseActivity {
    private static final int maxLength = 99;
    private TextView name, points, date;
    private Reward reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rewards_information_main);

        name = (TextView) findViewById(R.id.my_rewards_information_name);
        points = (TextView) findViewById(R.id.my_rewards_information_points);
        date = (TextView) findViewById(R.id.my_rewards_information_date);

        // Needs an extras bundle holding a parcelable Reward under "reward". Without extras
        // getExtras() returns null and this line throws, and a missing entry leaves reward null,
        // which fails on the next line.
        reward = getIntent().getExtras().getParcelable("reward");

        name.setText(reward.getDescription());
        points.setText(reward.getPoints());
        date.setText(reward.getDate());

        setupActionBar();
    }

    private void setupActionBar() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
