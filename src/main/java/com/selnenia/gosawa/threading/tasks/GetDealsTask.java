/*
 * Loads one page of deals for a city and category as a BaseTask yielding
 * ServerResponse<ArrayList<Deal>>. The default commander unpacks three params and calls
 * ServerDataProvider.getDeals, and the two-argument constructor accepts any other commander.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.Deal;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

import java.util.ArrayList;

public class GetDealsTask extends BaseTask<ServerResponse<ArrayList<Deal>>> {
    public GetDealsTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<Deal>>> taskCommander) {
        super(context, taskCommander);
    }
    public GetDealsTask(Context context){
        // Params are read in the order city id, category id, page. The first two must be
        // Strings.
        this(context,new AbstractTaskCommander<ServerResponse<ArrayList<Deal>>>() {
            @Override
            public ServerResponse<ArrayList<Deal>> executeAsync(Context context, Object... params) {
                String cityId =  (String) params[0];
                String categoryId =   (String) params[1];
                // Casting Object to int unboxes through Integer, so params[2] must be an Integer.
                // A Long or String throws ClassCastException, and a null throws
                // NullPointerException. A literal 3 passed to executeAsync is autoboxed and
                // arrives here as page 3.
                int page =   (int) params[2];
                return ServerDataProvider.getInstance(context).getDeals(cityId,categoryId,page);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
