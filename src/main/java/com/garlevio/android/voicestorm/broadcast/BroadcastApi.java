/*
 * Queues broadcast server requests on the app's background job manager and hands each result to a
 * Callback, together with whatever activity the fragment is attached to when the job completes.
 * postBroadcast queues a BroadcastPostTask. fetchRecipients goes through run, which wraps a
 * request supplier in an ApiJob. uploadBroadcastImage is different: it blocks the caller and
 * returns its response directly.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

/**
 * The broadcast requests of a screen, run on the app's job queue. It is a headless fragment kept
 * across the screen's recreation, so that a result reaches the screen that shows when it arrives:
 * each callback gets that activity and the response.
 */
public class BroadcastApi extends Fragment {

    /**
     * Fragment tag under which getInstance adds and later finds the instance.
     */
    private static final String TAG = BroadcastApi.class.getName();

    /** What posting a broadcast gave: the image upload (null without an image) and the post. */
    public static class PostResult {
        public DsApiResponse<DsApiUploadBroadcastImage> imageResponse;
        public DsApiResponse<DsApiBroadcastDetails> broadcastResponse;
        /**
         * Not set by the constructor; it stays null unless assigned afterwards.
         */
        public BroadcastComposeHelper.PostBroadcastParams params;

        public PostResult(DsApiResponse<DsApiUploadBroadcastImage> imageResponse,
                          DsApiResponse<DsApiBroadcastDetails> broadcastResponse) {
            this.imageResponse = imageResponse;
            this.broadcastResponse = broadcastResponse;
        }
    }

    /** The screen's instance, added when it has none. */
    public static BroadcastApi getInstance(FragmentManager fragmentManager) {
        // Looking up by TAG finds an instance retained from the screen's earlier activity, so
        // requests queued before a recreation still report back.
        BroadcastApi api = (BroadcastApi) fragmentManager.findFragmentByTag(TAG);
        if (api == null) {
            api = new BroadcastApi();
            // Added without a view or container; only the tag identifies it later.
            fragmentManager.beginTransaction().add(api, TAG).commit();
        }
        return api;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object across configuration changes, so getActivity in a later callback
        // returns the recreated activity, not the destroyed one.
        setRetainInstance(true);
    }

    /** Posts the broadcast; callback gets a PostResult. */
    public void postBroadcast(BroadcastComposeHelper.PostBroadcastParams params, Callback callback) {
        // The job performs the request later; this call returns at once.
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new BroadcastPostTask(this, params, callback));
    }

    /** A page of a broadcast's recipients; callback gets the response. */
    public void fetchRecipients(long broadcastId, int offset, int limit, Boolean viewed, Boolean readConfirmed,
                                Boolean viewedPost, Boolean sharedPost, Callback callback) {
        // The boxed Boolean filters may be null and are handed on to the request unchanged.
        run(() -> BroadcastRequests.getBroadcastRecipients(broadcastId, offset, limit, viewed, readConfirmed,
                viewedPost, sharedPost), callback);
    }

    /** Uploads the image at imageUri; runs on a worker thread. */
    public DsApiResponse<DsApiUploadBroadcastImage> uploadBroadcastImage(Uri imageUri) {
        // try-with-resources closes the stream on every path, including when reading or encoding
        // fails.
        try (InputStream in = VoiceStormApp.getAppContext().getContentResolver().openInputStream(imageUri)) {
            // The content provider reports the MIME type, which is null when it is unknown.
            String mimeType = VoiceStormApp.getAppContext().getContentResolver().getType(imageUri);
            // The whole image is read into memory and Base64-encoded without line breaks. The
            // URI's last path segment serves as the file name.
            return BroadcastRequests.postBroadcastImage(imageUri.getLastPathSegment(), mimeType,
                    Base64.encodeToString(ApiResponses.readBytes(in), Base64.NO_WRAP));
        } catch (IOException | RuntimeException e) {
            // I/O and runtime failures become an error response instead of propagating, so the
            // caller always gets a response object back.
            return new DsApiResponse<>(e);
        }
    }

    /**
     * performRequest runs the supplier on the job manager's thread. onComplete then delivers the
     * response the job stored.
     */
    private <T> void run(Supplier<DsApiResponse<T>> request, Callback callback) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiJob<T>() {
            @Override
            public DsApiResponse<T> performRequest() {
                return request.get();
            }

            @Override
            protected void onComplete() {
                // getActivity is read at completion, so it is whichever activity holds the
                // retained fragment at that moment. It is null when none is attached, and the
                // callback has to allow for that.
                callback.call(getActivity(), getResponse());
            }
        });
    }
}
