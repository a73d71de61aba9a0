package com.garlevio.android.voicestorm.submit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public abstract class AbstractRetryOperation extends Job {

    /**
     * Uses new Params(5) unless other Params are passed to the second constructor.
     */
    public AbstractRetryOperation() {
        super(new Params(5));
    }

    /**
     * Gives RetryConstraint.RETRY for every error and try count.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int currentTries, int limit) {
        return RetryConstraint.RETRY;
    }

    public AbstractRetryOperation(Params retryPolicy) {
        super(retryPolicy);
    }

    @Override
    protected void onCancel(int completionResult, @Nullable Throwable error) {
    }

    @Override
    public void onAdded() {

    }
}
