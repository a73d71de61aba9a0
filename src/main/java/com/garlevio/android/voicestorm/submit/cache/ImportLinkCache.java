/*
 * Runs a link import request off the calling thread and publishes the server's response through an
 * observable cache that screens observe. startImport clears any earlier response and tags the new
 * request with a fresh token object. When the background job finishes, the response is stored only
 * if that token is still current, so only the latest import reaches observers. releaseInstance
 * tears down the cache and clears the token.
 */
package com.garlevio.android.voicestorm.submit.cache;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Lifecycle;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.android.voicestorm.submit.RunnableCallbackTask;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

/**
 * Manages the posting and caching of an imported link.
 */
public class ImportLinkCache
{
	private static ImportLinkCache instance;

	public static ImportLinkCache getInstance()
	{
		if (instance == null)
			instance = new ImportLinkCache();
		return instance;
	}

	public void observeImportLink(Lifecycle lifecycle,
								  ObservableCache.ValueCallback<DsApiResponse<DsApiPostImport>> valueCallback)
	{
		importLinkCache.observe(lifecycle, valueCallback);
	}

	private void storeImportResult(DsApiResponse<DsApiPostImport> response)
	{
		importLinkCache.setValue(response);
	}

	public static void releaseInstance()
	{
		if (instance != null)
		{
			if (instance.importLinkCache != null)
			{
				instance.importLinkCache.unregisterAll();
				instance.importLinkCache.clear();
				instance.importLinkCache = null;
			}
			instance.currentImport = null;
			instance = null;
		}
	}

	public void startImport(@NonNull String importUrl)
	{
		// Cleared before queueing so observers do not see the previous link's response while this
		// one runs.
		importLinkCache.clear();
		// The identity of this new object marks the request; a later startImport replaces it.
		Object request = currentImport = new Object();
		VoiceStormApp.getInstance().getJobManager().addJobInBackground(new RunnableCallbackTask(() ->
		{
			// The result is stored on this instance, and only while no later import started and
			// the instance was not released.
			DsApiResponse<DsApiPostImport> response = requestPostImport(importUrl);
			// Reference comparison: a newer startImport or a releaseInstance changes
			// currentImport, and then this response is dropped.
			if (currentImport == request)
				storeImportResult(response);
		}));
	}

	/**
	 * Asks DSApi to import the given link.
	 *
	 * @param importUrl the URL to import.
	 * @return the DSApi response.
	 */
	@WorkerThread
	private static DsApiResponse<DsApiPostImport> requestPostImport(@NonNull final String importUrl)
	{

		// Only the link is sent; the six other arguments are passed as null.
		DsApiResponse<DsApiPostImport> response = BroadcastRequests.importPost(importUrl,
				null,
				null,
				null,
				null,
				null,
				null);
		ApiResponses.logResponse("SubmitPostUtils", "postPostImport", response);
		// Hands the response error and two keys to ErrorUtils.handleRateLimit on every call; the
		// response is returned unchanged either way.
		ErrorUtils.handleRateLimit(response.error, "rate_limited", "rate_limited_post_import");
		return response;
	}

	private ObservableCache<DsApiResponse<DsApiPostImport>> importLinkCache = new ObservableCache<>("ImportLink");
	/**
	 * volatile so the background job sees the token written by startImport or releaseInstance on
	 * another thread.
	 */
	private volatile Object currentImport;

	public void clearImportLink()
	{
		importLinkCache.clear();
	}
}
