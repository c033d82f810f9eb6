/*
 * Fetches the city list as a BaseTask yielding ServerResponse<Cities>. The default commander calls
 * ServerDataProvider.getCities with no input, and the other constructor takes a custom commander
 * instead.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.Cities;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class GetCitiesTask extends BaseTask<ServerResponse<Cities>>
{

    public GetCitiesTask(Context context,AbstractTaskCommander<ServerResponse<Cities>> taskCommander) {
        super(context, taskCommander);
    }

    public GetCitiesTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<Cities>>() {
            @Override
            public ServerResponse<Cities> executeAsync(Context context, Object... params) {
                // Params are never read, so executeAsync may be called with none.
                return ServerDataProvider.getInstance(context).getCities();
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
