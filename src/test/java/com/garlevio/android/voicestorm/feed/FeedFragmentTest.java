/*
 * Tests the feed on MainTabActivity against the test server: category picking, paging, refresh,
 * search, row actions, routing by post kind, list modes, state restore and load errors. home()
 * signs in and builds the screen, then settles until the FeedAdapter holds posts. posts() reads
 * the adapter's post ids in order, row() scrolls a post into view and finds its laid-out child by
 * the DsApiPost in its tag, and started() waits for the next started intent. Most tests change
 * server state first, then build the screen and compare ids or shown text.
 */
package com.garlevio.android.voicestorm.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.activity.MainTabActivity;
import com.garlevio.android.voicestorm.customviews.BranchBottomSheet;
import com.garlevio.android.voicestorm.survey.SurveyActivity;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FeedFragmentTest extends ServerTest {

    private MainTabActivity home(Intent intent) throws Exception {
        signInAndSave();
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // The feed's first load arrives after setup, so the wait is for a non-empty list of ids.
        settle(() -> !posts(home).isEmpty());
        return home;
    }

    private MainTabActivity home() throws Exception {
        return home(new Intent());
    }

    private static FeedAdapter adapter(Activity home) {
        return (FeedAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static List<String> posts(Activity home) {
        List<String> ids = new ArrayList<>();
        FeedAdapter adapter = adapter(home);
        // A missing adapter reads as an empty list instead of throwing, so settle can poll from
        // the moment the screen is built.
        for (DsApiPost post : adapter != null ? adapter.getItems() : new ArrayList<DsApiPost>()) {
            ids.add(post.postId);
        }
        return ids;
    }

    /** The row of the post, scrolled into view. */
    private static View row(Activity home, String postId) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        FeedAdapter adapter = adapter(home);
        // getItemCount exceeds getItems().size() by the adapter's non-post rows, and the code
        // counts those as lying before the posts: with one such row and the post at index 4, the
        // position is 5.
        int position = posts(home).indexOf(postId) + (adapter.getItemCount() - adapter.getItems().size());
        list.scrollToPosition(position);
        View[] found = new View[1];
        settle(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Rows are matched by the post in their tag rather than by child index, since the
                // visible children depend on scrolling and recycling.
                if (child.getTag() instanceof DsApiPost && ((DsApiPost) child.getTag()).postId.equals(postId)) {
                    found[0] = child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String status(Activity home) {
        View status = home.findViewById(R.id.list_status);
        // A hidden status view reads as an empty string, so callers can compare its text directly.
        return status.getVisibility() == View.VISIBLE
                ? ((TextView) home.findViewById(R.id.list_status_text)).getText().toString() : "";
    }

    private static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands each recorded intent out once, so successive calls of
        // started() return successive launches in order.
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void homeFeedListsSubscriptionsAndPagesThePosts() throws Exception {
        MainTabActivity home = home();
        Spinner spinner = home.findViewById(R.id.category_spinner);

        // The spinner holds three categories, with News first and Events second.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("News", ((DsApiCategory) spinner.getAdapter().getItem(0)).name);
        assertEquals("Events", ((DsApiCategory) spinner.getAdapter().getItem(1)).name);
        assertEquals(5, posts(home).size());
        // Besides its five posts the list shows a section headed Most liked posts.
        assertTrue(shows(home.findViewById(R.id.recyclerView), "Most liked posts"));

        // Scrolling to p5, the last of the first page, loads the next four; reaching p9 asks
        // again, and the loading view goes away with nine posts still.
        row(home, "p5");
        settle(() -> posts(home).size() == 9);
        row(home, "p9");
        settle(() -> home.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertEquals(9, posts(home).size());
    }

    @Test
    public void anotherCategoryReplacesThePostsAndAnEmptyOneSaysSo() throws Exception {
        // A subscribed category with id 16 and no posts gives the spinner a third entry whose feed
        // is empty.
        DsApiCategory empty = new DsApiCategory();
        empty.id = 16;
        empty.name = "Quiet";
        empty.isSubscribed = true;
        server.state.categories.add(empty);
        MainTabActivity home = home();
        Spinner spinner = home.findViewById(R.id.category_spinner);

        // Position 1 is the Events category, holding p10 and p11, whose posts replace the home
        // feed's rather than adding to it.
        spinner.setSelection(1);
        settle(() -> posts(home).contains("p10"));
        assertEquals(List.of("p10", "p11"), posts(home));

        spinner.setSelection(2);
        settle(() -> posts(home).isEmpty());
        assertTrue(shows(home.findViewById(R.id.recyclerView), "There are no posts here yet."));
    }

    @Test
    public void aUserWhoSubscribesToNothingGetsTheCommunitysDefaultCategory() throws Exception {
        // With no subscriptions at all, the feed falls back to the News category, whose first post
        // is p1.
        server.state.categories.forEach(category -> category.isSubscribed = false);
        MainTabActivity home = home();

        assertEquals("News", ((DsApiCategory) ((Spinner) home.findViewById(R.id.category_spinner)).getSelectedItem()).name);
        assertEquals("p1", posts(home).get(0));
    }

    @Test
    public void pullToRefreshReloadsTheFeed() throws Exception {
        MainTabActivity home = home();
        // A post in category 11 put at the head of the server's list must become the feed's first
        // item after refresh.
        DsApiPost fresh = new DsApiPost();
        fresh.postId = "p99";
        fresh.title = "Fresh news";
        DsApiCategoryOverview news = new DsApiCategoryOverview();
        news.id = 11;
        fresh.categories = new ArrayList<>(List.of(news));
        server.state.posts.add(0, fresh);
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field to fire it without a swipe gesture; getDeclaredField throws if the library has no
        // field of that name.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);

        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        settle(() -> posts(home).contains("p99"));
        assertEquals("p99", posts(home).get(0));
    }

    @Test
    public void searchShowsResultsSaysWhenNoneMatchAndClosingBringsBackTheFeed() throws Exception {
        MainTabActivity home = home();
        List<String> feed = posts(home);
        MenuItem item = shadowOf(home).getOptionsMenu().findItem(R.id.menu_feed_search);
        // The search view exists only once the menu item is expanded.
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();

        // Submitting "quarterly" matches only p2.
        search.setQuery("quarterly", true);
        settle(() -> posts(home).equals(List.of("p2")));

        search.setQuery("nothing like this", true);
        settle(() -> posts(home).isEmpty());
        // No match shows the status text instead of an empty list.
        assertEquals("No posts match your search.", status(home));

        item.collapseActionView();
        // Collapsing the search brings back the feed's earlier ids.
        settle(() -> posts(home).equals(feed));
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        // Counts toolbar children that hold the category spinner; exactly one means closing search
        // put the picker back once, not twice.
        int pickers = 0;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            pickers += toolbar.getChildAt(i).findViewById(R.id.category_spinner) != null ? 1 : 0;
        }
        assertEquals(1, pickers);
    }

    @Test
    public void bookmarkIsKeptByTheServerAndRemovedAgain() throws Exception {
        MainTabActivity home = home();
        row(home, "p1").findViewById(R.id.bookmark_post).performClick();
        // The first click sets isBookmarkedByUser on the server and shows a prompt to view
        // bookmarks; the second click clears the flag.
        settle(() -> server.state.post("p1").isBookmarkedByUser);
        settle(() -> shows(home.getWindow().getDecorView(), "View bookmarks"));

        row(home, "p1").findViewById(R.id.bookmark_post).performClick();
        settle(() -> !server.state.post("p1").isBookmarkedByUser);
    }

    @Test
    public void likeChangesTheCountOnTheServerAndInTheRow() throws Exception {
        MainTabActivity home = home();
        row(home, "p1").findViewById(R.id.discussion_like_button).performClick();

        // p1 starts with two likes, so one click makes three on the server and in the row's label.
        settle(() -> server.state.post("p1").statistics.likeCount == 3);
        settle(() -> shows(home.findViewById(R.id.recyclerView), "Liked (3)"));
        assertTrue(server.state.post("p1").isLikedByUser);
    }

    @Test
    public void postMenuOpensCategoriesAndDocuments() throws Exception {
        MainTabActivity home = home();
        row(home, "p2").findViewById(R.id.menu_post).performClick();
        // The wait ends when either the text shows or the BranchBottomSheet fragment is added; the
        // sheet's own view is then read.
        settle(() -> shows(home.getWindow().getDecorView().getRootView(), "View categories")
                || home.getSupportFragmentManager().findFragmentByTag(
                com.garlevio.android.voicestorm.customviews.BranchBottomSheet.FRAGMENT_TAG) != null);
        View sheet = home.getSupportFragmentManager()
                .findFragmentByTag(com.garlevio.android.voicestorm.customviews.BranchBottomSheet.FRAGMENT_TAG).getView();
        assertTrue(shows(sheet, "Open document"));
        findText(sheet, "View categories").performClick();

        Intent categories = started(home);
        assertEquals(CategoriesActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("p2", categories.getStringExtra("com.garlevio.android.voicestorm.PostId"));
    }

    @Test
    public void postMenuComesBackWhenTheAppIsRestored() throws Exception {
        signInAndSave();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle(() -> !posts(controller.get()).isEmpty());
        row(controller.get(), "p2").findViewById(R.id.menu_post).performClick();
        settle(() -> controller.get().getSupportFragmentManager().findFragmentByTag(BranchBottomSheet.FRAGMENT_TAG) != null);

        // The process ends: the saved state comes back from a parcel.
        Bundle saved = new Bundle();
        // Writing the saved Bundle to a Parcel and reading it back makes every saved value go
        // through parceling instead of being handed back as the same objects.
        controller.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test class's loader is passed so the app's classes in the bundle can be read back.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        // A new activity set up from the restored bundle must bring the sheet back with its
        // contents.
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup(restored).get();

        settle(() -> home.getSupportFragmentManager().findFragmentByTag(BranchBottomSheet.FRAGMENT_TAG) != null);
        assertTrue(shows(home.getSupportFragmentManager().findFragmentByTag(BranchBottomSheet.FRAGMENT_TAG).getView(), "Open document"));
    }

    @Test
    public void openingAPostRoutesByItsKind() throws Exception {
        MainTabActivity home = home();
        // A plain post opens ViewPostFullActivity with its id.
        row(home, "p1").performClick();
        Intent post = started(home);
        assertEquals("com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity", post.getComponent().getClassName());
        assertEquals("p1", post.getStringExtra("com.garlevio.android.voicestorm.PostId"));

        row(home, "p3").performClick();
        // p3 links out, so the started intent carries its link as data.
        Intent external = started(home);
        assertEquals("https://press.example/northwind", external.getDataString());

        // The image of a post with a gallery opens the post on its gallery.
        row(home, "p2").findViewById(R.id.post_image).performClick();
        Intent gallery = started(home);
        assertEquals("p2", gallery.getStringExtra("com.garlevio.android.voicestorm.PostId"));
        assertTrue(gallery.getBooleanExtra("BUNDLE_POST_IMAGE_GALLERY", false));

        ((Spinner) home.findViewById(R.id.category_spinner)).setSelection(1);
        settle(() -> posts(home).contains("p11"));
        row(home, "p11").performClick();
        Intent survey = started(home);
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(401L, survey.getLongExtra(SurveyActivity.EXTRA_SURVEY_ID, 0));
    }

    @Test
    public void listModesLoadTrendingRecommendedAndCategoryPosts() throws Exception {
        // Raising p7's likes to 40 puts it first in the Likes trending list.
        server.state.post("p7").statistics.likeCount = 40;
        MainTabActivity trending = home(new Intent().putExtra("com.garlevio.android.voicestorm.TrendingType", "Likes"));
        assertEquals("p7", posts(trending).get(0));

        // These screens reuse the sign-in from the home() call above.
        MainTabActivity recommended = Robolectric.buildActivity(MainTabActivity.class,
                new Intent().putExtra("com.garlevio.android.voicestorm.RecommendedPosts", true)).setup().get();
        // The recommended list shows 12 posts.
        settle(() -> posts(recommended).size() == 12);

        // A category id together with the FeedList flag shows only that category's posts, which
        // for category 12 are p10 and p11.
        MainTabActivity category = Robolectric.buildActivity(MainTabActivity.class,
                new Intent().putExtra("com.garlevio.android.voicestorm.CategoryId", 12L)
                        .putExtra("com.garlevio.android.voicestorm.FeedList", true)).setup().get();
        settle(() -> posts(category).equals(List.of("p10", "p11")));
    }

    @Test
    public void aListShownAgainStartsOverAndPagesOnFromItsFirstPosts() throws Exception {
        signInAndSave();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class,
                new Intent().putExtra("com.garlevio.android.voicestorm.TrendingType", "Likes")).setup();
        MainTabActivity trending = controller.get();
        settle(() -> posts(trending).size() == 5);
        // Laying out the fifth post, the last of the first page, loads the next page.
        row(trending, posts(trending).get(4));
        settle(() -> posts(trending).size() > 5);
        List<String> all = posts(trending);
        // The last row asks for more and hears that there are none.
        row(trending, all.get(all.size() - 1));
        // noMorePosts is FeedFragment's private flag, read by reflection; the wait ends once the
        // fragment has recorded that no more posts exist.
        Field noMorePosts = FeedFragment.class.getDeclaredField("noMorePosts");
        noMorePosts.setAccessible(true);
        Object feed = trending.getSupportFragmentManager().findFragmentByTag(FeedFragment.fragmentTag);
        settle(() -> {
            try {
                return noMorePosts.getBoolean(feed);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // Pausing and resuming reloads the list from its first page of five, and paging again must
        // give the same ids as before, so the end flag and the paging position were both reset.
        controller.pause().resume();
        settle(() -> posts(trending).size() == 5);
        row(trending, posts(trending).get(4));
        settle(() -> posts(trending).size() > 5);
        assertEquals(all, posts(trending));
    }

    @Test
    public void submitButtonOpensTheSubmitScreen() throws Exception {
        MainTabActivity home = home();
        View fab = findFab(home.getWindow().getDecorView());
        assertTrue(fab.getVisibility() == View.VISIBLE);
        // The submit button sits at the bottom end of its CoordinatorLayout.
        assertEquals(Gravity.BOTTOM | Gravity.END, ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).gravity);
        fab.performClick();
        assertEquals("com.garlevio.android.voicestorm.submit.SubmitPostActivity",
                started(home).getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsItsError() throws Exception {
        // Every request for category 11's posts gets a 500, so the home feed shows its error and
        // never lists p1.
        server.on("GET", "/v1/categories/11/posts", call -> {
            throw new stubserver.ReplacementServer.HttpError(500, "unavailable");
        });
        signInAndSave();
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        settle(() -> shows(home.getWindow().getDecorView(), "The posts could not be loaded."));
        assertFalse(posts(home).contains("p1"));
    }

    @Test
    public void aListModeShowsItsErrorWhenTheServerIsGone() throws Exception {
        signInAndSave();
        // With the server stopped every request fails, and the trending list shows a generic error
        // with a Retry action.
        server.stop();
        MainTabActivity trending = Robolectric.buildActivity(MainTabActivity.class,
                new Intent().putExtra("com.garlevio.android.voicestorm.TrendingType", "Likes")).setup().get();

        settle(() -> shows(trending.getWindow().getDecorView(), "Something went wrong. Please try again."));
        assertTrue(shows(trending.getWindow().getDecorView(), "Retry"));
    }

    /**
     * Depth-first search for the first FloatingActionButton under root, returning null when there
     * is none.
     */
    private static View findFab(View root) {
        if (root instanceof com.google.android.material.floatingactionbutton.FloatingActionButton) {
            return root;
        }
        // The loop condition also ends the search at once for a view that is not a ViewGroup.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findFab(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
