/*
 * Loads user info as a BaseTask yielding ServerResponse<UserInfo>. The default commander calls
 * ServerDataProvider.getUserInfo without reading params, and another commander can be supplied
 * through the two-argument constructor.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.server.objects.UserInfo;
import com.selnenia.gosawa.threading.BaseTask;

public class GetUserInfoTask extends BaseTask<ServerResponse<UserInfo>>
{

    public GetUserInfoTask(Context context,AbstractTaskCommander<ServerResponse<UserInfo>> taskCommander) {
        super(context, taskCommander);
    }

    public GetUserInfoTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<UserInfo>>() {
            @Override
            public ServerResponse<UserInfo> executeAsync(Context context, Object... params) {
                // Nothing from params is used here, so callers may pass none.
                return ServerDataProvider.getInstance(context).getUserInfo();
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
