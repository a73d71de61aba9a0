package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;

import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * A screen's requests without a view: a kept fragment that sends them on the job queue and hands
 * each answer to a Callback with the screen that shows then.
 */
public class RouterFragment extends Fragment {

    /** The screen's router of that type, added when it has none. */
    protected static <T extends RouterFragment> T of(FragmentManager manager, Class<T> type) {
        Fragment router = manager.findFragmentByTag(type.getName());
        if (router == null) {
            try {
                router = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            manager.beginTransaction().add(router, type.getName()).commit();
        }
        return type.cast(router);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /** Sends the request on a worker and calls back with the arguments made from its answer. */
    protected <T> void send(Callback callback, Callable<DsApiResponse<T>> request,
                            Function<DsApiResponse<T>, Object[]> arguments) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiJob<T>() {
            @Override
            public DsApiResponse<T> performRequest() {
                try {
                    return request.call();
                } catch (Exception e) {
                    return new DsApiResponse<>(e);
                }
            }

            @Override
            protected void onComplete() {
                Activity activity = getActivity();
                if (activity != null) {
                    callback.call(activity, arguments.apply(response));
                }
            }
        });
    }
}
