/*
 * Runs the login screen, which signs the user in with email and password through LoginTask or with
 * a Facebook session through FBLoginTask, and first replays any login type saved earlier. A
 * successful login stores the account data in LocalDataProvider. It then chains getCities,
 * getCategories and finally MainActivity, after which this activity finishes. The Skip header
 * action bypasses login and enters the same chain as a logged-out user. Every network step shares
 * one LoadingView and registers an idle listener that reruns that same step. The Facebook
 * UiLifecycleHelper must receive this activity's lifecycle events for sessions to open.
 */
package com.selnenia.gosawa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.gosawa.facebook.Permissions;
import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.objects.CategoryDeals;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.Login;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.FBLoginTask;
import com.selnenia.gosawa.threading.tasks.GetCitiesTask;
import com.selnenia.gosawa.threading.tasks.GetDealsCategoriesTask;
import com.selnenia.gosawa.threading.tasks.LoginTask;
import com.selnenia.gosawa.widgets.Header;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

/**
 * Handles the login and register buttons through onClick and the shared loading view's callbacks
 * through the LoadingViewListener methods.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingViewListener {
    private EditText email, password;
    private TextView forgotPasswordTextView;
    private LoadingView mLoadingView;
    /**
     * Task references are kept in fields so Skip and the back key can cancel them, and so the
     * Facebook path can check whether an email login is still running.
     */
    private LoginTask gosawalogintask;
    private FBLoginTask fblogintask;
    private GetDealsCategoriesTask categoriesTask;
    private Header header;

    /**
     * True only while a session opened by startFacebookLogin is pending, so the status callback
     * reacts to that session's OPENED state and not to sessions reused directly.
     */
    private Boolean newSession = false;
    private UiLifecycleHelper uiHelper;
    /**
     * An empty string means the Graph "me" request produced no usable token; onBatchCompleted
     * reads this after the request finishes.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        header = (Header) findViewById(R.id.header);
        // The loading overlay is attached once and kept hidden until a task starts; every later
        // step reuses this instance.
        mLoadingView = LoadingView.attachToActivity(LoginActivity.this, true);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.setLoadingViewListener(this);
        mLoadingView.hide();
        email = (EditText) findViewById(R.id.login_email);
        password = (EditText) findViewById(R.id.login_password);
        forgotPasswordTextView = (TextView) findViewById(R.id.textview_forgot_password);
        // Pressing Go on the keyboard hides it and tries to log in; the returned value tells the
        // IME whether the action was consumed, false for empty fields or any other action.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                case EditorInfo.IME_ACTION_GO:
                    closeKeyboard();
                    return CheckLogin();
                }
                return false;
            }
        });
        // The forgot-password link hands off to an external browser page instead of handling
        // recovery in the app.
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.coupons.example/user/restore"));
                startActivity(browserIntent);
            }
        });

        setupActionBar();
        // The helper is set up before checkForSavedCredentials, which may start a Facebook login
        // at once.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        checkForSavedCredentials();
    }

    /**
     * Picks up the stored login type: NONE leaves the form showing, FACEBOOK restarts Facebook
     * login, and any unmatched value does nothing. GOSAWA refills both fields and logs in, but
     * only when both stored values are non-empty; otherwise the form stays empty with no message.
     */
    private void checkForSavedCredentials() {
        switch (LocalDataProvider.getInstance(LoginActivity.this).getLoginType()) {
        case LocalDataProvider.LoginType.NONE:
            // not logged in, show login options
            mLoadingView.hide();
            break;
        case LocalDataProvider.LoginType.GOSAWA: // email and password
            // set fields data and login
            if (!LocalDataProvider.getInstance(LoginActivity.this).getEmail().equals("") && !LocalDataProvider.getInstance(LoginActivity.this).getPassword().equals("")) {
                email.setText(LocalDataProvider.getInstance(LoginActivity.this).getEmail());
                password.setText(LocalDataProvider.getInstance(LoginActivity.this).getPassword());
                mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
                loginGosawa();
            }
            break;
        case LocalDataProvider.LoginType.FACEBOOK:
            startFacebookLogin();
            break;
        }
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
    }

    /**
     * Skip cancels any running login task and marks the user logged out, then goes straight to
     * fetching cities. A categories task is not cancelled here.
     */
    private void setupActionBar() {
        header.setMiddleText(R.string.title_login);
        header.setEndText(R.string.title_action_skip);
        header.setOnEndClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before getCities stops a late login result from calling
                // loginSuccessful after the user chose to skip.
                if (fblogintask != null)
                    fblogintask.cancelAsync();
                if (gosawalogintask != null)
                    gosawalogintask.cancelAsync();
                mLoadingView.hide();
                LocalDataProvider.getInstance(LoginActivity.this).setLoggedIn(false);
                getCities();
            }
        });
    }

    /**
     * Dispatches by view id; ids other than login, register and login_facebook are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login:
            CheckLogin();
            break;
        case R.id.register:
            Intent registerIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
            startActivity(registerIntent);
            break;
        case R.id.login_facebook:
            startFacebookLogin();
            break;
        default:
            break;
        }
    }

    /**
     * Starts an email login and returns true only when both fields are non-empty. Otherwise it
     * marks each empty field, e.g. an empty email with a filled password flags just the email and
     * returns false. Text is not trimmed, so a field holding only spaces counts as filled.
     */
    public boolean CheckLogin() {
        boolean success = false;
        if (!email.getText().toString().equals("") && !password.getText().toString().equals("")) {
            success = true;
            loginGosawa();
        } else {
            if (email.getText().toString().equals("")) {
                email.setError("Required field");
            }

            if (password.getText().toString().equals("")) {
                password.setError("Required field");
            }
        }

        return success;
    }

    /**
     * Starts the email login with the current field text. Status 1 leads to loginSuccessful with
     * the GOSAWA type. Statuses 2 and 3 show the network and data error strings. Any other status
     * shows the server's message, or a generic failure text when that message is empty. The
     * loading view is hidden on every branch.
     */
    private void loginGosawa() {
        mLoadingView.show();
        mLoadingView.setLoadingText("logging in");
        mLoadingView.showLoadingText(true);
        // The retry button on the idle loading view calls this method again, so it reads the
        // fields afresh rather than reusing the first values.
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView view) {
                super.OnIdleButtonClick(view);
                loginGosawa();
            }
        });
        gosawalogintask = new LoginTask(this);
        gosawalogintask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Login>>() {

            @Override
            public void onPostExecute(ServerResponse<Login> result) {
                switch (result.getStatus()) {
                case 1:
                    mLoadingView.hide();
                    loginSuccessful(result.getData(), LocalDataProvider.LoginType.GOSAWA);
                    break;
                case 2:
                    Toast.makeText(LoginActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                    mLoadingView.hide();
                    break;
                case 3:
                    Toast.makeText(LoginActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                    mLoadingView.hide();
                    break;
                default:
                    if (TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(LoginActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mLoadingView.hide();
                    break;
                }
            }
        });
        // The field text is read here, when the task starts, so later edits do not affect a
        // running login.
        gosawalogintask.executeAsync(email.getText().toString(), password.getText().toString());
    }

    /**
     * Persists the session details returned by the server and marks the user logged in before
     * moving on to cities. The email and password fields are stored as they stand for either login
     * type. The stored login type is what checkForSavedCredentials replays on the next launch.
     */
    public void loginSuccessful(Login login, int loginType) {
        LocalDataProvider.getInstance(LoginActivity.this).saveLoginInfo(email.getText().toString(), password.getText().toString());
        LocalDataProvider.getInstance(LoginActivity.this).saveUserID(login.getUserId());
        LocalDataProvider.getInstance(LoginActivity.this).saveSession(login.getSessionName(), login.getSessionID());
        LocalDataProvider.getInstance(LoginActivity.this).saveLoginType(loginType);
        LocalDataProvider.getInstance(LoginActivity.this).saveUserCredit(login.getUserCredit());
        LocalDataProvider.getInstance(LoginActivity.this).setLoggedIn(true);
        getCities();
    }

    /**
     * Reuses the active session's token only if it already grants the "email" permission.
     * Otherwise it builds a new session with the application id from the manifest metadata and
     * makes it the active one. It then opens that session for reading with the app's permission
     * list, trying single sign-on first and falling back to the login dialog.
     */
    private void startFacebookLogin() {
        if (!com.facebook.Session.getActiveSession().getPermissions().contains("email")) {
            newSession = true;
            Session.OpenRequest openrequest = new Session.OpenRequest(this);

            openrequest.setPermissions(Permissions.getFbPermissions());
            openrequest.setDefaultAudience(SessionDefaultAudience.EVERYONE);
            openrequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            openrequest.setCallback(callback);
            String applicationId = Utility.getMetadataApplicationId(getBaseContext());
            Session session = new Session.Builder(getBaseContext()).setApplicationId(applicationId).build();
            Session.setActiveSession(session);
            session.openForRead(openrequest);
        } else {
            newSession = false;
            // Clearing newSession here keeps the status callback from starting a second login for
            // a session handled directly.
            loginFacebook(Session.getActiveSession().getAccessToken());
        }
    }

    /**
     * Ignores every state but OPENED, and OPENED too unless startFacebookLogin just created the
     * session.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            switch (state) {
            case OPENED:
                if (newSession) {
                    onSessionStateChange(session, state, exception);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * The lifecycle overrides below all forward to uiHelper so the Facebook SDK can track and
     * restore session state with this activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO or dialog login returns through here; without forwarding it the new session
        // would not reach the OPENED state.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirms the opened session with a "me" request before logging in. Its callback keeps the
     * token only if this session is still the active one and no email login is running. The batch
     * callback runs after that and either starts loginFacebook or reports the failure.
     */
    private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
        // Resetting first keeps a token from an earlier attempt from passing the check in
        // onBatchCompleted.
        token = "";

        Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (session == Session.getActiveSession()) {
                    if (gosawalogintask == null || !gosawalogintask.isRunning()) {
                        token = session.getAccessToken();
                    }
                }
                if (response.getError() != null) {
                    Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        RequestBatch batch = new RequestBatch(request);

        batch.addCallback(new RequestBatch.Callback() {
            @Override
            public void onBatchCompleted(RequestBatch b) {
                if (!token.equals("")) {
                    loginFacebook(session.getAccessToken());
                } else {
                    // No message is shown when an email login is in progress, because that login
                    // owns the loading view.
                    if (gosawalogintask == null || !gosawalogintask.isRunning()) {
                        mLoadingView.hide();
                        Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.show();
        batch.executeAsync();
    }

    /**
     * Sends the Facebook token to the app's server and handles the statuses the same way
     * loginGosawa does, saving the FACEBOOK login type on status 1. The retry listener reuses the
     * same captured token.
     */
    private void loginFacebook(final String token) {
        mLoadingView.show();
        mLoadingView.setLoadingText("logging in");
        mLoadingView.showLoadingText(true);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView view) {
                super.OnIdleButtonClick(view);
                loginFacebook(token);
            }
        });
        fblogintask = new FBLoginTask(this);
        fblogintask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Login>>() {

            @Override
            public void onPostExecute(ServerResponse<Login> result) {
                switch (result.getStatus()) {
                case 1:
                    mLoadingView.hide();
                    loginSuccessful(result.getData(), LocalDataProvider.LoginType.FACEBOOK);
                    break;
                case 2:
                    Toast.makeText(LoginActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                    mLoadingView.hide();
                    break;
                case 3:
                    Toast.makeText(LoginActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                    mLoadingView.hide();
                    break;
                default:
                    if (TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(LoginActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mLoadingView.hide();
                    break;
                }
            }
        });
        fblogintask.executeAsync(token);
    }

    @Override
    public void onLoadingViewShow(LoadingView ld) {
    }

    @Override
    public void onLoadingViewHide(LoadingView ld) {
    }

    @Override
    public boolean onBackKeyPressed(LoadingView ld) {
        // Backing out of the loading view cancels every task held in a field and closes an open
        // Facebook session. The cities task is local to getCities and is not cancelled here.
        if (fblogintask != null)
            fblogintask.cancelAsync();
        if (gosawalogintask != null)
            gosawalogintask.cancelAsync();
        if (Session.getActiveSession().isOpened()) {
            Session.getActiveSession().close();
        }
        if (categoriesTask != null)
            categoriesTask.cancelAsync();
        return false;
    }

    /**
     * Reports a screen view under the login title each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Get tracker.
        Tracker t = ApplicationContext.getTracker(this);
        // Set screen name.
        t.setScreenName(getString(R.string.title_login));
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Loads the deal categories for a city chosen from the cities result. On status 1 with data it
     * stores them on the application context, opens MainActivity and finishes this activity so
     * back does not return to login. The loading view stays shown on that path until the activity
     * closes.
     */
    private void getCategories(final Cities city) {
        mLoadingView.show();
        mLoadingView.setLoadingText("fetching categories");
        mLoadingView.showLoadingText(true);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView view) {
                super.OnIdleButtonClick(view);
                getCategories(city);
            }
        });
        categoriesTask = new GetDealsCategoriesTask(this);
        categoriesTask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<CategoryDeals>>>() {

            @Override
            public void onPostExecute(ServerResponse<ArrayList<CategoryDeals>> result) {
                switch (result.getStatus()) {
                case 1:
                    if (result.getData() != null) {
                        ((ApplicationContext) getApplicationContext()).setCategories(result.getData());
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "data is empty", Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                    }
                    break;
                case 2:
                    Toast.makeText(LoginActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                    mLoadingView.hide();
                    break;
                case 3:
                    Toast.makeText(LoginActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                    mLoadingView.hide();
                    break;
                default:
                    if (TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(LoginActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mLoadingView.hide();
                    break;
                }
            }
        });
        // A non-empty default city is used directly. Failing that, a non-empty city list sends the
        // fixed id "1". With neither, the chain stops with a message.
        if (!TextUtils.isEmpty(city.getDefaultCity())) {
            categoriesTask.executeAsync(city.getDefaultCity());
        } else if (city.getCities() != null && city.getCities().size() != 0) {
            categoriesTask.executeAsync("1");
        } else {
            Toast.makeText(LoginActivity.this, "data is empty", Toast.LENGTH_SHORT).show();
            mLoadingView.hide();
        }
    }

    /**
     * First step after login or Skip: fetches the city list and stores it on the application
     * context before requesting categories for it. The task is held only in a local variable.
     */
    private void getCities() {
        mLoadingView.show();
        mLoadingView.setLoadingText("fetching cities");
        mLoadingView.showLoadingText(true);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView view) {
                super.OnIdleButtonClick(view);
                getCities();
            }
        });
        GetCitiesTask citiestask = new GetCitiesTask(this);
        citiestask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Cities>>() {

            @Override
            public void onPostExecute(ServerResponse<Cities> result) {
                switch (result.getStatus()) {
                case 1:
                    // Hidden here because getCategories shows the loading view again straight
                    // after; on null data it stays hidden with just a message.
                    mLoadingView.hide();
                    if (result.getData() != null) {
                        ((ApplicationContext) getApplicationContext()).setCities(result.getData());
                        getCategories(result.getData());
                    } else {
                        Toast.makeText(LoginActivity.this, "data is empty", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(LoginActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
                    mLoadingView.hide();
                    break;
                case 3:
                    Toast.makeText(LoginActivity.this, getString(R.string.data_error_message), Toast.LENGTH_SHORT).show();
                    mLoadingView.hide();
                    break;
                default:
                    if (TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(LoginActivity.this, getString(R.string.failure_error_message), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mLoadingView.hide();
                    break;
                }
            }
        });
        citiestask.executeAsync();
    }
}
