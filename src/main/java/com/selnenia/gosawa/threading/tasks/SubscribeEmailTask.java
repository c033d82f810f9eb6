/*
 * Sends an email subscription change for a city as a BaseTask yielding ServerResponse<Object>. The
 * default commander passes the city id and the flag straight to ServerDataProvider.subscribeEmail,
 * and the two-argument constructor allows a custom commander.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class SubscribeEmailTask extends BaseTask<ServerResponse<Object>>
{

    public SubscribeEmailTask(Context context,AbstractTaskCommander<ServerResponse<Object>> taskCommander) {
        super(context, taskCommander);
    }

    public SubscribeEmailTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<Object>>() {
            // The default commander expects the city id in params[0] and the subscribe or
            // unsubscribe flag in params[1]. A non-String throws ClassCastException.
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                String cityId   = (String) params[0];
                String flag     = (String) params[1];
                // The flag is forwarded as a String without any check of its value. Fewer than two
                // params throws ArrayIndexOutOfBoundsException at the casts above.
                return ServerDataProvider.getInstance(context).subscribeEmail(cityId,flag);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
