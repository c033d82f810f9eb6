/*
 * Runs a text search as a BaseTask that yields a SearchResponse directly, not wrapped in
 * ServerResponse as in the other tasks. The default commander passes params[0] to
 * ServerDataProvider.search, and the two-argument constructor accepts any other commander.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.SearchResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class SearchTask extends BaseTask<SearchResponse>
{

    public SearchTask(Context context,AbstractTaskCommander<SearchResponse> taskCommander) {
        super(context, taskCommander);
    }

    public SearchTask(Context context){
        this(context,new AbstractTaskCommander<SearchResponse>() {
            @Override
            public SearchResponse executeAsync(Context context, Object... params) {
                // An empty params array throws ArrayIndexOutOfBoundsException here, and extra
                // elements are ignored.
                String queryText = (String) params[0];
                return ServerDataProvider.getInstance(context).search(queryText);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
