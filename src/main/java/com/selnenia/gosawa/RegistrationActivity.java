/*
 * Runs the sign-up screen. onCreate binds the form, wires the header back button and the keyboard
 * Go action, attaches a loading overlay and starts a city fetch; the fetch fills the shared cities
 * list that chooseLocation shows in a single-choice dialog. CheckRegister requires six text fields
 * to be non-empty and the two passwords to match before Register sends the form with the picked
 * cityID. A status-1 reply chains into loginGosawa with the same email and password, and a
 * successful login is stored through LocalDataProvider before MainActivity replaces the task. Each
 * network step points the loading view's retry button back at itself.
 */
package com.selnenia.gosawa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.gosawa.dialog.CitySpinnerDialog;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.City;
import com.selnenia.gosawa.server.objects.Login;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetCitiesTask;
import com.selnenia.gosawa.threading.tasks.LoginTask;
import com.selnenia.gosawa.threading.tasks.RegisterTask;
import com.selnenia.gosawa.widgets.Header;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * onClick only handles the registration_save id, so it reaches CheckRegister only for a view that
 * has this activity set as its click listener.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

	private EditText firstName, lastName, email, phoneNumber;
	private EditText password, confirmedPassword;
	private TextView city;

	/**
	 * Starts empty and is only appended to by getCities. chooseLocation therefore shows no rows
	 * until a fetch succeeds, and dialog row indexes line up with indexes here.
	 */
	private ArrayList<City> cities = new ArrayList<City>();
	private LoadingView mLoadingView;

	/**
	 * Row last picked in the CitySpinnerDialog path of setupCitySpinner, passed back to the dialog
	 * as its preselected row.
	 */
	private int citySpinnerSelectedPosition = 0;
	/**
	 * Placeholder entry that setupCitySpinner puts at index 0, named from the registration_city
	 * string.
	 */
	private City dummyCity;

	private Header header;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_main);

		header = (Header) findViewById(R.id.header);
		firstName = (EditText) findViewById(R.id.registration_first_name);
		lastName = (EditText) findViewById(R.id.registration_last_name);
		email = (EditText) findViewById(R.id.registration_email);
		city = (TextView) findViewById(R.id.edittext_registration_city);
		phoneNumber = (EditText) findViewById(R.id.registration_phone_number);
		password = (EditText) findViewById(R.id.registration_password);
		confirmedPassword = (EditText) findViewById(R.id.registration_confirm_password);
		// Must be bound before setUpTermsAndConditionsListener runs below, because that method
		// sets this view's text.
		termsAndConditionsTextView = (TextView) findViewById(R.id.textview_terms_and_conditions);

		String title = getResources().getString(R.string.sidemenu_sign_up);
		header.setMiddleText(title);
		header.setStartImage(R.drawable.back);
		header.setOnStartClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				onBackPressed();

			}
		});

		confirmedPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				// Only the Go IME action submits. Returning CheckRegister's result marks the
				// action as consumed only when registration actually started; otherwise the
				// keyboard's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					return CheckRegister();
				}
				return false;
			}
		});

		// The loading view has to exist before getCities, which registers a retry listener on it
		// straight away.
		setupLoadingView();
		setupActionBar();
		setUpTermsAndConditionsListener();

		/** Cities **/
		getCities();
		// Set after the async fetch starts, so a tap before the reply arrives opens the dialog
		// over whatever cities holds at that moment, possibly nothing.
		city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseLocation();
			}
		});

	}

	/**
	 * Server id of the picked city. It stays empty until a dialog row is tapped and is sent
	 * unchanged by Register.
	 */
	private String cityID ="";
	private void chooseLocation() {

		if(cities != null ) {

			// Builds a name array parallel to cities, so the dialog's which index maps straight
			// back to the same City for its id.
			final String cityNames[] = new String[cities.size()];

			for(int i = 0 ; i < cities.size(); i++) {

				cityNames[i] = cities.get(i).getCityName();
			}

			ArrayAdapter adapter = new ArrayAdapter (
					this,android.R.layout.select_dialog_item,cityNames);


			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Checked item 0 only marks the first row visually; city text and cityID change only
			// when a row is tapped.
			builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					city.setText(cityNames[which]);
					cityID = cities.get(which).getCityId();
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create();
			// Sizes the dialog window to wrap its content; the null check skips sizing when the
			// dialog has no window.
			Window window = dialog.getWindow();
			if (window != null) {
				window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			}
			dialog.show();

		}
	}

	private TextView termsAndConditionsTextView;

	private void setUpTermsAndConditionsListener() {
		SpannableString spannableString = new SpannableString(getString(R.string.registration_terms_and_conditions));
		ClickableSpan conditionOfUseClicked = new ClickableSpan() {

			@Override
			public void onClick(final View view) {
				Toast.makeText(RegistrationActivity.this, "Condition of Use", Toast.LENGTH_LONG).show();

			}

			@Override
			public void updateDrawState(final TextPaint ds) {
				super.updateDrawState(ds);
				// Runs after super so both spans draw in underlined_blue with an underline,
				// overriding the inherited link colour.
				ds.setColor(getResources().getColor(R.color.underlined_blue));
				ds.setUnderlineText(true);
			}
		};

		ClickableSpan privacyNoticeClicked = new ClickableSpan() {

			@Override
			public void onClick(final View view) {
				Toast.makeText(RegistrationActivity.this, "Privacy Notice", Toast.LENGTH_LONG).show();
			}

			@Override
			public void updateDrawState(final TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.underlined_blue));
				ds.setUnderlineText(true);
			}
		};
		// Offsets are character positions in the registration_terms_and_conditions string, end
		// exclusive, so 46..63 covers 17 characters and 68..82 covers 14. If the text changes
		// length or wording these ranges must move with it, and an end past the string length
		// makes setSpan throw.
		spannableString.setSpan(conditionOfUseClicked, 46, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(privacyNoticeClicked, 68, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsAndConditionsTextView.setText(spannableString);
		// LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
		// highlight hides the colour otherwise shown while a span is pressed.
		termsAndConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
		termsAndConditionsTextView.setHighlightColor(Color.TRANSPARENT);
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

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.registration_save:
			CheckRegister();
			break;

		default:
			break;
		}

	}

	/**
	 * Returns true only when registration was started, which is what the editor action listener
	 * passes back to the framework.
	 */
	private boolean CheckRegister() {
		// Emptiness is exact equality with the empty string, so a field holding only spaces counts
		// as filled. The city is not part of this check.
		if (!firstName.getText().toString().equals("") && !lastName.getText().toString().equals("")
				&& !email.getText().toString().equals("") && !phoneNumber.getText().toString().equals("")
				&& !password.getText().toString().equals("") && !confirmedPassword.getText().toString().equals("")) {
			if (password.getText().toString().equals(confirmedPassword.getText().toString())) {
				// Register already shows the loading view, and setLoading(true) then puts it into
				// its busy state.
				Register();
				mLoadingView.setLoading(true);
				return true;
			} else {

				Toast.makeText(this, getString(R.string.registration_password_message), Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			// Every empty field gets its own error marker instead of stopping at the first, so all
			// missing fields show at once.
			if (firstName.getText().toString().equals("")) {
				firstName.setError("Required field");
			}
			if (lastName.getText().toString().equals("")) {
				lastName.setError("Required field");
			}
			if (email.getText().toString().equals("")) {
				email.setError("Required field");
			}
			if (phoneNumber.getText().toString().equals("")) {
				phoneNumber.setError("Required field");
			}
			if (password.getText().toString().equals("")) {
				password.setError("Required field");
			}
			if (confirmedPassword.getText().toString().equals("")) {
				confirmedPassword.setError("Required field");
			}
			return false;
		}

	}

	/**
	 * Resets cities to a list holding only the placeholder and replaces the city click handler
	 * with a CitySpinnerDialog. It then starts a fresh fetch whose results append after the
	 * placeholder, so real cities begin at index 1.
	 */
	private void setupCitySpinner() {
		dummyCity = new City();
		dummyCity.setCityName(getString(R.string.registration_city));
		cities = new ArrayList<City>();
		cities.add(dummyCity);
		city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				CitySpinnerDialog dialog = new CitySpinnerDialog(RegistrationActivity.this, cities,
						citySpinnerSelectedPosition);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				dialog.setListener(new CitySpinnerDialog.CityListener() {

					@Override
					public void onEventClick(final int position) {

						citySpinnerSelectedPosition = position;
						city.setText(cities.get(position).getCityName());

					}
				});
			}
		});

		getCities();

	}

	private void setupActionBar() {
	}

	private void setupLoadingView() {
		mLoadingView = LoadingView.attachToActivity(this, true);
		mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
	}

	private void getCities() {
		// Retry calls getCities again, which re-registers this same listener and runs a new task.
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
			@Override
			public void OnIdleButtonClick(final LoadingView view) {
				super.OnIdleButtonClick(view);
				getCities();
			}
		});
		GetCitiesTask task = new GetCitiesTask(this);
		task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Cities>>() {
			@Override
			public void onPostExecute(final ServerResponse<Cities> serverResponse) {
				// 1 = success, 2 = network error, 3 = data error
				switch (serverResponse.getStatus()) {
				case 1:
					if (serverResponse.getData() != null) {
						// addAll appends without clearing, so each successful run adds its cities
						// after any already in the list.
						cities.addAll(serverResponse.getData().getCities());
					}
					mLoadingView.hide();
					break;

				case 3:
					Toast.makeText(RegistrationActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT)
					.show();
					mLoadingView.hide();
					break;

				// Calling setLoading(false) instead of hide keeps the overlay on screen after a
				// network error, unlike the success and data-error branches.
				case 2:
					Toast.makeText(RegistrationActivity.this, getString(R.string.network_error_message),
							Toast.LENGTH_SHORT).show();
					mLoadingView.setLoading(false);
					break;

				default:
					if (TextUtils.isEmpty(serverResponse.getMessage())) {
						Toast.makeText(RegistrationActivity.this, getString(R.string.failure_error_message),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegistrationActivity.this, serverResponse.getMessage(), Toast.LENGTH_SHORT)
						.show();
					}
					mLoadingView.hide();
					break;
				}

			}
		});
		task.executeAsync();

	}

	/**
	 * Sends the form through RegisterTask in the order first name, last name, email, cityID, phone
	 * number, password.
	 */
	private void Register() {
		mLoadingView.show();
		// Replaces the retry listener that getCities set, so from here on retry reruns Register.
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
			@Override
			public void OnIdleButtonClick(final LoadingView view) {
				super.OnIdleButtonClick(view);
				Register();
			}
		});
		RegisterTask task = new RegisterTask(this);
		task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Object>>() {
			@Override
			public void onPostExecute(final ServerResponse<Object> serverResponse) {
				
				switch (serverResponse.getStatus()) {
				// On success the server's message is shown, then login starts with the same email
				// and password, so the user does not type them again.
				case 1:
					Toast.makeText(RegistrationActivity.this, serverResponse.getMessage(), Toast.LENGTH_SHORT).show();
					mLoadingView.hide();
					loginGosawa();
					break;

				case 3:
					Toast.makeText(RegistrationActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT)
					.show();
					// Data and network errors both leave the overlay up with loading turned off
					// instead of hiding it; other statuses hide it.
					mLoadingView.setLoading(false);
					break;

				case 2:
					Toast.makeText(RegistrationActivity.this, getString(R.string.network_error_message),
							Toast.LENGTH_SHORT).show();
					mLoadingView.setLoading(false);
					break;

				default:
					if (TextUtils.isEmpty(serverResponse.getMessage())) {
						Toast.makeText(RegistrationActivity.this, getString(R.string.failure_error_message),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegistrationActivity.this, serverResponse.getMessage(), Toast.LENGTH_SHORT)
						.show();
					}
					mLoadingView.hide();
					break;
				}

			}
		});

		task.executeAsync(firstName.getText().toString(), lastName.getText().toString(), email.getText().toString(),
				//This is the cityID.
				cityID,
				phoneNumber.getText().toString(), password.getText().toString());

	}

	/**
	 * Logs in with the email and password read again from the form fields when this runs.
	 */
	private void loginGosawa() {
		mLoadingView.show();
		// Retry now reruns only the login, not the registration that already succeeded.
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
			@Override
			public void OnIdleButtonClick(final LoadingView view) {
				super.OnIdleButtonClick(view);
				loginGosawa();
			}
		});
		LoginTask task = new LoginTask(this);
		task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Login>>() {
			@Override
			public void onPostExecute(final ServerResponse<Login> result) {
				switch (result.getStatus()) {
				case 1:
					mLoadingView.hide();
					// LoginType.GOSAWA is the type that loginSuccessful stores for this account.
					loginSuccessful(result.getData(), LocalDataProvider.LoginType.GOSAWA);
					break;

				case 3:
					Toast.makeText(RegistrationActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT)
					.show();
					mLoadingView.hide();
					break;

				case 2:
					Toast.makeText(RegistrationActivity.this, getString(R.string.network_error_message),
							Toast.LENGTH_SHORT).show();
					mLoadingView.hide();
					break;

				default:
					if (TextUtils.isEmpty(result.getMessage())) {
						Toast.makeText(RegistrationActivity.this, getString(R.string.failure_error_message),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegistrationActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
					mLoadingView.hide();
					break;
				}

			}
		});
		task.executeAsync(email.getText().toString(), password.getText().toString());

	}

	/**
	 * Saves credentials, user id, session name and id, login type and the logged-in flag before
	 * navigating, so MainActivity starts with all of them already stored.
	 */
	public void loginSuccessful(final Login result, final int type) {
		LocalDataProvider.getInstance(RegistrationActivity.this).saveLoginInfo(email.getText().toString(),
				password.getText().toString());
		LocalDataProvider.getInstance(RegistrationActivity.this).saveUserID(result.getUserId());
		LocalDataProvider.getInstance(RegistrationActivity.this).saveSession(result.getSessionName(),
				result.getSessionID());
		LocalDataProvider.getInstance(RegistrationActivity.this).saveLoginType(type);
		LocalDataProvider.getInstance(RegistrationActivity.this).setLoggedIn(true);

		Intent i = new Intent(this, MainActivity.class);
		// NEW_TASK with CLEAR_TASK removes this and every earlier activity from the task, so Back
		// from MainActivity cannot return here.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen becomes visible, one screen-view hit is sent under the
		// title_registration name.
		Tracker t = ApplicationContext.getTracker(this);
		t.setScreenName(getString(R.string.title_registration));
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
