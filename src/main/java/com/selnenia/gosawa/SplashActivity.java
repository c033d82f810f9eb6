/*
 * Shows the splash layout and, 1.5 seconds after creation, opens LoginActivity and closes itself.
 * The class also holds a two-step load chain. getCities stores the city list in the
 * ApplicationContext and then calls getCategories, which stores the deal categories and opens
 * LoginActivity. A failed or empty response at either step opens a retry dialog; its Try Again
 * button reruns only the step that failed, keyed by the Type constants, and its Exit button
 * finishes the activity. logKeyHash writes a digest of each signing certificate to the log.
 */
package com.selnenia.gosawa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.selnenia.gosawa.server.objects.CategoryDeals;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;
import com.selnenia.gosawa.threading.tasks.GetCitiesTask;
import com.selnenia.gosawa.threading.tasks.GetDealsCategoriesTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SplashActivity extends Activity {
    /**
     * Step identifiers handed to retryTasks so that its Try Again button reruns the matching
     * fetch; the two values only need to differ from each other.
     */
    interface Type
    {
        int CATEGORIES=1;
        int CITIES=0;

    }
    /**
     * Status label set to the name of the step being fetched; it is looked up in onCreate, so the
     * fetch methods must not run before that.
     */
    private TextView progressText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main);
        progressText = (TextView) findViewById(R.id.splash_progress_text);
        // Created in onCreate on the main thread, so the posted runnable also runs on the main
        // looper.
        Handler handler = new Handler();
        // After 1500 ms the login screen starts and finish() drops the splash from the back stack,
        // so Back from login does not return here.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this,LoginActivity.class);
                startActivity(i);
                finish();

            }
        }, 1500);

    }

    /**
     * Reads this package's signing certificates, hashes each one and logs the Base64 digest under
     * the tag "hashkey" at error level, one entry per signature. Every exception is caught and
     * logged, so a call never throws to its caller.
     */
    public void logKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.selnenia.gosawa", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The algorithm name "SHA" resolves to SHA-1 in the standard Java providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a line break at the end of the encoded text.
                Log.e("hashkey", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Second load step. It shows the step name and runs GetDealsCategoriesTask asynchronously. In
     * the callback, non-null data is saved in the ApplicationContext and the login screen opens;
     * any other outcome goes to retryTasks with Type.CATEGORIES.
     */
    private void getCategories() {
        progressText.setText("Fetching Categories");
        GetDealsCategoriesTask task = new GetDealsCategoriesTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<CategoryDeals>>>() {
            @Override
            public void onPostExecute(
                    ServerResponse<ArrayList<CategoryDeals>> response) {
                // status 1: received, 2: network error, 3: data error
                switch (response.getStatus()) {
                    case 1:

                        // A success status with null data is still handled as a failure and
                        // offered for retry.
                        if (response.getData() != null) {

                            ((ApplicationContext) getApplicationContext()).setCategories(response.getData());

                            // When the chain started at getCities, both lists are stored by the
                            // time LoginActivity is opened here.
                            Intent i = new Intent(SplashActivity.this,LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                        else {
                            retryTasks("data is empty", Type.CATEGORIES);
                        }


                        break;

                    case 2:
                        retryTasks("network error", Type.CATEGORIES);

                        break;
                    case 3:
                        retryTasks("data error", Type.CATEGORIES);

                        break;
                    // Status values other than 1 to 3 also lead to the retry dialog instead of
                    // being ignored.
                    default:
                        retryTasks("unexpected failure", Type.CATEGORIES);

                        break;
                }

            }
        });
        // The callback is attached before the task starts, so the result cannot arrive without a
        // handler.
        task.executeAsync();

    }

    /**
     * First load step. It follows the same pattern as getCategories, but a successful, non-null
     * city list is stored and then chains into getCategories instead of opening the login screen.
     */
    private void getCities() {

        progressText.setText("Fetching Cities");
        GetCitiesTask task = new GetCitiesTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<Cities>>() {
            @Override
            public void onPostExecute(
                    ServerResponse<Cities> response) {
                // status 1: received, 2: network error, 3: data error
                switch (response.getStatus()) {
                    case 1:
                        if (response.getData() != null) {


                            ((ApplicationContext) getApplicationContext()).setCities(response.getData());
                            // Categories are requested only after the cities are stored, so the
                            // two requests never run at the same time.
                            getCategories();

                        }

                        else {
                            retryTasks("data is empty", Type.CITIES);
                        }

                        break;

                    case 2:
                        retryTasks("network error", Type.CITIES);

                        break;
                    case 3:
                        retryTasks("data error", Type.CITIES);

                        break;
                    default:
                        retryTasks("unexpected failure", Type.CITIES);

                        break;
                }

            }
        });
        task.executeAsync();

    }
    /**
     * Builds and shows a retry dialog around the error text; for example, "network error" gives
     * "The following Error has occurred: network error. Would you like to try again?". The type
     * argument selects which fetch Try Again restarts; a value other than CITIES or CATEGORIES
     * just closes the dialog.
     */
    public void retryTasks(String errorMessage,final int type)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Retry");
        alertDialogBuilder.setMessage("The following Error has occurred: "+errorMessage+". Would you like to try again?");
        alertDialogBuilder.setPositiveButton("Try Again",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        switch (type) {
                            case Type.CITIES:
                                getCities();
                                break;
                            case Type.CATEGORIES:
                                getCategories();
                                break;


                        }


                    }
                });

        alertDialogBuilder.setNegativeButton("Exit",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Exit closes the splash without opening the login screen.
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // A tap outside the dialog does not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


}
