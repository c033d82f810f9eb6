/*
 * Fetches orders as a BaseTask yielding ServerResponse<ArrayList<Order>>. The default commander
 * calls ServerDataProvider.getOrders and ignores its params. The two-argument constructor allows a
 * custom commander, and executeAsync passes params straight on to BaseTask.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.Order;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

import java.util.ArrayList;

public class GetOrdersTask extends BaseTask<ServerResponse<ArrayList<Order>>>
{

    public GetOrdersTask(Context context,AbstractTaskCommander<ServerResponse<ArrayList<Order>>> taskCommander) {
        super(context, taskCommander);
    }

    public GetOrdersTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<ArrayList<Order>>>() {
            @Override
            public ServerResponse<ArrayList<Order>> executeAsync(Context context, Object... params) {
                // No params are read, so a call with none is fine.
                return ServerDataProvider.getInstance(context).getOrders();
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
