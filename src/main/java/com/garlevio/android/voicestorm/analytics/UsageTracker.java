/*
 * Times three kinds of activity: an app session, each in-app post view and the feed load. Each
 * timer is a TimedSession kept in one static map, under a fixed key or a post id. Start methods
 * put a session, pause and resume adjust it, and stop methods read it. App and post sessions are
 * sent by a background job that calls trackUserActivity and resets the session once the result
 * arrives; feed load time is sent once through ApiResponses.track. The instance is only reachable
 * through getInstance, which throws on any thread but the main one.
 */
package com.garlevio.android.voicestorm.analytics;

import static com.garlevio.dsapi.v1.type.DsApiEnums.DisplayModeEnum.DisplayInApp;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.util.DateFormatter;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.Params;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

/**
 * Tracks app session time, post view time and feed load time.
 */

public class UsageTracker {
	private static final String TAG = "UsageTracker";
	private static final UsageTracker INSTANCE = new UsageTracker();
	private static final String APP_EVENT_ID = "APP_EVENT_ID";
	private static final String FEED_LOAD_TIME_EVENT_ID = "FEED_LOAD_TIME_EVENT_ID";

	/**
	 * Holds every live timer: the app session under APP_EVENT_ID, the feed timer under
	 * FEED_LOAD_TIME_EVENT_ID and each post view under its post id.
	 */
	private static ExpiringMap<String, TimedSession> sessions = new ExpiringMap<>();

	/**
	 * Taken from the app once, when INSTANCE is built at class load; both stop methods queue their
	 * send jobs on it.
	 */
	private final JobManager taskRunner = VoiceStormApp.getInstance().getJobManager();
	private final Random random = new Random();
	/**
	 * One Date reused by every app-session job; performRequest sets it to the session's start time
	 * right before passing it to trackUserActivity.
	 */
	private final Date sessionDate = new Date();

	/**
	 * Set once the feed load time is reported and cleared by startFeedLoadTimer, so onFeedLoaded
	 * reports at most once per start.
	 */
	private boolean feedLoaded;

	private UsageTracker() {}

	private static void log(String message) {
		Log.v(TAG, message);
	}

	public static UsageTracker getInstance() {
		// Compares the calling thread with the main looper's thread; any other caller gets
		// IllegalThreadStateException instead of the instance.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			throw new IllegalThreadStateException("This class should be access by main thread only since it is not thread-safe.");
		}
		return INSTANCE;
	}

	public void pauseFeedLoadTimer() {
		// Only logs and returns when no feed timer was started or its start time is null;
		// otherwise folds the elapsed span into the session.
		if (!sessions.containsKey(FEED_LOAD_TIME_EVENT_ID)) {
			Log.e(TAG, "It seems onStartFeedLoadTimer() was never called.");
			return;
		}

		TimedSession feedLoadActivity = sessions.getItem(FEED_LOAD_TIME_EVENT_ID);
		if (feedLoadActivity == null) {
			Log.e(TAG, "onPauseFeedLoadTimer: feedLoadActivity is null.");
			return;
		} else if (feedLoadActivity.startTimeInMillis == null) {
			Log.e(TAG, "onPauseFeedLoadTimer: startTimeInMillis is null. This always happens when instant run is used.");
			Crashlytics.log("onPauseFeedLoadTimer: startTimeInMillis is null. This should not happen.");
			return;
		}

		feedLoadActivity.pause();
	}

	public void resumeFeedLoadTimer() {
		if (!sessions.containsKey(FEED_LOAD_TIME_EVENT_ID)) {
			Log.e(TAG, "It seems onStartFeedLoadTimer() was never called.");
			return;
		}

		TimedSession feedLoadActivity = sessions.getItem(FEED_LOAD_TIME_EVENT_ID);
		if (feedLoadActivity == null) {
			Log.e(TAG, "onResumeFeedLoadTimer: feedLoadActivity is null.");
			return;
		} else if (feedLoadActivity.startTimeInMillis == null) {
			Log.e(TAG, "onResumeFeedLoadTimer: startTimeInMillis is null. This always happens when instant run is used.");
			Crashlytics.log("onResumeFeedLoadTimer: startTimeInMillis is null. This should not happen.");
			return;
		}

		// resume only moves the start mark to now, so the time between pause and resume is not
		// counted.
		feedLoadActivity.resume();
	}

	/**
	 * Reuses an existing feed timer entry if there is one. The start time is set to now, the time
	 * counted before is dropped and reporting is re-armed.
	 */
	public void startFeedLoadTimer() {
		TimedSession feedLoadActivity = sessions.getItem(FEED_LOAD_TIME_EVENT_ID);
		if (feedLoadActivity == null) {
			feedLoadActivity = new TimedSession();
		}

		feedLoadActivity.startTimeInMillis = System.currentTimeMillis();
		feedLoadActivity.accumulatedMillis = null;
		sessions.put(FEED_LOAD_TIME_EVENT_ID, feedLoadActivity);
		// Re-arms onFeedLoaded so the next load after this start is reported.
		feedLoaded = false;
	}

	static void logDebug(String message) {
		log(message);
	}

	public void onAppIntent(@Nullable Intent intent) {
		trackIntentSource(intent);
	}

	/**
	 * Starts an app session; an intent from a notification is recorded with its notification id.
	 *
	 * @param intent The intent that opened the app.
	 */
	public void trackIntentSource(@Nullable final Intent intent) {
		UserActivityReasonEnum reason = null;
		String detail = null;

		// A notification intent gives reason Notification with its notification id extra as text,
		// or "-1" when the extra is absent; any other intent gives reason Organic and no detail.
		if (DsApiFcmListenerService.isFromNotification(intent)) {
			reason = UserActivityReasonEnum.Notification;
			detail = String.valueOf(intent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L));
		}

		startAppSession(reason == null ? UserActivityReasonEnum.Organic : reason, detail);
	}

	public void onFeedLoaded() {
		// Any call after a report returns at once until startFeedLoadTimer clears the flag.
		if (feedLoaded) return;

		if (!sessions.containsKey(FEED_LOAD_TIME_EVENT_ID)) {
			Log.e(TAG, "It seems onStartFeedLoadTimer() was never called.");
			return;
		}

		TimedSession feedLoadActivity = sessions.getItem(FEED_LOAD_TIME_EVENT_ID);
		if (feedLoadActivity == null) {
			Log.e(TAG, "onFeedLoaded: feedLoadActivity is null.");
			return;
		} else if (feedLoadActivity.startTimeInMillis == null) {
			Log.e(TAG, "onFeedLoaded: startTimeInMillis is null. This always happens when instant run is used.");
			Crashlytics.log("onFeedLoaded: startTimeInMillis is null. This should not happen.");
			return;
		}

		// Sends the total as a decimal seconds string, together with the community biometric
		// setting. Example: start at 0 with no pause and a load at 2345 ms gives "2.345".
		ApiResponses.track(
				"App Launch",
				"Startup Time",
				Double.toString(feedLoadActivity.getTotalSeconds()),
				"isBiometricAuthenticationEnabled",
				String.valueOf(DsApiSettings.getInstance().getCommunitySettings().enableBiometricAuthentication)
		);

		// This duration counts from the current start mark only, so after a pause and resume it
		// can be shorter than the reported total.
		logDebug("onFeedLoaded after " + DateFormatter.formatDuration(System.currentTimeMillis() - feedLoadActivity.startTimeInMillis));

		feedLoaded = true;
	}

	public void startAppSession(@Nullable UserActivityReasonEnum reason, @Nullable String detail) {
		// A new session each time: the job that sends the previous one resets that one when done.
		TimedSession appActivity = new TimedSession();

		appActivity.startTimeInMillis = System.currentTimeMillis();
		appActivity.sessionId = random.nextInt();
		appActivity.reason = reason;
		appActivity.detail = detail;
		sessions.put(APP_EVENT_ID, appActivity);

		logDebug(ObjectUtils.buildMessage(
				"onAppStarted",
				"StartTime", appActivity.startTimeInMillis,
				"SessionId", appActivity.sessionId,
				"Reason", reason,
				"Detail", detail
		));
	}

	public void stopAppSession() {
		// With nobody signed in it only logs, leaving the session in the map unsent.
		if (!DsApiCurrentUser.getInstance().isSignedIn()) {
			logDebug(ObjectUtils.buildMessage("onAppStopped", "isLoggedIn", false));

			return;
		}

		if (!sessions.containsKey(APP_EVENT_ID)) {
			Log.e(TAG, "It seems onAppStarted() was never called.");
			return;
		}

		// The guards reject a missing entry and an entry whose start time is null. A null start is
		// the state reset leaves once an earlier stop job has finished, so a later stop for that
		// session sends nothing.
		final TimedSession session = sessions.getItem(APP_EVENT_ID);
		if (session == null) {
			Log.e(TAG, "onAppStopped: appActivity is null.");
			return;
		} else if (session.startTimeInMillis == null) {
			Log.e(TAG, "onAppStopped: startTimeInMillis is null. This always happens when instant run is used.");
			Crashlytics.log("onAppStopped: startTimeInMillis is null. This should not happen.");
			return;
		}

		// Params(0) gives the job priority 0. The job captures the session object, so a later
		// start that replaces the map entry does not change what this job sends.
		taskRunner.addJobInBackground(new ApiJob<DsApiSuccess>(new Params(0)) {
			@Override
			protected void onStarted() {
			}

			@Override
			public DsApiResponse<DsApiSuccess> performRequest() {
				sessionDate.setTime(session.startTimeInMillis);
				// Seconds are truncated to int, e.g. 90.7 becomes 90.
				DsApiResponse<DsApiSuccess> response = BroadcastRequests.trackUserActivity(
						sessionDate,
						(int) session.getTotalSeconds(),
						null,
						UserActivitySourceEnum.Android,
						session.reason,
						session.detail
				);
				ApiResponses.logResponse(TAG, "onAppStopped", response);

				return response;
			}

			@Override
			protected void onResult(boolean didSucceed) {
				// The reset is in finally, so the session is cleared even if building the log
				// message throws.
				super.onResult(didSucceed);

				try {
					logDebug(ObjectUtils.buildMessage(
							"onAppStopped",
							"Success", didSucceed,
							"TotalTime", session.getTotalSeconds()
					));
				} catch (Exception e) {
					// ignore
				} finally {
					session.reset();
				}
			}

			@Override
			protected void onCancelled() {
			}
		});
	}

	/**
	 * Starts timing the view of a post that is displayed in app.
	 *
	 * @param post The post being viewed.
	 */
	public void startPostView(@NonNull DsApiPost post, @Nullable UserActivityReasonEnum reason, @Nullable String detail) {
		// Any other display mode is rejected with IllegalArgumentException before the map is
		// touched.
		if (post.getDisplayMode() != DisplayInApp) {
			throw new IllegalArgumentException("Post must have displayMode = DisplayInApp");
		}

		// Keyed by post id, so starting the same post again replaces its entry with a new session;
		// the job that sends the previous one resets that one when done.
		TimedSession postActivity = new TimedSession();

		postActivity.postId = post.postId;
		postActivity.sessionId = random.nextInt();
		postActivity.startTimeInMillis = System.currentTimeMillis();
		postActivity.reason = reason;
		postActivity.detail = detail;

		sessions.put(postActivity.postId, postActivity);

		logDebug(ObjectUtils.buildMessage(
				"onPostViewStarted",
				"PostId", post.postId,
				"SessionId", postActivity.sessionId,
				"Reason", reason,
				"Detail", detail
		));
	}

	public void stopPostView(@NonNull DsApiPost post) {
		// Unlike the pause, resume and other stop methods, a missing entry here is thrown to the
		// caller rather than logged.
		if (!sessions.containsKey(post.postId)) {
			throw new IllegalStateException("It seems onPostViewStarted() was never called for " + post.postId);
		}

		final TimedSession session = sessions.getItem(post.postId);
		if (session == null) {
			Log.e(TAG, "onPostViewStopped: It seems on PostViewStarted() was never called for post with id " + post.postId);
			return;
		} else if (session.startTimeInMillis == null) {
			Log.e(TAG, "onPostViewStopped: startedTimeInMillis is null for " + post.postId + ". This always happens when instant run is used");
			Crashlytics.log("onPostViewStopped: startTimeInMillis is null. This should not happen.");
			return;
		}

		taskRunner.addJobInBackground(new ApiJob<DsApiSuccess>(new Params(0)) {
			@Override
			protected void onStarted() {
			}

			@Override
			public DsApiResponse<DsApiSuccess> performRequest() {
				DsApiResponse<DsApiSuccess> response = BroadcastRequests.trackUserActivity(
						session.postId,
						session.sessionId,
						(int) session.getTotalSeconds(),
						null,
						UserActivitySourceEnum.Android,
						session.reason,
						session.detail
				);
				ApiResponses.logResponse(TAG, "onPostViewStopped", response);

				return response;
			}

			@Override
			protected void onResult(boolean didSucceed) {
				super.onResult(didSucceed);

				try {
					logDebug(ObjectUtils.buildMessage(
							"onPostViewStopped",
							"PostId", session.postId,
							"Success", didSucceed,
							"TotalTime", session.getTotalSeconds()
					));
				} catch (Exception e) {
					// ignore
				} finally {
					session.reset();
				}
			}

			@Override
			protected void onCancelled() {
			}
		});
	}

	/**
	 * One timer, kept as a start mark plus accumulatedMillis from earlier spans; a null start
	 * means never started or reset. Example: a start at 0 and a pause at 3000 set
	 * accumulatedMillis to 3000. A resume at 5000 moves the start to 5000, and getTotalSeconds at
	 * 6000 returns 4.0.
	 */
	private static class TimedSession implements Serializable {
		String postId;
		Integer sessionId;
		Long startTimeInMillis;
		Long accumulatedMillis;
		UserActivityReasonEnum reason;
		String detail;

		/**
		 * Treats a null accumulatedMillis as 0, adds the span since the start mark and stores the
		 * sum back before dividing by 1000, so each call changes the field. A null start makes the
		 * unboxing throw NullPointerException.
		 */
		double getTotalSeconds() {
			accumulatedMillis = accumulatedMillis == null ? 0 : accumulatedMillis;
			accumulatedMillis += System.currentTimeMillis() - startTimeInMillis;
			return accumulatedMillis / 1000D;
		}

		/**
		 * Adds the time since the last start to the time counted so far. resume then moves the
		 * start to now.
		 */
		void pause() {
			accumulatedMillis = (accumulatedMillis == null ? 0 : accumulatedMillis) + System.currentTimeMillis() - startTimeInMillis;
		}

		/**
		 * Clearing the start time is what makes the outer class's null-start guards skip this
		 * session afterwards.
		 */
		void reset() {
			postId = null;
			sessionId = null;
			startTimeInMillis = null;
			accumulatedMillis = null;
			reason = null;
			detail = null;
		}

		void resume() {
			startTimeInMillis = System.currentTimeMillis();
		}
	}
}
