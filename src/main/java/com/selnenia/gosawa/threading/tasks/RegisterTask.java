/*
 * Registers a new user as a BaseTask yielding ServerResponse<Object>. The default commander
 * unpacks six params and calls ServerDataProvider.registerUser. The two-argument constructor lets
 * a caller supply its own commander, and executeAsync forwards params unchanged to BaseTask.
 */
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
        // The default commander needs six Strings in the order first name, last name, email,
        // city id, phone, password. Fewer than six throws ArrayIndexOutOfBoundsException.
        this(context,new AbstractTaskCommander<ServerResponse<Object>>() {
            @Override
            public ServerResponse<Object> executeAsync(Context context, Object... params) {
                String firstName = (String) params[0];
                String lastName = (String) params[1];
                String email = (String) params[2];
                String cityId = (String) params[3];
                String phone = (String) params[4];
                String password = (String) params[5];
                // The order differs from EditUserInfoTask, which takes phone before city id. Here
                // city id comes fourth and phone fifth, and because both are Strings the casts
                // would not catch a swapped pair.
                return ServerDataProvider.getInstance(context).registerUser(firstName, lastName, email, cityId, phone, password);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
