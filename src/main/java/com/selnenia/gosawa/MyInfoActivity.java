/*
 * Shows the signed-in user's profile in editable fields and sends edits back to the server.
 * onCreate wires the views and builds the city list with a placeholder at index 0, then starts
 * GetUserInfoTask. That task's success callback fills the fields through setupUserInfo, which also
 * sets citySpinnerSelectedPosition and cityID from the loaded city. Saving can start from the save
 * button or from the keyboard's Go action on the phone field; it proceeds only when
 * checkIfUserChangedInfo and saveInfo both return true, and then EditUserInfoTask sends the field
 * texts plus cityID. The loaded UserInfo is kept in info as the baseline for change checks, and
 * both tasks are cancelled in onDestroy.
 */
package com.selnenia.gosawa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.gosawa.dialog.CitySpinnerDialog;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.local.objects.DropDownItem;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.City;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.server.objects.UserInfo;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.EditUserInfoTask;
import com.selnenia.gosawa.threading.tasks.GetUserInfoTask;
import com.selnenia.gosawa.widgets.Header;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * Represents the My Info activity on the app. shows user info
 * that User is able to edit all of it
 *
 */
public class MyInfoActivity extends BaseActivity
		implements View.OnClickListener, LoadingView.LoadingViewListener {
	
	/**
	 * Replaced on the first load and on every retry, so onDestroy cancels only the most recent
	 * load task.
	 */
	private GetUserInfoTask getuserinfotask;
	/**
	 * Replaced by each EditUserInfo call, so only the latest save task is cancelled in onDestroy.
	 */
	private EditUserInfoTask edituserinfotask;
	/**
	 * Overlay shared by loading and saving; whichever of getUserInfo or EditUserInfo ran last sets
	 * its idle-state listener, so a retry repeats that call.
	 */
	private LoadingView mLoadingView;

	private Header header;

	private EditText firstName, lastName, email, phoneNumber;
	private TextView city;
	private Button changeSetPassword;
	
	/**
	 * Placeholder with id "0" and the R.string.registration_city label, kept at index 0 of cities,
	 * so positions here are one more than positions in the application's own city list.
	 */
	private City dummyCity;
	private ArrayList<City> cities;
	/**
	 * Index into cities, where 0 is the placeholder entry. getCityNameByCityID and the
	 * chooseLocation dialog change it; the CitySpinnerDialog listener is replaced in onCreate.
	 */
	private int citySpinnerSelectedPosition = 0;
	
	/**
	 * Starts as an empty UserInfo rather than null, so change checks made before the load finishes
	 * compare against that empty object; only a successful load replaces it, and a save does not.
	 */
	private UserInfo info = new UserInfo();

	/**
	 * The loaded user's city id, set by getCityNameByCityID and replaced by a city picked in the
	 * chooseLocation dialog, so a save without picking a city sends the stored one.
	 */
	private String cityID="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_main);

		header = (Header) findViewById(R.id.header);

		firstName = (EditText) findViewById(R.id.my_info_first_name);
		lastName = (EditText) findViewById(R.id.my_info_last_name);
		email = (EditText) findViewById(R.id.my_info_email);
		phoneNumber = (EditText) findViewById(R.id.my_info_phone_number);
		city = (TextView) findViewById(R.id.my_info_city);
		changeSetPassword = (Button) findViewById(R.id.my_info_password);
		
		// Accounts that signed in through Facebook get the set-password wording on the same
		// button, which onClick still sends to ChangePasswordActivity.
		if(LocalDataProvider.getInstance(this).getLoginType() == LocalDataProvider.LoginType.FACEBOOK)
			changeSetPassword.setText(getString(R.string.registration_set_facebook_password));
		
		header.setMiddleText(getString(R.string.my_profile_title));
		header.setStartImage(R.drawable.back);
		header.setOnStartClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		phoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                	// The change check runs first; because of the short-circuit, blank-field
                	// errors are only marked when something differs from the loaded profile.
                	if(checkIfUserChangedInfo() && saveInfo()){
						EditUserInfo();
					}else{
						Toast.makeText(MyInfoActivity.this,"please change or fill fields to update your profile",Toast.LENGTH_SHORT).show();
					}
                    // handled stays false even after the Go action is acted on, so the keyboard's
                    // default handling for that action still runs.
                    handled = false;
                }
                return handled;
            }
        });
		
		setupActionBar();
		// Attached before getUserInfo, which shows the overlay immediately.
		mLoadingView = LoadingView.attachToActivity(this, true);
		mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
		mLoadingView.setLoadingViewListener(this);
		// Must run before getUserInfo, since the load's success path looks up the city name in the
		// list built here.
		setupCitySpinner();

		getUserInfo();
		city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				chooseLocation();

			}
		});

	}

	/**
	 * Lists the application's cities in a single-choice AlertDialog and shows nothing when that
	 * list is null. A pick updates the label, cityID and citySpinnerSelectedPosition together.
	 */
	private void chooseLocation() {
		final Cities cities = ((ApplicationContext) getApplicationContext()).getCities();
		if (cities != null) {

			ArrayList<DropDownItem> citiesList = new ArrayList<DropDownItem>();

			// Names are stored in the same order as cities.getCities(), so a dialog row index also
			// indexes that list.
			final String[] citiesNames=new String[cities.getCities().size()];
			for(int i=0;i<cities.getCities().size();i++)
			{citiesList.add(new DropDownItem(cities.getCities().get(i).getCityName(), cities.getCities().get(i).getCityId()));
			citiesNames[i]=cities.getCities().get(i).getCityName();
			}
			ArrayAdapter<String> adapter=new ArrayAdapter<>(this,android.R.layout.select_dialog_item,citiesNames);
			AlertDialog.Builder builder =new AlertDialog.Builder(this);
			// The checked row starts at 0, the first real city, whatever city is currently set.
			builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() { public void onClick
			(DialogInterface dialog, int which) { city.setText(citiesNames[which]);
				cityID= cities.getCities().get(which).getCityId();
				// Adds 1 for the placeholder at index 0 of the cities field. Picking the first row
				// (which = 0) gives position 1, the same city, as long as the application list has
				// not changed since setupCitySpinner copied it.
				citySpinnerSelectedPosition = which + 1;
				dialog.dismiss(); } });
			AlertDialog alert=builder.create();
			Window window = alert.getWindow();
			if(window != null){
				window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			alert.show();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar home button closes the screen directly instead of going through
		// onBackPressed.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns false when any text field is blank or the city label still shows the placeholder
	 * text. Blank text fields get a "Required field" error, while an unchosen city shows up only
	 * in the false result.
	 */
	private boolean saveInfo(){
		if(firstName.getText().toString().equals("") || lastName.getText().toString().equals("") || email.getText().toString().equals("") || city.getText().equals(getString(R.string.registration_city))  || phoneNumber.getText().toString().equals("")){
			if(firstName.getText().toString().equals(""))
				firstName.setError("Required field");
			if(lastName.getText().toString().equals(""))
				lastName.setError("Required field");
			if(email.getText().toString().equals(""))
				email.setError("Required field");
			if(phoneNumber.getText().toString().equals(""))
				phoneNumber.setError("Required field");
			return false;
		}
		
		return true;
	}
	@Override
	public void onClick(View v) {
		// The password button opens ChangePasswordActivity. Save uses the same gate as the Go
		// action, so one toast covers both an unchanged profile and missing fields.
		switch (v.getId()) {
			case R.id.my_info_password:
				Intent intent = new Intent(MyInfoActivity.this, ChangePasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.my_info_save:
				if(checkIfUserChangedInfo() && saveInfo()){
					EditUserInfo();
				}else{
					Toast.makeText(MyInfoActivity.this,"please change or fill fields to update your profile",Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	/**
	 * Fills the cities field with the placeholder followed by the application's cities. That list
	 * must already be loaded, because a null from getCities() throws here.
	 */
	private void setupCitySpinner(){
		dummyCity = new City();
		dummyCity.setCityName(getString(R.string.registration_city));
		dummyCity.setCityId("0");
		cities = new ArrayList<City>();
		cities.add(dummyCity);
		cities.addAll(((ApplicationContext)getApplicationContext()).getCities().getCities());
		city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CitySpinnerDialog dialog = new CitySpinnerDialog(MyInfoActivity.this, cities ,citySpinnerSelectedPosition);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				dialog.setListener(new CitySpinnerDialog.CityListener() {
					@Override
					public void onEventClick(int position) {
						citySpinnerSelectedPosition = position;
						city.setText(cities.get(position).getCityName());
					}
				});
			}
		});
	}

	/**
	 * Each call shows the overlay, registers a retry that calls this method again, and starts a
	 * fresh GetUserInfoTask whose result arrives in onPostExecute.
	 */
	private void getUserInfo(){
		mLoadingView.show();
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {

			@Override
			public void OnIdleButtonClick(LoadingView lv) {
				super.OnIdleButtonClick(lv);
				getUserInfo();
			}
		});
		getuserinfotask = new GetUserInfoTask(this);
		getuserinfotask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<UserInfo>>() {

			@Override
			public void onPostExecute(ServerResponse<UserInfo> result) {

				switch (result.getStatus()) {
					case 1: // success
						// The loaded data becomes the baseline for checkIfUserChangedInfo before
						// the fields are filled from it.
						info = result.getData();
						setupUserInfo(info);
						mLoadingView.hide();

						break;
					case 2: // network error
						Toast.makeText(MyInfoActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
						// Network and data errors stop the loading state without hiding the
						// overlay, so its idle button can retry through the listener above. Other
						// failures hide it and show the server message, or the generic text when
						// that message is empty.
						mLoadingView.setLoading(false);
						break;
					case 3: // data error
						Toast.makeText(MyInfoActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
						mLoadingView.setLoading(false);
						break;
					default:
						if (TextUtils.isEmpty(result.getMessage())) {
							Toast.makeText(MyInfoActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MyInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

						}
						mLoadingView.hide();
						break;
				}
			}
		});

		getuserinfotask.executeAsync();
	}
	
	/**
	 * Sends the current field texts and the chosen city id. It does not update info afterwards, so
	 * later change checks still compare against the profile as first loaded.
	 */
	private void EditUserInfo(){
		mLoadingView.show();
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {

			@Override
			public void OnIdleButtonClick(LoadingView lv) {
				super.OnIdleButtonClick(lv);
				EditUserInfo();
			}
		});
		edituserinfotask = new EditUserInfoTask(this);
		edituserinfotask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Object>>() {

			@Override
			public void onPostExecute(ServerResponse<Object> result) {

				switch (result.getStatus()) {
					case 1: // success
						// On success the toast shows the server's message text as returned.
						Toast.makeText(MyInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						mLoadingView.hide();

						break;
					case 2: // network error
						Toast.makeText(MyInfoActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
						mLoadingView.setLoading(false);
						break;
					case 3: // data error
						Toast.makeText(MyInfoActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
						mLoadingView.setLoading(false);
						break;
					default:
						if (TextUtils.isEmpty(result.getMessage())) {
							Toast.makeText(MyInfoActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MyInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

						}
						mLoadingView.hide();
						break;
				}
			}
		});

		// Argument order is first name, last name, email, phone, city id, as editUserInfo takes them.
		edituserinfotask.executeAsync(firstName.getText().toString(),lastName.getText().toString(),email.getText().toString(),phoneNumber.getText().toString(),cityID);
	}
	
	public void setupActionBar(){
	}

	/**
	 * getCityId is passed through String.valueOf so it can be matched against the string ids in
	 * cities.
	 */
	private void setupUserInfo(UserInfo info) {
		firstName.setText(info.getFirstName());
		lastName.setText(info.getLastName());
		email.setText(info.getEmail());
		phoneNumber.setText(info.getPhone());
		String cityName = getCityNameByCityID(String.valueOf(info.getCityId()));
		city.setText(cityName);
	}

	private String getCityNameByCityID(String cityID) {
		// Starts at 1 to skip the placeholder. A match also moves citySpinnerSelectedPosition and the
		// cityID field. No match returns the placeholder label and leaves both unchanged.
		for (int i = 1; i < cities.size(); i++) {
			if (cities.get(i).getCityId().equals(cityID)) {
				citySpinnerSelectedPosition = i;
				this.cityID = cityID;
				return cities.get(i).getCityName();
			}
		}
		return getString(R.string.registration_city);
	}

	/**
	 * Returns true when any text field or the selected city differs from info, and false when all
	 * match. If info or cities is null it finishes the activity and returns false. For example,
	 * editing only the phone makes that comparison fail, so the result is true.
	 */
	private boolean checkIfUserChangedInfo(){
		if(info != null && cities != null)
		if(firstName.getText().toString().equals(info.getFirstName()) &&
			lastName.getText().toString().equals(info.getLastName()) &&
			email.getText().toString().equals(info.getEmail())  &&
			phoneNumber.getText().toString().equals(info.getPhone()) &&
			cities.get(citySpinnerSelectedPosition).getCityId().equals(info.getCityId()))
			return false;
		else
			return true;
		else finish();
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reports a screen view on every start, including a return from ChangePasswordActivity.
		Tracker mTracker = ApplicationContext.getTracker(this);
		mTracker.setScreenName(getString(R.string.title_my_info));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
    }
    
	@Override
	protected void onDestroy() {
		// Cancels whichever tasks were started, before the activity is torn down.
		if (getuserinfotask != null) {
			getuserinfotask.cancelAsync();
		}
		if (edituserinfotask != null) {
			edituserinfotask.cancelAsync();
		}

		super.onDestroy();
	}

	@Override
	public void onLoadingViewShow(LoadingView lv) {

	}

	@Override
	public void onLoadingViewHide(LoadingView lv) {

	}

	@Override
	public boolean onBackKeyPressed(LoadingView lv) {
		// Back while the overlay is showing closes the whole screen.
		finish();
		return false;
	}
}
