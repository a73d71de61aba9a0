/*
 * Opens ViewPostFullActivity through ActivityLauncher with the post already in PostRepository, as
 * the feed leaves it. The tests then check what the screen shows and what its parts start or send.
 * Posts come from the stub server's state with its base URL filled in, so links, documents, images
 * and video point at the running server. Side effects are checked through the intents the screen
 * starts and the postView and mediaEvent events that PostRoutes records. Every test signs in
 * first.
 */
package com.garlevio.android.voicestorm.viewpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.WebPostFragment;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.PostRoutes;
import stubserver.ReplacementServer;

/**
 * A post opened as the feed opens it (the ViewPostFull destination), with its parts and what they do.
 * (Kept out of src/test/java until the post screens join the build: they need the live-stream,
 * submit and feed areas' classes.)
 */
public class ViewPostFullActivityTest extends ServerTest {

    /**
     * The prefix for every intent extra name that the screen reads and the intents it starts
     * carry.
     */
    private static final String KEY = "com.garlevio.android.voicestorm.";

    @Before
    public void signInFirst() throws Exception {
        // Signs in before each test, so the like, comment, translation and tracking requests go
        // out as a signed-in user.
        signInAndSave();
    }

    /** Puts the server's post into the app's repository, as the feed does when it loads it. */
    private DsApiPost load(String postId) {
        // The server's post is written out with the stub's Gson, its "{server}" placeholders are
        // replaced with the real base URL, and it is parsed again with the app's own mapper. This
        // gives the same object the feed would store.
        String json = ReplacementServer.GSON.toJson(server.state.post(postId)).replace("{server}", server.getBaseUrl());
        DsApiPost post = ApiResponses.getMapper().fromJson(json, DsApiPost.class);
        // The screen looks up its post in the repository by id. Without this step it shows
        // nothing, as the p1 test below expects.
        PostRepository.storePosts(Collections.singletonList(post));
        return post;
    }

    private ActivityController<ViewPostFullActivity> open(Bundle extras) {
        Intent intent = ActivityLauncher.createIntent(context, ActivityLauncher.Destination.ViewPostFull, extras, 0);
        // Checks that the ViewPostFull destination resolves to this activity, so the launcher's
        // mapping is tested along with the screen.
        assertEquals(ViewPostFullActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ViewPostFullActivity.class, intent).setup();
    }

    private static Bundle extras(String postId) {
        Bundle extras = new Bundle();
        extras.putString(KEY + "PostId", postId);
        // The Reason extra is passed through. It is expected later in the postView event and in
        // the intents for linked posts.
        extras.putString(KEY + "Reason", "Organic");
        return extras;
    }

    private static String text(ViewPostFullActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void postShowsItsPartsAndItsViewIsTimed() throws Exception {
        load("p2");
        ActivityController<ViewPostFullActivity> controller = open(extras("p2"));
        ViewPostFullActivity screen = controller.get();

        assertEquals("Quarterly results", text(screen, R.id.post_title));
        assertEquals("By Sam Lee", text(screen, R.id.post_author));
        // The leading comma and space are expected in the view count text itself.
        assertEquals(", 10 views", text(screen, R.id.post_view_count));
        assertEquals("News", text(screen, R.id.post_categories));
        assertTrue(text(screen, R.id.post_publish_date).contains("2026"));
        assertEquals("Like (2)", text(screen, R.id.discussion_like_button));
        assertEquals("Comments (0)", text(screen, R.id.discussion_comments_button));
        ViewGroup documents = screen.findViewById(R.id.documents_view);
        assertEquals("results.pdf", ((TextView) documents.getChildAt(0)).getText().toString());
        WebView body = (WebView) ((ViewGroup) screen.findViewById(R.id.post_web_content_container)).getChildAt(0);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        // The body is loaded with a base URL, and a style block comes before the post's own HTML.
        assertTrue(html.startsWith("<style>body {") && html.endsWith("<p>Quarterly results.</p>"));

        // A link in the body to another post opens it in the app.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, linkTo(server.getBaseUrl() + "/posts/p3")));
        // Returning true means the link was handled. The started intent opens p3 with the same
        // Reason.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewPostFullActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p3", opened.getStringExtra(KEY + "PostId"));
        assertEquals("Organic", opened.getStringExtra(KEY + "Reason"));

        // Stopping the screen sends one postView event for p2 with its Reason. The event arrives
        // asynchronously, so the test waits for it.
        controller.pause().stop();
        waitFor(() -> PostRoutes.of(server).events("postView").size() == 1);
        assertEquals("p2", PostRoutes.of(server).events("postView").get(0).id);
        assertEquals("Organic", PostRoutes.of(server).events("postView").get(0).body.get("reason").getAsString());
    }

    private static WebResourceRequest linkTo(String url) {
        // A main-frame GET with a user gesture and no redirect, so the web client treats it as a
        // tapped link.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void theFirstTapOnADocumentOpensItsViewer() throws Exception {
        load("p2");
        ViewPostFullActivity screen = open(extras("p2")).get();
        ((ViewGroup) screen.findViewById(R.id.documents_view)).getChildAt(0).performClick();

        // The document's URL is handed to whatever handles ACTION_VIEW.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getDataString().endsWith("results.pdf"));
    }

    @Test
    public void aPostThatIsNotInTheRepositoryShowsNothingAndTracksNothing() throws Exception {
        ActivityController<ViewPostFullActivity> controller = open(extras("p1"));
        // The fragment is added under its tag, but it has no view when the post is not in the
        // repository.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(ViewPostFullFragment.FRAGMENT_TAG).getView());

        controller.pause().stop().destroy();
        // The pause gives any async view event time to reach the server before the test checks
        // that none came.
        Thread.sleep(300);
        assertTrue(PostRoutes.of(server).events("postView").isEmpty());
    }

    @Test
    public void discussionBarLikesThePostAndOpensItsComments() throws Exception {
        load("p2");
        ViewPostFullActivity screen = open(extras("p2")).get();

        screen.findViewById(R.id.discussion_like_button).performClick();
        // Liking updates the label from 2 to 3 once the server replies, and the server's post
        // records the like.
        waitFor(() -> "Liked (3)".equals(text(screen, R.id.discussion_like_button)));
        assertTrue(server.state.post("p2").isLikedByUser);

        screen.findViewById(R.id.discussion_comments_button).performClick();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewDiscussionsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("p2", comments.getStringExtra(KEY + "PostId"));

        // A comment added there counts on the post's Comments button.
        ViewDiscussionsActivity discussions = Robolectric.buildActivity(ViewDiscussionsActivity.class, comments).setup().get();
        ((TextView) discussions.findViewById(R.id.comment_input)).setText("Good news");
        discussions.findViewById(R.id.comment_send).performClick();
        // The count on the still-open post screen goes from 0 to 1 after the comment is sent.
        waitFor(() -> "Comments (1)".equals(text(screen, R.id.discussion_comments_button)));
    }

    @Test
    public void galleryListsThePostsImagesAndOpensOneToZoom() throws Exception {
        load("p2");
        Bundle extras = extras("p2");
        // This flag opens the gallery view of the post. Idling lets the adapter bind its items.
        extras.putBoolean("BUNDLE_POST_IMAGE_GALLERY", true);
        ViewPostFullActivity screen = open(extras).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView gallery = screen.findViewById(R.id.view_post_image_gallery_recycler);
        assertEquals(2, gallery.getAdapter().getItemCount());
        assertNotNull(gallery.getBackground());
        // The RecyclerView creates its item views only after measure and layout, so without this
        // getChildAt would return null.
        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 480, 800);
        gallery.getChildAt(1).performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(PinchToZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The second image's URL is passed to the zoom screen.
        assertEquals(server.getBaseUrl() + "/assets/image.png", zoom.getStringExtra(KEY + "ImageUrl"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeVideoPlaysFullScreenThenInline() throws Exception {
        load("p4");
        Bundle extras = extras("p4");
        extras.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", true);
        ViewPostFullActivity screen = open(extras).get();

        Intent fullScreen = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/assets/tour.mp4", fullScreen.getStringExtra(KEY + "VideoUrl"));
        assertEquals("p4", fullScreen.getStringExtra(KEY + "PostId"));

        // Turning the device upright ends the full-screen video, which goes on in the post.
        shadowOf(screen).receiveResult(fullScreen, FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE, null);
        MediaView media = screen.findViewById(R.id.post_media_container);
        assertTrue(media.isPlaying());
        assertTrue(media.getLayoutParams().height > 0);
        waitFor(() -> PostRoutes.of(server).events("mediaEvent").size() == 1);
        assertEquals("PlaybackStarted", PostRoutes.of(server).events("mediaEvent").get(0).body.get("eventType").getAsString());
    }

    @Test
    public void pausingThePostPausesItsVideoAndTurningItWhilePlayingGoesFullScreen() throws Exception {
        load("p4");
        ActivityController<ViewPostFullActivity> controller = open(extras("p4"));
        MediaView media = controller.get().findViewById(R.id.post_media_container);
        media.findViewById(R.id.media_play_button).performClick();
        assertTrue(media.isPlaying());

        // Turning to landscape while the video plays sends a PlaybackPaused event and starts the
        // full-screen player.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());

        waitFor(() -> PostRoutes.of(server).events("mediaEvent").stream()
                .anyMatch(event -> "PlaybackPaused".equals(event.body.get("eventType").getAsString())));
        Intent fullScreen = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), fullScreen.getComponent().getClassName());
    }

    @Test
    public void webPostShowsItsPageAndGoesFullScreenAndBack() throws Exception {
        load("p1");
        Bundle extras = extras("p1");
        // A PostUrl extra makes this a web post, whose page is loaded from that URL.
        extras.putString(KEY + "PostUrl", server.getBaseUrl() + "/pages/p1");
        ViewPostFullActivity screen = open(extras).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        WebView page = screen.findViewById(R.id.post_web_view);
        assertEquals(server.getBaseUrl() + "/pages/p1", shadowOf(page).getLastLoadedUrl());
        View header = screen.findViewById(R.id.post_discussion_header_view);
        assertEquals("Like (2)", text(screen, R.id.discussion_like_button));

        View video = new View(screen);
        boolean[] hidden = new boolean[1];
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // Showing the custom view attaches it to the binding's root, hides the toolbar and
        // discussion header, and sets FLAG_FULLSCREEN. Hiding it reverses each step and calls the
        // callback.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(screen.getBinding().root, video.getParent());
        assertEquals(View.GONE, screen.getToolbar().getVisibility());
        assertEquals(View.GONE, header.getVisibility());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, screen.getToolbar().getVisibility());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void aRecreatedWebPostKeepsOnePageThatStillGoesFullScreen() throws Exception {
        load("p1");
        Bundle extras = extras("p1");
        extras.putString(KEY + "PostUrl", server.getBaseUrl() + "/pages/p1");
        ActivityController<ViewPostFullActivity> controller = open(extras);
        // After a recreate, WebPostFragment instances are counted at the top level and one level
        // down. Exactly one means the restored page was not added twice, and its chrome client
        // still attaches full-screen views to the new root.
        controller.recreate();
        ViewPostFullActivity screen = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        int pages = 0;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof WebPostFragment ? 1 : 0;
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                pages += child instanceof WebPostFragment ? 1 : 0;
            }
        }
        assertEquals(1, pages);
        View video = new View(screen);
        shadowOf((WebView) screen.findViewById(R.id.post_web_view)).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(screen.getBinding().root, video.getParent());
    }

    @Test
    public void translateSwapsThePostsTextsWithItsTranslationAndBack() throws Exception {
        // The flag is set on the loaded post before the screen opens, so the translate button is
        // offered.
        load("p1").userTranslatable = true;
        ViewPostFullActivity screen = open(extras("p1")).get();

        screen.findViewById(R.id.translate_button).performClick();
        // The translated title comes back with an "[en] " prefix, and the button switches to Show
        // original.
        waitFor(() -> "[en] Welcome to Northwind Crew".equals(text(screen, R.id.post_title)));
        assertEquals("Show original", text(screen, R.id.translate_button));

        screen.findViewById(R.id.translate_button).performClick();
        // Switching back to the original is checked without waiting, so it must take effect at
        // once.
        assertEquals("Welcome to Northwind Crew", text(screen, R.id.post_title));
        assertEquals("Translate", text(screen, R.id.translate_button));
    }
}
