package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class RegisterTask extends BaseTask<ServerResponse<Object>>
{

    public RegisterTask(Context context,AbstractTaskCommander<ServerResponse<Object>> taskCommander) {
        super(context, taskCommander);
    }

    public RegisterTask(Context context){
        // The default commander needs six Strings in the order name, phone, email, password,
        // gender, birthday. Fewer than six throws ArrayIndexOutOfBoundsException.
        this(context,new AbstractTaskCommander<ServerResponse<Object>>() {
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                String name = (String) params[0];
                String phone = (String) params[1];
                String email = (String) params[2];
                String password = (String) params[3];
                // Gender comes before birthday here, unlike the order EditUserInfoTask reads.
                String gender = (String) params[4];
                String birtDay = (String) params[5];
                return ServerDataProvider.getInstance(context).registerUser(name, phone, email, password, gender, birtDay);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
