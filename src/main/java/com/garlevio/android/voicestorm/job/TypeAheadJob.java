/*
 * Runs type-ahead searches for one query across tags, users, groups and email addresses, and
 * merges the hits into one response handed back on the main thread. startWithActivity delivers
 * through a Callback to the activity and always builds the id-scoped subclass. startWithListener
 * delivers to a weakly held listener. Both first cancel every job tagged LOG_TAG and only then add
 * the new one, so starting a search cancels earlier type-ahead jobs. The user search runs every
 * time; the other three run only when their type was requested.
 */
package com.garlevio.android.voicestorm.job;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.TagConstraint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TypeAheadJob extends ApiJob<DsApiTypeAhead> {

  /**
   * Every type-ahead job carries this name as its tag, and the start methods cancel by it.
   */
  public static transient String LOG_TAG = TypeAheadJob.class.getName();
  /**
   * Set only by the activity constructor; when present it is used instead of the listener.
   */
  private Callback callback;
  /**
   * Weak, so a pending search does not keep the listener alive; if the listener has been
   * collected, the result is dropped.
   */
  private WeakReference<ResultListener> listenerRef;
  private String query;
  private int errorCode;
  /**
   * The requested searches; hasType scans this array before each optional search.
   */
  private DsApiEnums.SearchRequestResponseType[] responseTypes;

  public static TypeAheadJob startWithActivity(@NonNull AppCompatActivity activity,
                                               @NonNull String query,
                                               @Nullable List<Long> ids,
                                               @NonNull Callback callback,
                                               @Nullable DsApiEnums.SearchRequestResponseType... responseTypes) {

    TypeAheadJob job = new TypeAheadJobWithIds(activity, query, ids, callback, responseTypes);
    // cancelJobsInBackground runs the lambda once cancelling has finished, so the new job is added
    // after the old ones are cancelled instead of racing them.
    VoiceStormApp.getInstance().getJobManager().cancelJobsInBackground(aVoid -> VoiceStormApp.getInstance().getJobManager().addJobInBackground(job),
        TagConstraint.ALL,
        LOG_TAG);
    return job;
  }

  /**
   * Posts the current response to the main handler. The callback path casts the job's context to
   * Activity, which holds because that constructor only accepts an AppCompatActivity.
   */
  private void deliverResult() {
    if (callback != null) {
      mainHandler.post(() -> callback.call((Activity) getContext(), query, getResponse()));
    } else if (listenerRef != null) {
      // Read once and held by the posted call, so the listener cannot be collected in between.
      final ResultListener listener = listenerRef.get();
      if (listener != null) {
        mainHandler.post(() -> listener.onResult(query, getResponse()));
      }
    }
  }

  @Override
  public DsApiResponse<DsApiTypeAhead> performRequest() {
    // build a list of all results we received into
    ArrayList<DsApiTypeAheadResult> results = new ArrayList<>();
    // After the user search, resp holds that search's response, and that is the object returned;
    // before then it holds the tag response, if any.
    DsApiResponse<DsApiTypeAhead> resp = null;
    // tags
    if (hasType(DsApiEnums.SearchRequestResponseType.Tag)) {
      resp = BroadcastRequests.typeAhead(getQuery(),
          DsApiEnums.SearchRequestType.Tag,
          50,
          true,
          true,
          true,
          null,
          true,
          33,
          true);
      ApiResponses.logResponse(LOG_TAG, LOG_TAG, resp);
      if (ApiResponses.isSuccessful(resp)) {
        results.addAll(resp.result.results);
      } else if (ErrorUtils.isTerminalError(resp.error)) return resp;
    }
    // users
    resp = BroadcastRequests.typeAhead(getQuery(),
        DsApiEnums.SearchRequestType.User,
        50,
        true,
        true,
        true,
        null,
        true,
        33,
        false);
    ApiResponses.logResponse(LOG_TAG, LOG_TAG, resp);
    if (ApiResponses.isSuccessful(resp)) {
      results.addAll(resp.result.results);
    }

    // groups
    if (hasType(DsApiEnums.SearchRequestResponseType.Group)) {
      DsApiResponse<DsApiTypeAhead> groupResp = BroadcastRequests.typeAhead(getQuery(),
          DsApiEnums.SearchRequestType.Group,
          50,
          true,
          true,
          true,
          null,
          true,
          33,
          false);
      ApiResponses.logResponse(LOG_TAG, LOG_TAG, groupResp);
      if (ApiResponses.isSuccessful(groupResp)) {
        results.addAll(groupResp.result.results);
      }
    }
    // email
    if (hasType(DsApiEnums.SearchRequestResponseType.Email)) {
      DsApiResponse<DsApiTypeAhead> emailResp = BroadcastRequests.typeAhead(getQuery(),
          DsApiEnums.SearchRequestType.Email,
          50,
          true,
          true,
          true,
          null,
          true,
          33,
          true);
      ApiResponses.logResponse(LOG_TAG, LOG_TAG, emailResp);
      if (ApiResponses.isSuccessful(emailResp)) {
        results.addAll(emailResp.result.results);
      }
    }

    // the user search response carries the merged results
    if (results.size() > 0 && resp.result != null) {
      // Only a non-empty merge overwrites the user results; with nothing merged, or a failed user
      // search, the user response is returned unchanged. Example: 3 tag hits, 5 user hits and 2
      // email hits give a list of 10, in search order: tags, users, groups, email.
      resp.result.results = results;
    }
    return resp;
  }

  @Override
  protected void onComplete() {
    // Here only a terminal error triggers delivery; onSuccess and onFailure each call
    // deliverResult as well.
    if (getResponse() != null && ErrorUtils.isTerminalError(getResponse().error)) {
      deliverResult();
    } else {
      mainHandler.postDelayed(() -> {
      }, 2000);
    }
  }

  @Override
  protected void onSuccess() {
    deliverResult();
  }

  @Override
  protected void onFailure() {
    deliverResult();
  }

  public String getQuery() {
    return this.query;
  }

  private TypeAheadJob(@NonNull AppCompatActivity activity,
                       @NonNull String query,
                       @NonNull Callback callback,
                       @Nullable DsApiEnums.SearchRequestResponseType... responseTypes) {
    // Both constructors take their tag and priority 5 from optionsWithLogTag, so jobs of either
    // kind cancel each other.
    super(activity, optionsWithLogTag());
    this.responseTypes = responseTypes;
    this.callback = callback;
    this.query = query;
  }

  /**
   * Same cancel-then-add order as startWithActivity, but the job has no context and reports only
   * to the listener.
   */
  public static TypeAheadJob startWithListener(@NonNull String query,
                                               @NonNull ResultListener listener,
                                               @Nullable DsApiEnums.SearchRequestResponseType... responseTypes) {
    TypeAheadJob job = new TypeAheadJob(query, listener, responseTypes);
    VoiceStormApp.getInstance().getJobManager().cancelJobsInBackground(aVoid -> VoiceStormApp.getInstance().getJobManager().addJobInBackground(job),
        TagConstraint.ALL,
        LOG_TAG);
    return job;
  }

  private TypeAheadJob(@NonNull String query,
                      @NonNull ResultListener listener,
                      @Nullable DsApiEnums.SearchRequestResponseType... responseTypes) {
    // No context is given, so this job can report only through listenerRef.
    super(null, optionsWithLogTag());
    this.listenerRef = new WeakReference<>(listener);
    this.responseTypes = responseTypes;
    this.query = query;
  }

  private static Params optionsWithLogTag() {
    Params opts = new Params(5);
    opts.addTags(LOG_TAG);
    return opts;
  }

  /**
   * Linear scan comparing by identity. An empty array matches nothing, so only the user search
   * runs; for example, passing just Email runs the user and email searches.
   */
  protected boolean hasType(DsApiEnums.SearchRequestResponseType type) {
    for (DsApiEnums.SearchRequestResponseType respType : this.responseTypes) {
      if (respType == type) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onCancel(int errorCode, @Nullable Throwable throwable) {
    super.onCancel(errorCode, throwable);
    // Kept after the base class has handled the cancellation.
    this.errorCode = errorCode;
  }

  /**
   * Receives the query together with the merged response, posted on the main handler.
   */
  public interface ResultListener {
    void onResult(@NonNull @Size(min = 1) String query, @NonNull DsApiResponse<DsApiTypeAhead> response);
  }

  /**
   * Same search order and early exit as the outer class, but each search goes through
   * typeAheadForIds with the given ids and asks for up to 10 hits instead of 50. The group search
   * also passes true as its last argument where the outer class passes false.
   */
  static class TypeAheadJobWithIds extends TypeAheadJob {
    private List<Long> ids;

    @Override
    public DsApiResponse<DsApiTypeAhead> performRequest() {
      // build a list of all results we received into
      ArrayList<DsApiTypeAheadResult> results = new ArrayList<>();
      DsApiResponse<DsApiTypeAhead> resp = null;
      // tags
      if (hasType(DsApiEnums.SearchRequestResponseType.Tag)) {
        // ids may be null, since startWithActivity accepts a null list, and are forwarded
        // unchanged to every search.
        resp = BroadcastRequests.typeAheadForIds(getIds(),
            getQuery(),
            DsApiEnums.SearchRequestType.Tag,
            10,
            true,
            true,
            true,
            null,
            true,
            33,
            true);
        ApiResponses.logResponse(LOG_TAG, LOG_TAG, resp);
        if (ApiResponses.isSuccessful(resp)) {
          results.addAll(resp.result.results);
        } else if (ErrorUtils.isTerminalError(resp.error)) return resp;
      }
      // users
      resp = BroadcastRequests.typeAheadForIds(getIds(),
          getQuery(),
          DsApiEnums.SearchRequestType.User,
          10,
          true,
          true,
          true,
          null,
          true,
          33,
          false);
      ApiResponses.logResponse(LOG_TAG, LOG_TAG, resp);
      if (ApiResponses.isSuccessful(resp)) {
        results.addAll(resp.result.results);
      }

      // groups
      if (hasType(DsApiEnums.SearchRequestResponseType.Group)) {
        DsApiResponse<DsApiTypeAhead> groupResp = BroadcastRequests.typeAheadForIds(getIds(),
            getQuery(),
            DsApiEnums.SearchRequestType.Group,
            10,
            true,
            true,
            true,
            null,
            true,
            33,
            true);
        ApiResponses.logResponse(LOG_TAG, LOG_TAG, groupResp);
        if (ApiResponses.isSuccessful(groupResp)) {
          results.addAll(groupResp.result.results);
        }
      }
      // email
      if (hasType(DsApiEnums.SearchRequestResponseType.Email)) {
        DsApiResponse<DsApiTypeAhead> emailResp = BroadcastRequests.typeAheadForIds(getIds(),
            getQuery(),
            DsApiEnums.SearchRequestType.Email,
            10,
            true,
            true,
            true,
            null,
            true,
            33,
            true);
        ApiResponses.logResponse(LOG_TAG, LOG_TAG, emailResp);
        if (ApiResponses.isSuccessful(emailResp)) {
          results.addAll(emailResp.result.results);
        }
      }

      // the user search response carries the merged results
      if (results.size() > 0 && resp.result != null) {
        resp.result.results = results;
      }
      return resp;
    }

    public List<Long> getIds() {
      return this.ids;
    }

    private TypeAheadJobWithIds(@NonNull AppCompatActivity activity,
                                @NonNull String query,
                                @Nullable List<Long> ids,
                                @NonNull Callback callback,
                                @Nullable DsApiEnums.SearchRequestResponseType... responseTypes) {
      // The outer constructor sets the callback, query and types; the ids are stored afterwards,
      // before the job is queued.
      super(activity, query, callback, responseTypes);
      this.ids = ids;
    }
  }

}
