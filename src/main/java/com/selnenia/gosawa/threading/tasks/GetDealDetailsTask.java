/*
 * Loads details for one item as a BaseTask whose result is a ServerResponse holding a map from
 * String to Deal. The one-argument constructor installs a commander that reads the item id and
 * calls ServerDataProvider.getDealDetails, and the two-argument constructor lets a caller supply
 * its own.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.Deal;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

import java.util.HashMap;

public class GetDealDetailsTask extends BaseTask<ServerResponse<HashMap<String,Deal>>>
{

    public GetDealDetailsTask(Context context,AbstractTaskCommander<ServerResponse<HashMap<String,Deal>>> taskCommander) {
        super(context, taskCommander);
    }
    public GetDealDetailsTask(Context context) {
        this(context,new AbstractTaskCommander<ServerResponse<HashMap<String,Deal>>>() {
            @Override
            public ServerResponse<HashMap<String,Deal>> executeAsync(Context context, Object... params) {
                // params[0] must be a String or null. An empty array throws
                // ArrayIndexOutOfBoundsException, and later elements are ignored.
                String itemId = (String) params[0];
                return ServerDataProvider.getInstance(context).getDealDetails(itemId);
            }

        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
