/*
 * Retrieves deal categories for a city as a BaseTask yielding
 * ServerResponse<ArrayList<CategoryDeals>>. The default commander passes the city id to
 * ServerDataProvider.getCategoriesDeal. A caller can swap in another commander through the
 * two-argument constructor, and executeAsync forwards params unchanged to BaseTask.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.CategoryDeals;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

import java.util.ArrayList;

public class GetDealsCategoriesTask extends BaseTask<ServerResponse<ArrayList<CategoryDeals>>> {

    public GetDealsCategoriesTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<CategoryDeals>>> taskCommander) {
        super(context, taskCommander);
    }

    public GetDealsCategoriesTask(Context context) {
        // The default commander reads the city id as a String from params[0]. Further params
        // are ignored, and a missing one throws ArrayIndexOutOfBoundsException.
        this(context, new AbstractTaskCommander<ServerResponse<ArrayList<CategoryDeals>>>() {
            @Override
            public ServerResponse<ArrayList<CategoryDeals>> executeAsync(Context context, Object... params) {
                // A non-String here throws ClassCastException, whereas a null id reaches
                // getCategoriesDeal as it is.
                String cityId = (String) params[0];
                return ServerDataProvider.getInstance(context).getCategoriesDeal(cityId);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
