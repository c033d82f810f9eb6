/*
 * Shows a four-row settings list whose actions are fixed by position: email subscription,
 * notifications toggle, tips toggle, and a last row that reads logout or login from the stored
 * logged-in flag when the list is built. Toggles write straight to LocalDataProvider and refresh
 * the adapter. The overridden finish sets the result for the caller: RESULT_OK when the login or
 * logout row asked for it, otherwise RESULT_FIRST_USER if the tips screen is enabled.
 */
package com.selnenia.gosawa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.gosawa.adapters.SettingsAdapter;
import com.selnenia.gosawa.dialog.LogoutDialog;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.facebook.Session;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {

	private ListView list;
	private SettingsAdapter adapter;
	private ProgressDialog pd;
	private ArrayList<String> titles;
	/**
	 * Set just before finishing from the login or logout row; finish reads it to keep RESULT_OK
	 * rather than switching to RESULT_FIRST_USER.
	 */
	private Boolean loggingOptionActivated = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_list_main);
		// titles has to be built before the adapter is created, because the adapter is given that
		// list.
		buildList();
		list = (ListView) findViewById(R.id.default_list);
		adapter = new SettingsAdapter(this, titles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View arg1, final int position, final long arg3) {
				// These positions must match the order in which buildList fills titles.
				switch (position) {
				case 0:
					// Email subscription is only opened for a logged-in user; otherwise a toast is
					// shown and nothing else happens.
					if (LocalDataProvider.getInstance(SettingsActivity.this).getLoggedIn()) {
						Intent i1 = new Intent(SettingsActivity.this, EmailSubcriptionActivity.class);
						startActivity(i1);
					} else {
						Toast.makeText(SettingsActivity.this, "Please login to access this feature",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					togglePushSettings();
					break;
				case 2:
					toggleShowTips();
					break;
				case 3:
					// A logged-in user confirms through LogoutDialog, and the activity finishes
					// with RESULT_OK only when it reports true. This path clears no stored login
					// data.
					if (LocalDataProvider.getInstance(SettingsActivity.this).getLoggedIn()) {
						LogoutDialog logoutDialog = new LogoutDialog(SettingsActivity.this);
						logoutDialog.show();
						logoutDialog.setDialogListener(new LogoutDialog.DialogListener() {
							@Override
							public void onItemClick(Boolean logout) {
								if (logout) {
									loggingOptionActivated = true;
									setResult(RESULT_OK);
									finish();
								}
							}
						});
					} else {
						login();
					}
					break;
				default:
					break;
				}

			}
		});

		setupActionBar();
	}

	private void buildList() {
		titles = new ArrayList<String>();
		titles.add(getString(R.string.title_email_subcription));
		titles.add(getString(R.string.title_notification));
		titles.add(getString(R.string.title_show_tips));
		// The last label is chosen once here; updateView does not rebuild titles, so it keeps its
		// text until the list is built again.
		if (LocalDataProvider.getInstance(this).getLoggedIn()) {
			titles.add(getString(R.string.title_logout));
		} else {
			titles.add(getString(R.string.title_login));
		}

	}

	private void updateView() {
		// Skipped when the adapter has not been created yet.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void updatePushSettings(final boolean enable) {
		LocalDataProvider.getInstance(this).saveNotification(enable);
		updateView();
	}

	private void togglePushSettings() {
		// Reads the stored value and saves its inverse, so each tap flips the setting; the tips
		// row below works the same way.
		updatePushSettings(!LocalDataProvider.getInstance(this).getNotification());
	}

	private void toggleShowTips() {
		LocalDataProvider.getInstance(this).setShowTipScreen(!LocalDataProvider.getInstance(this).getShowTipScreen());
		updateView();
	}

	private void login() {
		loggingOptionActivated = true;
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * On confirm, closes any active Facebook session, clears the stored login, user id and login
	 * type, marks the user logged out and opens LoginActivity as a fresh task.
	 */
	public void logoutAlertdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.settings_logout_title));
		builder.setMessage(getString(R.string.settings_logout_message));
		builder.setPositiveButton(getString(R.string.settings_logout_button), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				if (Session.getActiveSession() != null)
					Session.getActiveSession().closeAndClearTokenInformation();
				LocalDataProvider.getInstance(SettingsActivity.this).clearLogin();
				LocalDataProvider.getInstance(SettingsActivity.this).setLoggedIn(false);
				LocalDataProvider.getInstance(SettingsActivity.this).saveUserID("");
				LocalDataProvider.getInstance(SettingsActivity.this).saveLoginType(LocalDataProvider.LoginType.NONE);
				Intent i = new Intent(SettingsActivity.this, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// Goes through the overridden finish with loggingOptionActivated still false, so
				// with tips enabled the result becomes RESULT_FIRST_USER before LoginActivity
				// starts.
				SettingsActivity.this.finish();
				startActivity(i);
			}
		});

		builder.setNegativeButton(getString(R.string.settings_logout_cancel), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				// Do nothing
			}
		});

		builder.setCancelable(true);

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void setupActionBar() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		Tracker t = ApplicationContext.getTracker(this);
		t.setScreenName(getString(R.string.sidemenu_settings));
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void finish() {
		// Runs on every exit, including the home button and Back. With tips on and no login option
		// chosen the caller gets RESULT_FIRST_USER; otherwise the result already set, or the
		// default RESULT_CANCELED, is kept.
		if(LocalDataProvider.getInstance(this).getShowTipScreen() && !loggingOptionActivated){
			setResult(RESULT_FIRST_USER);
		}
		super.finish();
	}
}
