// Stand-in for the Facebook SDK 3 RequestBatch (sign-in service; not rebuilt): executeAsync answers
// each stand-in Request on the main thread (posted, as the SDK delivers its answers), then tells the
// batch callbacks.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestBatch {

    public interface Callback {
        void onBatchCompleted(RequestBatch batch);
    }

    private final List<Request> requests = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();

    public RequestBatch(Request... requests) {
        this.requests.addAll(Arrays.asList(requests));
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void executeAsync() {
        final List<Request> toRun = new ArrayList<>(requests);
        final List<Callback> toTell = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Request request : toRun) {
                    request.complete();
                }
                for (Callback callback : toTell) {
                    callback.onBatchCompleted(RequestBatch.this);
                }
            }
        });
    }
}
