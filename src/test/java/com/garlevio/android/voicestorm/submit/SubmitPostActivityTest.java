/*
 * Robolectric tests of the post-submission screen against the stub server. Each test starts signed
 * in, with the submit caches and resettable singletons released and MediaStoreProvider cleared and
 * registered, so no selection or media carries over from an earlier test. open waits for
 * categories, tags and targets to load. Helpers find visible views by their text, tap rows, answer
 * a chooser with a picked URI, and submit through the menu before reading back the post and the
 * uploaded bytes the server received. The tests walk each form step and the upload paths,
 * including a refused upload.
 */
package com.garlevio.android.voicestorm.submit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.customviews.ExpandableLayout;
import com.garlevio.android.voicestorm.submit.cache.CacheOperations;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.CategorySelection;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionViewModel;
import com.garlevio.android.voicestorm.submit.cache.ImageSelectionCache;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelectionCache;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stubserver.ReplacementServer;

public class SubmitPostActivityTest extends ServerTest {

    @Before
    public void signInAndStartEmpty() throws Exception {
        // Signs in first and then releases the caches, so whatever the next screen loads belongs
        // to this user.
        signInAndSave();
        CategoryCache.releaseInstance();
        PostTagCache.releaseInstance();
        SubmitPostCache.releaseInstance();
        ImageSelectionCache.releaseInstance();
        ImportLinkCache.releaseInstance();
        ResettableSingleton.resetAll();
        MediaStoreProvider.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private SubmitPostActivity open() throws Exception {
        Intent intent = ActivityLauncher.createIntent(context, ActivityLauncher.Destination.SubmitPost, null, 0);
        SubmitPostActivity screen = Robolectric.buildActivity(SubmitPostActivity.class, intent).setup().get();
        // Returns only once the categories and tags sections are visible and at least one target
        // row exists, because tests tap into them straight away.
        settle(() -> screen.findViewById(R.id.submit_categories_section).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.submit_tags_section).getVisibility() == View.VISIBLE
                && ((ViewGroup) screen.findViewById(R.id.submit_targets)).getChildCount() > 0);
        return screen;
    }

    /** The visible view that shows text, searched from root. */
    private static TextView find(View root, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text inside a
        // collapsed or hidden part is not found. The search is depth-first and returns the first
        // match, or null if nothing matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row (the parent of the text) that shows text. */
    private static void tapRow(View root, String text) {
        ((View) find(root, text).getParent()).performClick();
    }

    private static String title(SubmitPostActivity screen) {
        // The action bar title changes with each step, for example "New post", "Description",
        // "Images" or "N selected", so tests use it to tell where the screen is.
        return screen.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void descriptionStepStoresTheTextOnDone() throws Exception {
        SubmitPostActivity screen = open();
        screen.findViewById(R.id.submit_description).performClick();
        settle(() -> screen.findViewById(R.id.descriptionText) != null);
        assertEquals("Description", title(screen));
        ((TextView) screen.findViewById(R.id.descriptionText)).setText("Lisbon opens in May.");

        // Done closes the description step and writes the text into the post view model and the
        // form's description field.
        shadowOf(screen).clickMenuItem(R.id.menu_submit_done);
        settle(() -> screen.findViewById(R.id.descriptionText) == null);

        assertEquals("Lisbon opens in May.", ViewModelProviders.of(screen).get(PostViewModels.PostViewModel.class).getPost().description);
        assertEquals("Lisbon opens in May.", ((TextView) screen.findViewById(R.id.submit_description)).getText().toString());
        assertEquals("New post", title(screen));
    }

    private static byte[] png() throws Exception {
        // The PNG is read from a resource next to ReplacementServer, so uploaded bytes can be
        // compared with it.
        return ReplacementServer.class.getResourceAsStream("image.png").readAllBytes();
    }

    private Uri addImage(String name, byte[] bytes) throws Exception {
        // Adds the image to the "images" collection with type image/png.
        return MediaStoreProvider.add(context, "images", "image/png", name, bytes);
    }

    private static String text(SubmitPostActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks what a document or video chooser would return. */
    private static void pick(SubmitPostActivity screen, int button, Uri picked) throws Exception {
        // Clicking the button starts a chooser. It is answered with RESULT_OK and the picked URI
        // as data, the same way a system picker would return it.
        screen.findViewById(button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private DsApiPost post(SubmitPostActivity screen) throws Exception {
        // Lets pending main-thread work run before the post menu item is clicked, then waits for
        // the screen to finish and checks the submit status. Returns the first post the server
        // holds.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).clickMenuItem(R.id.menu_submit_post);
        settle(screen::isFinishing);
        assertEquals(CacheOperations.Stage.OpCompleted, SubmitPostCache.getInstance().getStatus());
        return server.state.posts.get(0);
    }

    private byte[] served(String url) {
        // Uploads are keyed by the last path segment of the URL, so ".../x/abc.png" is looked up
        // as "abc.png".
        return server.uploads.get(url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void imagesArePickedInTheGridAndRemovedInTheGallery() throws Exception {
        Uri first = addImage("one.png", png());
        Uri second = addImage("two.png", png());
        addImage("three.png", png());
        addImage("four.png", png());
        SubmitPostActivity screen = open();
        screen.findViewById(R.id.submit_images).performClick();
        settle(() -> screen.findViewById(R.id.view_post_image_gallery_recycler) != null);
        assertEquals("Images", title(screen));

        // Home from the empty gallery opens the picker grid, which shows the four added images.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle(() -> screen.findViewById(R.id.image_picker_recycler) != null
                && ((RecyclerView) screen.findViewById(R.id.image_picker_recycler)).getChildCount() == 4);
        RecyclerView grid = screen.findViewById(R.id.image_picker_recycler);
        // The grid is three columns wide.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("0 selected", title(screen));
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        // A third tap on the first image leaves the count at two, so tapping an image again does
        // not add it a second time.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals("2 selected", title(screen));

        shadowOf(screen).clickMenuItem(R.id.menu_submit_done);
        RecyclerView gallery = screen.findViewById(R.id.view_post_image_gallery_recycler);
        settle(() -> screen.findViewById(R.id.image_picker_recycler) == null && gallery.getChildCount() == 2);
        assertEquals("Images", title(screen));
        // Removing the first gallery entry leaves only the second image, which is what the cache
        // finally holds.
        gallery.getChildAt(0).findViewById(R.id.gallery_remove).performClick();
        settle(() -> gallery.getChildCount() == 1);
        shadowOf(screen).clickMenuItem(R.id.menu_submit_done);
        settle(() -> screen.findViewById(R.id.submit_form).getVisibility() == View.VISIBLE);

        assertEquals(Arrays.asList(second), ImageSelectionCache.getInstance().getSelectedImages());
        assertEquals("1 image", text(screen, R.id.submit_images));
    }

    @Test
    public void categoriesOpenFilterAndWarnOfALargeAudience() throws Exception {
        SubmitPostActivity screen = open();
        RecyclerView groups = screen.findViewById(R.id.submit_categories);
        // The first group is "Managed categories" and shows "Events". "Archive" appears nowhere
        // among the visible rows.
        assertEquals("Managed categories", ((TextView) groups.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertNotNull(find(groups.getChildAt(0), "Events"));
        assertNull(find(groups, "Archive"));
        // Pressing "Select" in the second group expands it and collapses the first, so only one
        // group is open at a time.
        find(groups.getChildAt(1), "Select").performClick();
        settle(() -> find(groups, "Select") == null);
        assertFalse(((ExpandableLayout) groups.getChildAt(0).findViewById(R.id.expandableLayout)).isExpanded());
        assertTrue(((ExpandableLayout) groups.getChildAt(1).findViewById(R.id.expandableLayout)).isExpanded());
        // "People" cannot be chosen: tapping its row leaves the selection empty and its box
        // unchecked.
        tapRow(groups, "People");
        assertTrue(CategoryCache.getInstance().getSelectedIds().isEmpty());
        assertFalse(((CheckBox) find(groups, "People")).isChecked());

        ((TextView) screen.findViewById(R.id.submit_category_search)).setText("join");
        settle(() -> groups.getChildCount() == 1 && find(groups, "People") == null);
        tapRow(groups, "New joiners");
        ((TextView) screen.findViewById(R.id.submit_category_search)).setText("");
        settle(() -> groups.getChildCount() == 2);
        groups.getChildAt(0).findViewById(R.id.header).performClick();
        settle(() -> find(groups, "News") != null);
        tapRow(groups, "News");

        settle(() -> screen.findViewById(R.id.submit_category_warning).getVisibility() == View.VISIBLE);
        // CategoryCache reports both choices, 11 and 14, while each of the two live holders below
        // carries one of them.
        assertEquals(new HashSet<>(Arrays.asList(11L, 14L)), new HashSet<>(CategoryCache.getInstance().getSelectedIds()));
        assertEquals(Collections.singleton(11L), CategorySelection.getInstance().getSelectedIdsLive().getValue());
        assertEquals(Collections.singleton(14L), CategorySelectionViewModel.getInstance().getSelectedIdsLive().getValue());
        // Deselecting "New joiners" hides the large-audience warning again.
        tapRow(groups, "New joiners");
        settle(() -> screen.findViewById(R.id.submit_category_warning).getVisibility() == View.GONE);
    }

    @Test
    public void tagsLoadAndAreChosen() throws Exception {
        SubmitPostActivity screen = open();
        // Tapping the "Culture" row checks its box and makes it the only selected tag.
        tapRow(screen.findViewById(R.id.submit_tags), "Culture");

        assertTrue(((CheckBox) find(screen.findViewById(R.id.submit_tags), "Culture")).isChecked());
        assertEquals("Culture", PostTagCache.getInstance().getSelectedTags().get(0).name);
        assertEquals(1, PostTagCache.getInstance().getSelectedTags().size());

        // With no selection stored, no tag counts as chosen.
        DsApiPostTag culture = PostTagCache.getInstance().getSelectedTags().get(0);
        PostTagCache.getInstance().setSelectedTagNames(null);
        assertFalse(PostTagCache.getInstance().isTagSelected(culture));
    }

    @Test
    public void requiredAudienceIsChosenAndParentsOpenTheirTargets() throws Exception {
        SubmitPostActivity screen = open();
        ViewGroup targets = screen.findViewById(R.id.submit_targets);
        TargetSelectionCache cache = TargetSelectionCache.getInstance();
        // Targets 102 and 105 are already selected when the screen opens, and 201 is not.
        assertTrue(cache.isSelected(102L) && cache.isSelected(105L));
        assertFalse(cache.isSelected(201L));

        // Opening "Europe" shows its child targets under a "Location: Europe" header.
        tapRow(targets, "Europe");
        settle(() -> find(targets, "Berlin") != null);
        assertNotNull(find(targets, "Location: Europe"));
        // Choosing "Berlin" clears 102, 101 and 100. Clicking the header then returns to the upper
        // level, where "Sales" is chosen.
        tapRow(targets, "Berlin");
        assertFalse(cache.isSelected(102L) || cache.isSelected(101L) || cache.isSelected(100L));
        find(targets, "Location: Europe").performClick();
        settle(() -> find(targets, "Americas") != null);
        tapRow(targets, "Sales");

        List<Long> chosen = new ArrayList<>();
        for (DsApiTargetInfoOverview target : cache.getFullySelectedTargets()) {
            chosen.add(target.id);
        }
        // Fully selected targets come back in the order 104, 103, 201, and every required target
        // is still covered.
        assertEquals(Arrays.asList(104L, 103L, 201L), chosen);
        assertTrue(cache.allRequiredSelected());
    }

    @Test
    public void importingALinkFillsThePost() throws Exception {
        // Serves a page whose title differs from article.html, so an answer for the earlier link
        // showing up after the later one would be visible in the title.
        server.uploads.put("closed.html", "<title>The Lisbon office stays closed</title>".getBytes());
        SubmitPostActivity screen = open();
        // A link imported just before is replaced by the later one, whichever answer comes first.
        ((TextView) screen.findViewById(R.id.submit_link)).setText(server.getBaseUrl() + "/assets/closed.html");
        screen.findViewById(R.id.submit_import).performClick();
        ((TextView) screen.findViewById(R.id.submit_link)).setText(server.getBaseUrl() + "/assets/article.html");
        screen.findViewById(R.id.submit_import).performClick();
        settle(() -> text(screen, R.id.submit_import_status).equals("Imported: Northwind opens a new office in Lisbon"));

        assertEquals("Northwind opens a new office in Lisbon", text(screen, R.id.submit_title));
        assertEquals("The new office will host the support and design teams.", text(screen, R.id.submit_description));
    }

    @Test
    public void tooManyImportsShowTheRateLimitText() throws Exception {
        SubmitPostActivity screen = open();
        ((TextView) screen.findViewById(R.id.submit_link)).setText(server.getBaseUrl() + "/assets/article.html");
        // Five imports of the same link succeed one after another, and the sixth shows the
        // rate-limit text.
        for (int i = 0; i < 5; i++) {
            screen.findViewById(R.id.submit_import).performClick();
            settle(() -> text(screen, R.id.submit_import_status).startsWith("Imported"));
        }
        screen.findViewById(R.id.submit_import).performClick();
        settle(() -> text(screen, R.id.submit_import_status).startsWith("Too many links"));
    }

    @Test
    public void postWithNotificationsUploadsTheGallery() throws Exception {
        Uri one = addImage("one.png", png());
        Uri two = addImage("two.png", png());
        SubmitPostActivity screen = open();
        ((TextView) screen.findViewById(R.id.submit_title)).setText("Lisbon office");
        // Sets the selection directly instead of going through the picker. The notify toggle adds
        // the "notifications" property to the post.
        ImageSelectionCache.getInstance().setSelectedImages(Arrays.asList(one, two));
        screen.findViewById(R.id.submit_notify).performClick();
        DsApiPost post = post(screen);

        assertEquals("Lisbon office", post.title);
        assertEquals("InApp,Email,Mobile", post.properties.get("notifications"));
        assertEquals(2, post.imageGallery.size());
        // The second gallery entry's uploaded bytes equal the PNG, and target 100 comes first in
        // the post.
        assertArrayEquals(png(), served(post.imageGallery.get(1).url));
        assertEquals(100L, post.targets.get(0).id);
    }

    @Test
    public void plainPostCarriesCategoryTagFeaturedImageAndDocument() throws Exception {
        Uri photo = addImage("one.png", png());
        // A PDF is added to the "file" collection and reaches the form through the document
        // chooser.
        Uri plan = MediaStoreProvider.add(context, "file", "application/pdf", "plan.pdf", "%PDF-1.4 plan".getBytes());
        SubmitPostActivity screen = open();
        ((TextView) screen.findViewById(R.id.submit_title)).setText("New joiners in May");
        tapRow(screen.findViewById(R.id.submit_categories), "New joiners");
        tapRow(screen.findViewById(R.id.submit_tags), "Culture");
        ImageSelectionCache.getInstance().setSelectedImages(Collections.singletonList(photo));
        pick(screen, R.id.submit_document, plan);
        DsApiPost post = post(screen);

        assertNull(post.properties.get("notifications"));
        assertEquals("New joiners", post.categories.get(0).name);
        assertEquals("Culture", post.tags.get(0).name);
        assertArrayEquals(png(), served(post.images.get("Original").url));
        assertEquals("plan.pdf", post.documents.get(0).fileName);
        assertArrayEquals("%PDF-1.4 plan".getBytes(), served(post.documents.get(0).url));
        // Every cursor that MediaStoreProvider handed out must be closed by the time posting has
        // finished.
        for (Cursor cursor : MediaStoreProvider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void videoIsUploadedInThreeSteps() throws Exception {
        // The fixed seed 7 makes the clip bytes the same on every run.
        byte[] clip = new byte[4096];
        new java.util.Random(7).nextBytes(clip);
        Uri video = MediaStoreProvider.add(context, "video", "video/mp4", "clip.mp4", clip);
        // Robolectric's metadata retriever is given width, height and duration for the video's URI
        // string, which the screen reads when the video is picked.
        ShadowMediaMetadataRetriever.addMetadata(video.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(video.toString(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        SubmitPostActivity screen = open();
        ((TextView) screen.findViewById(R.id.submit_title)).setText("Office tour");
        pick(screen, R.id.submit_video, video);
        // Waits for "Video ready" before posting, so the video is prepared before the post is
        // submitted.
        settle(() -> "Video ready".equals(text(screen, R.id.submit_video_status)));
        DsApiPost post = post(screen);

        assertEquals("Video", post.postType);
        assertEquals(4000, post.media.get(0).duration);
        assertEquals("640", post.properties.get("videoWidth"));
        assertArrayEquals(clip, served(post.media.get(0).url));
    }

    @Test
    public void aRefusedUploadLeavesTheStatusFailed() throws Exception {
        // The first image's bytes are not an image, so the server refuses that upload.
        Uri broken = addImage("broken.png", "not an image".getBytes());
        Uri photo = addImage("one.png", png());
        SubmitPostActivity screen = open();
        ((TextView) screen.findViewById(R.id.submit_title)).setText("Broken");
        ImageSelectionCache.getInstance().setSelectedImages(Arrays.asList(broken, photo));
        shadowOf(screen).clickMenuItem(R.id.menu_submit_post);
        // The screen stays open and shows the error code, yet the status is OpCompleted and the
        // server already holds the post with its title and an empty gallery.
        settle(() -> text(screen, R.id.submit_status).startsWith("Posting failed"));

        assertEquals("Posting failed: unsupported_image", text(screen, R.id.submit_status));
        assertFalse(screen.isFinishing());
        assertEquals(CacheOperations.Stage.OpCompleted, SubmitPostCache.getInstance().getStatus());
        assertEquals("Broken", server.state.posts.get(0).title);
        assertTrue(server.state.posts.get(0).imageGallery.isEmpty());
    }
}
