package com.garlevio.android.voicestorm.submit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.a.a.i;
import d.a.a.a.o;
import d.a.a.a.q;

public abstract class AbstractRetryOperation extends i {

    /**
     * Uses new o(5) unless another o is passed to the second constructor.
     */
    public AbstractRetryOperation() {
        super(new o(5));
    }

    /**
     * Gives q.f for every error and try count.
     */
    @Override
    protected q a(@NonNull Throwable trying, int currentTries, int limit) {
        return q.f;
    }

    public AbstractRetryOperation(o retryPolicy) {
        super(retryPolicy);
    }

    @Override
    protected void a(int completionResult, @Nullable Throwable error) {
    }

    @Override
    public void k() {

    }
}
