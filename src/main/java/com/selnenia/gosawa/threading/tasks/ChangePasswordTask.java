/*
 * Wraps a password change in a BaseTask whose result is a ServerResponse<Object>. The one-argument
 * constructor installs a default commander that calls ServerDataProvider.changePassword, and the
 * two-argument constructor lets a caller inject its own commander.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class ChangePasswordTask extends BaseTask<ServerResponse<Object>>
{

    public ChangePasswordTask(Context context,AbstractTaskCommander<ServerResponse<Object>> taskCommander) {
        super(context, taskCommander);
    }

    public ChangePasswordTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<Object>>() {
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                // 0 -> oldPassword, 1 ->newPassword
                String oldPass = (String) params[0];
                // Both casts run before the call, so fewer than two params throws
                // ArrayIndexOutOfBoundsException and a non-String throws ClassCastException, while
                // nulls reach changePassword as they are.
                String newPass = (String) params[1];
                return ServerDataProvider.getInstance(context).changePassword(oldPass,newPass);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
