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
            // The default commander expects the email in params[0] and the category ids as a
            // single String in params[1], not a list. A non-String throws ClassCastException.
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                String mail     = (String) params[0];
                String catIds   = (String) params[1];
                return ServerDataProvider.getInstance(context).getEmailSubscriptions(mail,catIds);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
