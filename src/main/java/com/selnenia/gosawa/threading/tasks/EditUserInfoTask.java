package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

public class EditUserInfoTask extends BaseTask<ServerResponse<Object>>
{

    public EditUserInfoTask(Context context,AbstractTaskCommander<ServerResponse<Object>> taskCommander) {
        super(context, taskCommander);
    }

    public EditUserInfoTask(Context context){
        // The default commander needs five Strings in the order first name, last name, email,
        // phone, city id. A non-String throws ClassCastException, while a null passes through the cast.
        this(context,new AbstractTaskCommander<ServerResponse<Object>>() {
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                // 0 -> first name,  1 -> last name,  2 -> email,  3 -> phone, 4 -> city id
                String firstName = (String) params[0];
                String lastName = (String) params[1];
                String email = (String) params[2];
                String phone = (String) params[3];
                String cityId = (String) params[4];
                return ServerDataProvider.getInstance(context).editUserInfo(firstName, lastName, email, phone, cityId);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
