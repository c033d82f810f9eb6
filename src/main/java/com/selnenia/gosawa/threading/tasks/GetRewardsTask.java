/*
 * Fetches rewards as a BaseTask whose result is a ServerResponse<RewardsWrapper>. The one-argument
 * constructor wires in a commander that calls ServerDataProvider.getRewards with no input, and the
 * two-argument constructor takes any commander instead.
 */
package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.RewardsWrapper;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class GetRewardsTask extends BaseTask<ServerResponse<RewardsWrapper>> {
    public GetRewardsTask(Context context, AbstractTaskCommander<ServerResponse<RewardsWrapper>> taskCommander) {
        super(context, taskCommander);
    }

    public GetRewardsTask(Context context){
        this(context,new AbstractTaskCommander<ServerResponse<RewardsWrapper>>() {
            @Override
            public ServerResponse<RewardsWrapper> executeAsync(Context context, Object... params) {
                // Params are ignored, so any number of them, including none, works.
                return ServerDataProvider.getInstance(context).getRewards();
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
