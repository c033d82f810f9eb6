/*
 * Runs a Facebook login or registration as a BaseTask yielding ServerResponse<Login>. The default
 * commander from the one-argument constructor takes the token from params and hands it to
 * ServerDataProvider.facebookLoginRegister, and the two-argument constructor accepts any other
 * commander.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.Login;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class FBLoginTask extends BaseTask<ServerResponse<Login>> {
    public FBLoginTask(Context context, AbstractTaskCommander<ServerResponse<Login>> taskCommander) {
        super(context, taskCommander);
    }

    public FBLoginTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<Login>>() {
            @Override
            public ServerResponse<Login> executeAsync(Context context, Object... params) {
                // An empty params array throws ArrayIndexOutOfBoundsException here, and a
                // non-String throws ClassCastException. Extra elements are ignored.
                String token = (String) params[0];
                return ServerDataProvider.getInstance(context).facebookLoginRegister(token);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
