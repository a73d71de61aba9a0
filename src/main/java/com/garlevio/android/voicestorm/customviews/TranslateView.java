/*
 * Toggles a translatable post between its own texts and a translation into the app's locale
 * language. bind attaches a post and listener, forgets the translation when the post id changes,
 * shows only for translatable posts and labels the button by the version shown. The first tap
 * fetches the translation in a background ApiJob and, on success, stores it in a TranslationInfo
 * and swaps. Later taps only swap, with no request. Because swapTexts exchanges texts between the
 * post and the stored translation, the stored object always holds the version not on screen.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.translation.TranslationInfo;
import com.garlevio.android.voicestorm.util.AppCacheManager;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostTranslation;

/**
 * Translates a post that can be translated into the user's language, and shows the original
 * again. The first tap loads the translation; each tap then swaps the post's texts with the other
 * version (kept in the TranslationInfo) and tells the Listener.
 */
public class TranslateView extends LinearLayout {

    public interface Listener {
        /** The post's texts changed. */
        void onPostChanged(DsApiPost post);
    }

    private final Button button;
    private DsApiPost post;
    private Listener listener;
    private TranslationInfo translationInfo;

    public TranslateView(Context context) {
        this(context, null);
    }

    public TranslateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setId(R.id.translate_button);
        button.setAllCaps(false);
        button.setOnClickListener(v -> onTranslate());
        addView(button);
    }

    public void bind(DsApiPost post, Listener listener) {
        // The comparison is by postId, not by object, so rebinding the same post keeps the loaded
        // translation and the toggle state.
        if (this.post == null || !this.post.postId.equals(post.postId)) {
            translationInfo = null;
        }
        this.post = post;
        this.listener = listener;
        setVisibility(post.userTranslatable ? VISIBLE : GONE);
        button.setEnabled(true);
        // When the translation is shown, the button offers the original; otherwise it offers to
        // translate.
        button.setText(translationInfo != null && translationInfo.isTranslated()
                ? R.string.translate_show_original : R.string.translate_post);
    }

    private void onTranslate() {
        if (translationInfo != null) {
            swapTexts();
            return;
        }
        // Disabled so a second tap cannot start another request while this one runs; a failure or
        // the next bind enables it again.
        button.setEnabled(false);
        // Captured so the job asks for the post that was tapped, and so onSuccess can tell whether
        // the view was bound to another post meanwhile.
        DsApiPost requested = post;
        String language = AppCacheManager.getLocale().getLanguage();
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiJob<DsApiPostTranslation>(getContext()) {
            @Override
            public DsApiResponse<DsApiPostTranslation> performRequest() {
                return BroadcastRequests.getPostTranslation(requested.postId, language);
            }

            @Override
            protected void onSuccess() {
                // An identity check: if bind has set a different post object since the tap, the
                // result is dropped.
                if (requested == post) {
                    // false because the post still shows its own texts; swapTexts flips this to
                    // true.
                    translationInfo = new TranslationInfo(false, result);
                    swapTexts();
                }
            }

            @Override
            protected void onFailure() {
                button.setEnabled(true);
                Toast.makeText(getContext(), R.string.error_generic, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Shows the other version of the post's texts. */
    private void swapTexts() {
        // Trace: the post's title is "Hola" and the translation's is "Hello"; after the swap the
        // post shows "Hello", the stored object holds "Hola" and translated is true, and the next
        // swap restores both.
        DsApiPostTranslation other = translationInfo.getTranslation();
        String title = post.title;
        String description = post.description;
        String content = post.content;
        post.title = other.title;
        post.description = other.description;
        post.content = other.content;
        other.title = title;
        other.description = description;
        other.content = content;
        translationInfo.setTranslated(!translationInfo.isTranslated());
        listener.onPostChanged(post);
    }
}
