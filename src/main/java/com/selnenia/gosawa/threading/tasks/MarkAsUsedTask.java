/*
 * Marks a coupon as used through a BaseTask yielding ServerResponse<Object>. The default commander
 * calls ServerDataProvider.markAsUsed with the id taken from params. The two-argument constructor
 * accepts a custom commander, and executeAsync forwards params to BaseTask unchanged.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class MarkAsUsedTask extends BaseTask<ServerResponse<Object>>
{

    public MarkAsUsedTask(Context context,AbstractTaskCommander<ServerResponse<Object>> taskCommander) {
        super(context, taskCommander);
    }

    public MarkAsUsedTask(Context context){
        // The default commander needs the coupon id as a String in params[0]. An empty array throws
        // ArrayIndexOutOfBoundsException.
        this(context,new AbstractTaskCommander<ServerResponse<Object>>() {
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                // 0 -> couponId
                String couponId = (String) params[0];
                // A non-String id throws ClassCastException at the cast before this call, while a
                // null id is passed on as it is.
                return ServerDataProvider.getInstance(context).markAsUsed(couponId);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
