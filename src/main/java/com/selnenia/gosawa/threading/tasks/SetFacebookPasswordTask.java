/*
 * Sends a password to ServerDataProvider.setFacebookPassword as a BaseTask yielding
 * ServerResponse<Object>. The default commander reads the password from params, and the
 * two-argument constructor takes a custom commander instead.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class SetFacebookPasswordTask extends BaseTask<ServerResponse<Object>>
{

    public SetFacebookPasswordTask(Context context,AbstractTaskCommander<ServerResponse<Object>> taskCommander) {
        super(context, taskCommander);
    }

    public SetFacebookPasswordTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<Object>>() {
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                // Only params[0] is read. It must be a String or null, and an empty array throws
                // ArrayIndexOutOfBoundsException.
                String pass = (String) params[0];
                return ServerDataProvider.getInstance(context).setFacebookPassword(pass);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
