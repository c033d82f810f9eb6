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
        // The default commander needs five Strings in the order email, name, phone, birthday,
        // gender. A non-String throws ClassCastException, while a null passes through the cast.
        this(context,new AbstractTaskCommander<ServerResponse<Object>>() {
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                // 0 -> email,  1 ->name,  2 -> phone,  3 -> birthday, 4 -> gender
                String email = (String) params[0];
                String name = (String) params[1];
                String phone = (String) params[2];
                // Birthday comes before gender here, which is the reverse of the order
                // RegisterTask reads.
                String birthDay = (String) params[3];
                String gender = (String) params[4];
                return ServerDataProvider.getInstance(context).editUserInfo(email, name, phone, birthDay, gender);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
