/*
 * Logs in with email and password as a BaseTask yielding ServerResponse<Login>. The default
 * commander reads both values from params and calls ServerDataProvider.login, and the two-argument
 * constructor lets a caller inject a different commander.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.Login;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class LoginTask extends BaseTask<ServerResponse<Login>> {
    public LoginTask(Context context, AbstractTaskCommander<ServerResponse<Login>> taskCommander) {
        super(context, taskCommander);
    }

    public LoginTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<Login>>() {
            @Override
            public ServerResponse<Login> executeAsync(Context context, Object... params) {
                String mail = (String) params[0];
                // The order is email, then password. Fewer than two params throws
                // ArrayIndexOutOfBoundsException, and a non-String throws ClassCastException.
                String pass = (String) params[1];
                return ServerDataProvider.getInstance(context).login(mail, pass);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
