/*
 * Lets a user change their password or, after a Facebook login, set one. The login type from
 * LocalDataProvider decides whether the old-password field is shown, which check runs and which
 * task is sent. The save button and the GO key on the confirm field both run the same path:
 * validate the fields, then attach a loading overlay and run the task asynchronously. The task's
 * callback turns the response status into a toast and then finishes the screen, leaves the overlay
 * open for a retry, or hides it. A login type other than GOSAWA or FACEBOOK makes both entry
 * points do nothing.
 */
package com.selnenia.gosawa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.ChangePasswordTask;
import com.selnenia.gosawa.threading.tasks.SetFacebookPasswordTask;
import com.selnenia.gosawa.widgets.Header;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPassword, newPassword, confirmedPassword;
    private LoadingView mLoadingView;
    /**
     * Task references are kept so onDestroy can cancel them. Each retry replaces the reference
     * with a new task.
     */
    private ChangePasswordTask changepasswordtask;
    private SetFacebookPasswordTask setfacebookpasswordtask;
    private Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);

        oldPassword = (EditText) findViewById(R.id.change_password_old);
        header = (Header) findViewById(R.id.header);

        // The Facebook path never reads the old password, so the field is hidden for that login
        // type.
        if (LocalDataProvider.getInstance(ChangePasswordActivity.this).getLoginType() == LocalDataProvider.LoginType.FACEBOOK) {
            oldPassword.setVisibility(View.GONE);
        }

        header.setMiddleText(getString(R.string.change_password));
        header.setStartImage(R.drawable.back);
        // The header's start image acts as a back button.
        header.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        newPassword = (EditText) findViewById(R.id.change_password_new);
        confirmedPassword = (EditText) findViewById(R.id.change_password_confirm);
        confirmedPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO action submits. Returning false leaves the action unconsumed, so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // Same dispatch as the save button in onClick, keyed on the stored login type.
                    if (LocalDataProvider.getInstance(ChangePasswordActivity.this).getLoginType() == LocalDataProvider.LoginType.GOSAWA) {
                        if (checkPasswordValues()) {
                            changePasword();
                        }
                    } else if (LocalDataProvider.getInstance(ChangePasswordActivity.this).getLoginType() == LocalDataProvider.LoginType.FACEBOOK) {
                        if (checkFacebookSetPassword()) {
                            setFacebookPassword();
                        }
                    }
                }
                return false;
            }
        });

        setupActionBar();
    }

    private void setupActionBar() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes and reaches the final return true. Every other item is passed to the base
        // class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the save button is handled. Any other clicked id is ignored.
        switch (view.getId()) {
            case R.id.change_password_save:
                if (LocalDataProvider.getInstance(ChangePasswordActivity.this).getLoginType() == LocalDataProvider.LoginType.GOSAWA) {
                    if (checkPasswordValues()) {
                        changePasword();
                    }
                } else if (LocalDataProvider.getInstance(ChangePasswordActivity.this).getLoginType() == LocalDataProvider.LoginType.FACEBOOK) {
                    if (checkFacebookSetPassword()) {
                        setFacebookPassword();
                    }
                }
                break;
        }
    }

    private void changePasword() {
        // A new overlay is attached on every call, including retries. mLoadingView always points
        // at the latest overlay, and that is the one the callback hides.
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        // After a network failure the overlay is left showing with loading off instead of being
        // hidden. Its idle button then calls changePasword again, which re-reads the fields and
        // builds a new task.
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(final LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                changePasword();
            }
        });
        changepasswordtask = new ChangePasswordTask(ChangePasswordActivity.this);
        changepasswordtask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Object>>() {
            @Override
            public void onPostExecute(ServerResponse<Object> response) {
                // Status 1 shows the server message, hides the overlay and closes the screen.
                // Status 2 keeps the overlay for a retry. Status 3 shows a data-error toast and
                // hides the overlay. Any other status shows the server message, or the generic
                // failure text when that message is null or empty, then hides the overlay. For
                // example, status 0 with an empty message shows failure_error_message.
                switch (response.getStatus()) {
                    case 1: // success
                        Toast.makeText(ChangePasswordActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        finish();
                        break;
                    case 2: // network failure
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.network_error_message),
                                Toast.LENGTH_SHORT).show();
                        mLoadingView.setLoading(false);
                        break;
                    case 3: // data error
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.data_error_message),
                                Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                    default: // failure
                        if (TextUtils.isEmpty(response.getMessage())) {
                            Toast.makeText(ChangePasswordActivity.this, getString(R.string.failure_error_message),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, response.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        mLoadingView.hide();
                        break;
                }
            }
        });
        // Arguments are passed in the order old password, then new password. The confirmation
        // field is checked only locally and is never sent.
        changepasswordtask.executeAsync(new Object[] { oldPassword.getText().toString(),
                newPassword.getText().toString() });
    }

    /**
     * Mirrors changePasword, including the retry through the idle button and the same status
     * handling, but runs SetFacebookPasswordTask.
     */
    private void setFacebookPassword() {
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.switchStyle(R.style.GoSawa_LoadingViewOverlay);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(final LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                setFacebookPassword();
            }
        });
        setfacebookpasswordtask = new SetFacebookPasswordTask(ChangePasswordActivity.this);
        setfacebookpasswordtask.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Object>>() {
            @Override
            public void onPostExecute(ServerResponse<Object> response) {
                switch (response.getStatus()) {
                    case 1: // success
                        Toast.makeText(ChangePasswordActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        finish();
                        break;
                    case 2: // network failure
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.network_error_message),
                                Toast.LENGTH_SHORT).show();
                        mLoadingView.setLoading(false);
                        break;
                    case 3: // data error
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.data_error_message),
                                Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                    default: // failure
                        if (TextUtils.isEmpty(response.getMessage())) {
                            Toast.makeText(ChangePasswordActivity.this, getString(R.string.failure_error_message),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, response.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        mLoadingView.hide();
                        break;
                }
            }
        });
        // A one-element array holding only the new password, since the Facebook path has no old
        // password to send.
        setfacebookpasswordtask.executeAsync(new Object[] { newPassword.getText().toString() });
    }

    /**
     * Returns true only when all three fields are non-empty and the new password equals the
     * confirmation. Every empty field gets its own error, so all missing fields are marked at
     * once. While any field is empty, the match check is skipped: old "", new "abc" and confirm
     * "abd" marks only the old field and shows no toast. The comparison is exact, with no
     * trimming, so "abc " does not match "abc".
     */
    public boolean checkPasswordValues() {
        boolean match = false;
        if (oldPassword.getText().toString().equals("") || newPassword.getText().toString().equals("")
                || confirmedPassword.getText().toString().equals("")) {
            if (oldPassword.getText().toString().equals("")) {
                oldPassword.setError("Required field");
            }
            if (newPassword.getText().toString().equals("")) {
                newPassword.setError("Required field");
            }
            if (confirmedPassword.getText().toString().equals("")) {
                confirmedPassword.setError("Required field");
            }
        } else {
            if (newPassword.getText().toString().equals(confirmedPassword.getText().toString())) {
                match = true;

            } else {
                match = false;
                Toast.makeText(ChangePasswordActivity.this, "your new password doesn't match your confirmed password",
                        Toast.LENGTH_SHORT).show();
            }
        }

        return match;
    }

    /**
     * Same rules as checkPasswordValues, applied only to the new and confirm fields. The
     * old-password field is never read here.
     */
    public boolean checkFacebookSetPassword() {
        boolean match = false;
        if (newPassword.getText().toString().equals("") || confirmedPassword.getText().toString().equals("")) {
            if (newPassword.getText().toString().equals("")) {
                newPassword.setError("Required field");
            }
            if (confirmedPassword.getText().toString().equals("")) {
                confirmedPassword.setError("Required field");
            }
        } else {
            if (newPassword.getText().toString().equals(confirmedPassword.getText().toString())) {
                match = true;

            } else {
                match = false;
                Toast.makeText(ChangePasswordActivity.this, "your new password doesn't match your confirmed password",
                        Toast.LENGTH_SHORT).show();
            }
        }

        return match;
    }

    @Override
    protected void onDestroy() {
        // Each reference is checked for null because the task for the other login type is never
        // created, and neither task exists if the user never submitted.
        if (null != setfacebookpasswordtask) {
            setfacebookpasswordtask.cancelAsync();
        }
        if (null != changepasswordtask) {
            changepasswordtask.cancelAsync();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Tracker mTracker = ApplicationContext.getTracker(ChangePasswordActivity.this);
        // Any login type other than GOSAWA is reported under the set-Facebook-password screen
        // name.
        if (LocalDataProvider.getInstance(ChangePasswordActivity.this).getLoginType() == LocalDataProvider.LoginType.GOSAWA) {
            mTracker.setScreenName(getString(R.string.registration_update_password));
        } else {
            mTracker.setScreenName(getString(R.string.registration_set_facebook_password));
        }
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
