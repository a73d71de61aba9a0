/*
 * Runs a post submission in the background and publishes its outcome through three observable
 * caches: the successful result, the failed result and a stage. submitPost sets the stage to
 * OpStarted, and onSubmitResult sets it to OpCompleted. submitPost does nothing while the stage is
 * OpStarted; otherwise it queues a PostImportRunnable on the app's JobManager. onSubmitResult
 * stores the result in one of the result and error caches, clears the other and marks the stage
 * completed, which lets the next submitPost through. submitPostAndPublish performs the submission
 * on the calling thread and feeds its result to onSubmitResult on the current singleton.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import com.birbit.android.jobqueue.JobManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunnableCallbackTask;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.android.voicestorm.submit.cache.CacheOperations.Stage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.List;

/**
 * This is a repository of the result of submitting a new post.
 */
public class SubmitPostCache
{
	private static SubmitPostCache instance;

	public static SubmitPostCache getInstance()
	{
		if (instance == null)
			instance = new SubmitPostCache();
		return instance;
	}

	/**
	 * Unregisters and empties all three caches, drops them and forgets the singleton; a later
	 * getInstance starts with empty caches.
	 */
	public static void releaseInstance()
	{
		if (instance != null)
		{
			if (instance.resultCache != null)
			{
				instance.resultCache.unregisterAll();
				instance.resultCache.clear();
				instance.resultCache = null;
			}
			if (instance.statusCache != null)
			{
				instance.statusCache.unregisterAll();
				instance.statusCache.clear();
				instance.statusCache = null;
			}
			if (instance.errorCache != null)
			{
				instance.errorCache.unregisterAll();
				instance.errorCache.clear();
				instance.errorCache = null;
			}
			instance = null;
		}
	}

	public void observeErrors(Lifecycle lifecycle,
							  ObservableCache.ValueCallback<SubmitPostUtils.SubmitResult> valueCallback)
	{
		errorCache.observe(lifecycle, valueCallback);
	}

	public void observeResults(Lifecycle lifecycle,
							   ObservableCache.ValueCallback<SubmitPostUtils.SubmitResult> valueCallback)
	{
		resultCache.observe(lifecycle, valueCallback);
	}

	/**
	 * The stage is set last, after the result or error has been stored. The method is
	 * package-private and final, so only code in this package can call it.
	 */
	final void onSubmitResult(SubmitPostUtils.SubmitResult result)
	{
		if (result.success)
		{
			resultCache.setValue(result);
			errorCache.clear();
		} else
		{
			resultCache.clear();
			errorCache.setValue(result);
		}
		statusCache.setValue(Stage.OpCompleted);
	}

	/**
	 * Submits the post on the calling thread and publishes the result to the cache.
	 */
	static void submitPostAndPublish(boolean withNotifications,
									 String title,
									 String content,
									 String tagLine,
									 String location,
									 Boolean sharable,
									 List<DsApiPostTag> tags,
									 List<Long> targetIds,
									 List<Long> externalTargetIds,
									 DsApiPostImport importedPost,
									 Long categoryId,
									 Uri mediaUrl,
									 Uri videoUri,
									 Uri[] documentUrls,
									 Uri[] imageUrls,
									 Boolean notifyAll)
	{
		// getInstance() runs after the submission returns, so the result goes to whichever
		// instance exists then, a new one if the old one was released.
		getInstance().onSubmitResult(SubmitPostUtils.submitPost(withNotifications,
				title,
				content,
				tagLine,
				location,
				sharable,
				tags,
				targetIds,
				externalTargetIds,
				importedPost,
				categoryId,
				mediaUrl,
				videoUri,
				documentUrls,
				imageUrls,
				notifyAll));
	}

	/**
	 * Clears the stage along with both results; the stage is the same cache that submitPost checks
	 * before starting.
	 */
	public void clearAll()
	{
		resultCache.clear();
		statusCache.clear();
		errorCache.clear();
	}

	private ObservableCache<SubmitPostUtils.SubmitResult> resultCache = new ObservableCache<>("SubmitPost");
	private ObservableCache<Stage> statusCache = new ObservableCache<>("SubmitPost-Status");
	private ObservableCache<SubmitPostUtils.SubmitResult> errorCache =
			new ObservableCache<>("SubmitPost-Errors");


	public void observeStatus(Lifecycle lifecycle, ObservableCache.ValueCallback<Stage> valueCallback)
	{
		statusCache.observe(lifecycle, valueCallback);
	}

	public void submitPost(boolean withNotifications,
						   String title,
						   String content,
						   String tagLine,
						   String location,
						   Boolean sharable,
						   List<DsApiPostTag> tags,
						   List<Long> targetIds,
						   List<Long> externalTargetIds,
						   DsApiPostImport importedPost,
						   Long categoryId,
						   Uri mediaUrl,
						   Uri videoUri,
						   Uri[] documentUrls,
						   Uri[] imageUrls,
						   Boolean notifyAll)
	{
		// Any stage other than OpStarted, including no stored stage, lets the submission start. A
		// call made while a submission is running is ignored, and the caller is not told.
		Stage status = statusCache.getValue();
		if (status != Stage.OpStarted)
		{
			// The stage is marked started before the job is queued, so a second call arriving now
			// hits the guard.
			statusCache.setValue(Stage.OpStarted);
			// Only the previous success is cleared here; errorCache keeps the last failure until
			// onSubmitResult replaces or clears it.
			resultCache.clear();
			JobManager executor = VoiceStormApp.getInstance().getJobManager();
			PostImportRunnable postImport = new PostImportRunnable(withNotifications,
					title,
					content,
					tagLine,
					location,
					sharable,
					tags,
					targetIds,
					externalTargetIds,
					importedPost,
					categoryId,
					mediaUrl,
					videoUri,
					documentUrls,
					imageUrls,
					notifyAll);
			// addJobInBackground queues the job and returns, so the post is sent off the calling
			// thread.
			executor.addJobInBackground(new RunnableCallbackTask(postImport));
		}
	}

	public Stage getStatus()
	{
		return statusCache.getValue();
	}
}
