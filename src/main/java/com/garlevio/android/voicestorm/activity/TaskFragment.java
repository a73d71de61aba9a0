package com.garlevio.android.voicestorm.activity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that runs a screen's background tasks. Work that needs the screen runs
 * through runWhenReady: at once while the fragment is attached to an activity, else as soon as it
 * is attached again.
 */
public class TaskFragment extends Fragment {

    private final List<Runnable> pending = new ArrayList<>();

    /** Call on the main thread. */
    public void runWhenReady(Runnable runnable) {
        if (getActivity() != null) {
            runnable.run();
        } else {
            pending.add(runnable);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        List<Runnable> ready = new ArrayList<>(pending);
        pending.clear();
        for (Runnable runnable : ready) {
            runnable.run();
        }
    }
}
