package com.selnenia.gosawa.threading.tasks;

import android.content.Context;

import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.server.objects.Coupon;
import com.selnenia.gosawa.server.objects.ServerResponse;
import com.selnenia.gosawa.threading.BaseTask;

import java.util.ArrayList;

public class GetCouponsTask extends BaseTask<ServerResponse<ArrayList<Coupon>>> {

    public GetCouponsTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<Coupon>>> taskCommander) {
        super(context, taskCommander);
    }

    public GetCouponsTask(Context context) {
        // The default commander reads params[0] as the coupon type id String and hands it straight to
        // getCoupons. A non-String throws ClassCastException, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        this(context, new AbstractTaskCommander<ServerResponse<ArrayList<Coupon>>>() {
            @Override
            public ServerResponse<ArrayList<Coupon>> executeAsync(Context context, Object... params) {
                String couponTypeId = (String) params[0];
                return ServerDataProvider.getInstance(context).getCoupons(couponTypeId);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
        super.executeAsync(params);
    }
}
