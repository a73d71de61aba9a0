/*
 * Runs one API request as a job on the priority job queue and reports the outcome on the main
 * thread. The queue calls onRun on a worker thread. onRun posts onStarted, calls performRequest
 * and fills in a missing error. It then stores response and result, and posts onSuccess or
 * onFailure, followed by onComplete and onResult. The hooks are empty here, and they can read
 * response, result and getFailure because those are set before the post. A throwable from onRun
 * cancels the job instead of retrying it, and the cancel posts onCancelled.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;

/**
 * A job on the app's queue that makes one API request: performRequest runs on a worker, then
 * onSuccess or onFailure, onComplete and onResult run on the main thread.
 */
public class ApiJob<T> extends Job {

    public static String TAG = "ApiJob";

    /**
     * The job's fields are transient, so Java serialization of the job leaves them out. The
     * handler on the main looper is what puts every callback on the main thread.
     */
    protected final transient Handler mainHandler = new Handler(Looper.getMainLooper());
    private final transient Context context;
    protected transient DsApiResponse<T> response;
    protected transient T result;

    public ApiJob() {
        // Params(5) gives priority 5 to a job made without its own Params.
        this(null, new Params(5));
    }

    public ApiJob(Context context) {
        this(context, new Params(5));
    }

    public ApiJob(Params params) {
        this(null, params);
    }

    public ApiJob(Context context, Params params) {
        super(params);
        this.context = context;
    }

    /** The Context the job was made with, which may be an Activity. */
    public Context getContext() {
        return context;
    }

    public DsApiResponse<T> getResponse() {
        return response;
    }

    /** The error of a failed request, or null. */
    public DsApiError getFailure() {
        return response != null ? response.error : null;
    }

    /** Sends the request; runs on a worker thread. */
    public DsApiResponse<T> performRequest() {
        // Returns null here; onRun treats a null response as a failure, and getFailure then has no
        // error to give.
        return null;
    }

    protected void onStarted() {
    }

    protected void onSuccess() {
    }

    protected void onFailure() {
    }

    protected void onComplete() {
    }

    protected void onResult(boolean didSucceed) {
    }

    protected void onCancelled() {
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Posted before the request starts; the main queue runs posts in order, so onStarted
        // always comes before the result callbacks.
        mainHandler.post(this::onStarted);
        response = performRequest();
        if (response != null && !response.success && response.error == null) {
            // A request that failed without an error body (no connection, an unreadable answer)
            // still hands its failure handlers an error to show.
            response.error = new DsApiError("request_failed");
        }
        result = response != null ? response.result : null;
        // Worked out on the worker thread and captured as a final, so the main-thread block acts
        // on the outcome of this run.
        final boolean succeeded = ApiResponses.isSuccessful(response);
        // A single post keeps the order fixed: onSuccess or onFailure, then onComplete, then
        // onResult with the same flag.
        mainHandler.post(() -> {
            if (succeeded) {
                onSuccess();
            } else {
                onFailure();
            }
            onComplete();
            onResult(succeeded);
        });
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        mainHandler.post(this::onCancelled);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable from onRun ends the job without a retry, and the queue then calls
        // onCancel. A throw from performRequest therefore reaches onCancelled, not onSuccess or
        // onFailure.
        return RetryConstraint.CANCEL;
    }
}
