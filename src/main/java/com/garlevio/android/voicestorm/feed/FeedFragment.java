/*
 * Shows the home screen's scrolling list of posts in one of two modes: a category feed chosen from
 * a toolbar spinner, or search results. onCreate reads intent extras into FeedViewModel, and
 * onCreateView builds the binding, adapter and submit button. Each resume first lets the view
 * model try to serve the stream; if it declines, the fragment fetches subscriptions and category
 * posts, or reruns the search. Server replies come back through callbacks named by string in
 * createCallback, such as onUserSubscriptions, onPostsCategory and onSearchResults. These store
 * data in PostRepository and push it into the adapter, while feedMode and the per-mode offsets
 * decide which replies are accepted and where paging resumes.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.AppNotificationManager;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.ToolbarHelper;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityLauncher;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.DocumentFragmentRouter;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.MainTabActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.custompage.PageModules;
import com.garlevio.android.voicestorm.customviews.BranchBottomSheet;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.ConfirmDialog;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.databinding.FeedBinding;
import com.garlevio.android.voicestorm.discussions.DiscussionsFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.job.PostViewedJob;
import com.garlevio.android.voicestorm.job.UserActivityToggleJob;
import com.garlevio.android.voicestorm.livestream.LiveStreamNavigator;
import com.garlevio.android.voicestorm.notification.NotificationHelper;
import com.garlevio.android.voicestorm.sharepost.SharePostRouter;
import com.garlevio.android.voicestorm.sharepost.ShareResultHandler;
import com.garlevio.android.voicestorm.subscriptions.SubscriptionRouter;
import com.garlevio.android.voicestorm.subscriptions.SubscriptionSpinnerAdapter;
import com.garlevio.android.voicestorm.survey.quickpoll.QuickPollCache;
import com.garlevio.android.voicestorm.survey.SurveyActivity;
import com.garlevio.android.voicestorm.analytics.UsageTracker;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.WebLinkRouter;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.cache.AccountPersister;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.birbit.android.jobqueue.TagConstraint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FeedFragment
    extends BaseListFragment
    implements HomeActivity.SearchListener,
    FeedAdapter.Listener,
    AdapterView.OnItemSelectedListener,
    PostRepository.Listener,
    SwipeRefreshLayout.OnRefreshListener,
    TabLayout.OnTabSelectedListener,
    BaseActivity.KeyListener,
    ConfirmDialog.Listener {
  /**
   * Tag attached to the like jobs queued here, so onStop can cancel every one of them by this tag.
   */
  public static final String fragmentTag = FeedFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * Bundle key for feedMode, written in onSaveInstanceState and read back in onCreateView.
   */
  public static final String SAVE_STATE = "SAVE_STATE";
  /**
   * Stays NONE until fetchCategories sets FEED or onSearchStart sets SEARCH. Search callbacks only
   * accept results while the mode is SEARCH.
   */
  private static final int FEED_MODE_NONE = 0;
  private static final int FEED_MODE_SEARCH = 1;
  private static final int FEED_MODE_FEED = 2;
  /**
   * Request codes that tell apart the results arriving in onActivityResult.
   */
  private static final int GET_CATEGORIES_REQUEST = 1967;
  private static final int SHARE_POST_REQUEST = 11446;
  /**
   * Call id passed to UserActivityToggleJob and matched again in onApiResult.
   */
  private static final int LIKE_POST_REQUEST = 6463;
  // Used both as the error notification id and as the refresh call id
  private static final int ERROR_ALERT_ID = 1232599;
  /**
   * Size of the first request; later pages ask for PAGE_SIZE. For example, after a full first page
   * postOffset is 5, so the next request starts at 5 for 25 posts and moves the offset to 30.
   */
  private static final int FIRST_PAGE_SIZE = 5;
  private static final int PAGE_SIZE = 25;
  /**
   * Static, so it is shared by every instance. onCreate sets it, handleResumeRefresh and
   * onStreamChanged clear it, and shouldRefresh requires it.
   */
  private static boolean readyToLoad;
  private FeedBinding binding;
  private FeedAdapter adapter;
  private FloatingActionButton fab;
  private CustomPageViewModel viewModel;
  private FeedViewModel streamViewModel;
  private List<DsApiCategory> spinnerCategories;
  private boolean noSubscriptions;
  private Spinner categorySpinner;
  private DsApiPost selectedPost;
  private LiveStreamNavigator liveStreamHandler;
  private long categoryId;
  private boolean isFeedList;
  private boolean noMorePosts;
  private DsApiEnums.TrendingTypeEnum trendingType;
  private boolean recommendedPosts;
  private int feedMode = FEED_MODE_NONE;
  /**
   * Static subscription list, replaced by onUserSubscriptions and extended by
   * onLandingPageDefaultCategory. It outlives any one fragment instance.
   */
  private static List<DsApiCategory> categories;
  /**
   * Server paging offsets for the category stream, for search and for the view model stream. Each
   * one is reset when its first page arrives.
   */
  private Integer postOffset = 0;
  private Integer searchOffset = 0;
  private Integer fetchOffset = 0;
  /**
   * Focus recorded at the previous unconsumed key event, read by onKeyNavigation.
   */
  View lastFocusedView;
  private WebLinkRouter linkRouter;

  /**
   * Called from onFragmentResumed only when shouldRefresh holds. A pending refresh is consumed and
   * its error notification dismissed. Otherwise loading is blocked again and the current stream is
   * re-activated by its id.
   */
  private void handleResumeRefresh() {
    if (PostRepository.isRefreshPending()) {
      PostRepository.setRefreshPending(false);
      NotificationHelper.dismiss(getContext(), ERROR_ALERT_ID);
    } else {
      readyToLoad = false;
      PostRepository.setActiveStream(PostRepository.getCurrentStream().streamId);
    }
  }

  /**
   * Created on first use and then reused for this fragment's lifetime by openPost.
   */
  @NonNull
  private WebLinkRouter getLinkRouter() {
    if (linkRouter == null) {
      linkRouter = new WebLinkRouter();
    }
    return linkRouter;
  }

  /**
   * A true result means the view model owns this stream, and onFragmentResumed then skips the
   * category and search paths. On success the first page replaces the adapter contents,
   * fetchOffset becomes the page size so loadMorePosts continues after it, and paging is
   * re-enabled. On error the retry callback names this method.
   */
  private boolean fetchFirstPosts() {
    return streamViewModel.getPostList(0, FIRST_PAGE_SIZE,
        posts -> {
          replacePosts((List<DsApiPost>) posts);
          fetchOffset = posts.size();
          noMorePosts = false;
          return null;
        },
        error -> {
          showError(true, null, createCallback("fetchFirstPosts"), error);
          return null;
        });
  }

  private void replacePosts(List<DsApiPost> posts) {
    // Header type 0 is the feed header; onSearchResults uses 1.
    adapter.setHeaderType(0);
    adapter.setPosts(posts);
    showLoading(null, false);
    updateOverlayState();
  }

  /**
   * All three must hold: the view exists, the fragment is RESUMED, and the shared readyToLoad flag
   * is still set.
   */
  private boolean shouldRefresh() {
    return isViewReady()
        && (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)
        && readyToLoad;
  }

  /**
   * Records a feed load each time, but starts the notification manager only if it is not already
   * running.
   */
  private void updateOverlayState() {
    UsageTracker.getInstance().onFeedLoaded();
    if (!AppNotificationManager.getInstance().isStarted()) {
      AppNotificationManager.getInstance().start();
    }
  }

  private boolean shouldShowOverlayTips() {
    // Because && short-circuits, the one-time tooltip key is only consulted, and so only marked,
    // when the community setting enables overlay tips.
    return DsApiSettings.getInstance().getCommunitySettings().enableMobileOverlayTips &&
        AccountPersister.markShownOnce(getContext(),
            "tooltip_id_home_activity_overlay");
  }

  /**
   * Reached from selectCategory when the wanted category is missing from the subscription list.
   * The fetched category is appended to the static list, so the spinner can offer it.
   */
  @CallbackKeep
  private void onLandingPageDefaultCategory(
      DsApiResponse<DsApiCategory> response,
      long defaultCategoryId) {
    if (ApiResponses.isSuccessful(response)) {
      categories.add(response.result);
      noSubscriptions = categories.size() == 0;
      // Makes the appended category the repository's current one before the spinner is rebuilt
      // from the cache.
      PostRepository.updateCategories(categories, defaultCategoryId);
      if (noSubscriptions) {
        if (adapter != null) {
          adapter.showMessage(getString(R.string.empty_subscriptions_label), true);
        }
      } else {
        populateCategorySpinner();
      }
      // Makes onPrepareOptionsMenu run again, so the search item follows the new noSubscriptions
      // value.
      getActivity().invalidateOptionsMenu();
    } else {
      showError(false, null, createCallback("fetchCategories"), response.error);
    }
  }

  /**
   * Id 0 is the "view categories" branch added in showPostCategories; it opens the categories
   * screen with the post id and expects GET_CATEGORIES_REQUEST back. Any other id belongs to the
   * entries DocumentFragmentRouter attached to the sheet, so it goes back to that router.
   */
  @CallbackKeep
  private void onMenuClicked(int menuId, String postId) {
    if (menuId == 0) {
      FragmentActivity activity = getActivity();
      BundleBuilder builder = BundleBuilder.create();
      builder.put("com.garlevio.android.voicestorm.PostId", postId);
      startActivityForResult(
          ActivityLauncher.createIntent(activity, ActivityLauncher.Destination.Categories,
              builder.build(), Intent.FLAG_ACTIVITY_CLEAR_TOP),
          GET_CATEGORIES_REQUEST);
    } else {
      DocumentFragmentRouter.of(getFragmentManager()).onBottomSheetBuild(menuId, postId);
    }
  }

  /**
   * The category id was bound when the request was made. A reply for a category the user has since
   * left is ignored, though the loading view is hidden in every case.
   */
  @CallbackKeep
  private void onMorePostsCategory(long requestCategoryId,
                                   DsApiResponse<DsApiPostStream> response) {
    binding.loadingView.setVisibility(View.GONE);
    if (requestCategoryId == PostRepository.getSelectedCategoryId()) {
      if (ApiResponses.isSuccessful(response)) {
        if (response.result.posts.size() > 0) {
          // The offset grows by the raw server count even when prepareNewPosts returns fewer
          // posts. This keeps the next request aligned with the server, e.g. 25 returned and 22
          // kept still adds 25.
          postOffset += response.result.posts.size();
          List<DsApiPost> newPosts = PostRepository.prepareNewPosts(response.result.posts);
          if (newPosts.size() > 0) {
            binding.getPostAdapter().addPosts(newPosts);
          }
          showPosts(response.result.posts);
        } else {
          // An empty page stops loadMorePosts from asking again until a new first load clears the
          // flag.
          noMorePosts = true;
        }
      } else {
        ViewUtils.showError(getContext(),
            ErrorUtils.buildMessage(getActivity(),
                R.string.feed_stream_load_error_default));
      }
    }
  }

  /**
   * Results are dropped unless the query is non-empty, still equals the repository's query and the
   * fragment is still searching. This discards replies to an older query.
   */
  @CallbackKeep
  private void onMoreSearchResults(
      String query,
      DsApiResponse<DsApiSearch> response) {
    binding.loadingView.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(query) && query.equals(PostRepository.getSearchQuery())
        && feedMode == FEED_MODE_SEARCH) {
      if (ApiResponses.isSuccessful(response)) {
        if (response.result.results.size() > 0) {
          searchOffset += response.result.results.size();
          List<DsApiPost> newPosts = PostRepository.prepareSearchResults(response.result.results);
          if (newPosts.size() > 0) {
            binding.getPostAdapter().addPosts(newPosts);
          }
        } else {
          noMorePosts = true;
        }
      } else {
        // The retry reruns the whole search for the same query through onSearchStart.
        showError(true,
            getString(R.string.feed_search_error_default),
            createCallback("onSearchStart").withArgs(query),
            response.error);
      }
    }
  }

  /**
   * Accepted for the currently selected category or for the category given in the intent.
   */
  @CallbackKeep
  private void onPostsCategory(long requestCategoryId,
                               DsApiResponse<DsApiPostStream> response) {
    if (requestCategoryId == PostRepository.getSelectedCategoryId() ||
        requestCategoryId == categoryId) {
      if (ApiResponses.isSuccessful(response)) {
        // Assigned, not added, because this is always a first page fetched from offset 0.
        postOffset = response.result.posts.size();
        // Stored first, because updateFeed(true) reads the posts back from PostRepository.
        PostRepository.storePosts(response.result.posts);

        //update the feed
        updateFeed(true);

        showPosts(response.result.posts);
      } else {
        showError(true,
            getString(R.string.feed_stream_load_error_default),
            createCallback("onRefresh"), response.error);
      }
    }
  }

  /**
   * Replaces the list with the first page of results: the list scrolls to the top, searchOffset
   * restarts from the result count, and header type 1 is set. The footer and custom pages are
   * removed so that only results show, and the no-results text appears when the adapter ends up
   * empty.
   */
  @CallbackKeep
  private void onSearchResults(
      String query,
      DsApiResponse<DsApiSearch> response) {
    if (!TextUtils.isEmpty(query) && query.equals(PostRepository.getSearchQuery())
        && feedMode == FEED_MODE_SEARCH) {
      if (ApiResponses.isSuccessful(response)) {
        binding.recyclerView.scrollToPosition(0);
        PostRepository.storeSearchResults(response.result.results);
        searchOffset = response.result.results.size();

        adapter.setHeaderType(1);
        adapter.setPosts(PostRepository.getSearchResults());

        adapter.setFooter(null);
        adapter.setCustomPages(null);
        showSearchResults(response.result.results);
        showLoading(
            adapter.getItems().size() == 0 ? getString(R.string.search_post_no_results) : null, false);
      } else {
        showError(true,
            getString(R.string.feed_search_error_default),
            createCallback("onSearchStart").withArgs(query), response.error);
      }
    }
  }

  /**
   * Stores the subscription list and whether category subscription is enabled, then selects a
   * category. A non-zero categoryId from the intent wins over the server's landing page default;
   * with 0 the landing page default is used.
   */
  @CallbackKeep
  private void onUserSubscriptions(DsApiResponse<DsApiCategories> response) {
    if (ApiResponses.isSuccessful(response)) {
      PostRepository.setEnableCategorySubscription(
          response.result.enableCategorySubscription);
      categories = response.result.categories;
      noSubscriptions = categories.size() == 0;

      long defaultCategoryId =
          (categoryId == 0) ? response.result.landingPageDefaultCategory : categoryId;
      selectCategory(categories, defaultCategoryId);
      getActivity().invalidateOptionsMenu();
    } else {
      showError(false, null, createCallback("fetchCategories"), response.error);
    }
  }

  /**
   * Hides the spinner's container rather than the spinner itself, and tells visible posts and the
   * header page they are no longer shown. onFragmentResumed and updateFeed reverse these steps.
   */
  @Override
  protected void onFragmentPaused() {
    super.onFragmentPaused();

    if (categorySpinner != null) {
      View spinnerView = (View) categorySpinner.getParent();
      spinnerView.setVisibility(View.GONE);
    }
    dispatchPostDisplayHint(View.INVISIBLE);
    dispatchHeaderDisplayHint(View.INVISIBLE);
  }

  /**
   * The view model gets the first chance to load. Only when it declines does the mode decide
   * between loading categories, also for the never-set NONE, and rerunning the search for the
   * activity's query.
   */
  @Override
  protected void onFragmentResumed() {
    super.onFragmentResumed();

    if (!fetchFirstPosts()) {
      if (feedMode == FEED_MODE_FEED
          || feedMode == FEED_MODE_NONE) {
        setupFeedObservers();
        fetchCategories();
      } else if (feedMode == FEED_MODE_SEARCH) {
        onSearchStart(HomeActivity.getSearchQuery(getHomeActivity()));
      }
    }

    if (shouldRefresh()) {
      handleResumeRefresh();
    }

    dispatchPostDisplayHint(View.VISIBLE);
    dispatchHeaderDisplayHint(View.VISIBLE);

    // Registers for key events so onKeyNavigation can move focus to the submit button.
    getHomeActivity().addKeyListener(this);
  }

  /**
   * Does nothing without a view. With no cached categories, the spinner shows a single placeholder
   * entry.
   */
  public void populateCategorySpinner() {
    if (!isViewReady()) {
      return;
    }
    getActivity().setTitle(null);
    categorySpinner = ToolbarHelper.findCategorySpinner(hostActivity);
    if (null != categorySpinner) {
      categorySpinner.setOnItemSelectedListener(this);

      List<DsApiCategory> data = PostRepository.getCachedCategories();
      if (data == null) {
        data = new ArrayList<>();
        DsApiCategory placeholder = new DsApiCategory();
        placeholder.name = getString(R.string.feed_empty_spinner_feed);
        data.add(placeholder);
      }
      // This copy is what onItemSelected measures, so a position equal to its size is the
      // spinner's extra trailing entry.
      spinnerCategories = new ArrayList<>();
      for (DsApiCategory category : data) {
        spinnerCategories.add(category);
      }
      SubscriptionSpinnerAdapter spinnerAdapter =
          new SubscriptionSpinnerAdapter(
              hostActivity.getSupportActionBar().getThemedContext(),
              spinnerCategories);
      categorySpinner.setAdapter(spinnerAdapter);
      // Drop-down is three quarters of the screen width, e.g. 810 px on a 1080 px screen.
      categorySpinner.setDropDownWidth(ObjectUtils.getScreenWidth(getContext()) * 3 / 4);
      // Restores the repository's remembered position rather than defaulting to the first entry.
      categorySpinner.setSelection(PostRepository.getSelectedPosition());
    }
  }

  /**
   * Loads the next page through one of three paths: the view model, search, or the selected
   * category. Nothing happens once a previous page came back empty.
   */
  public void loadMorePosts() {
    if (noMorePosts) {
      return;
    }

    binding.loadingView.setVisibility(View.VISIBLE);

    // When the view model takes the request, the method returns here; its callbacks then append
    // each page and advance fetchOffset.
    if (streamViewModel.getPostList(fetchOffset, PAGE_SIZE,
        posts -> {
          if (posts.size() > 0) {
            fetchOffset += posts.size();
            binding.getPostAdapter().addPosts((List<DsApiPost>) posts);
          } else {
            noMorePosts = true;
          }
          binding.loadingView.setVisibility(View.GONE);
          return null;
        },
        error -> {
          showError(true, null, createCallback("loadMorePosts"), error);
          binding.loadingView.setVisibility(View.GONE);
          return null;
        })) {
      binding.loadingView.setVisibility(View.GONE);
      return;
    }
    // Search pages continue from searchOffset and land in onMoreSearchResults.
    if (feedMode == FEED_MODE_SEARCH) { // We're searching
      SearchRouter.of(getFragmentManager())
          .searchPosts(
              HomeActivity.getSearchQuery(getHomeActivity()),
              createCallback("onMoreSearchResults"),
              searchOffset, PAGE_SIZE);
    } else {
      // The category id is captured now so onMorePostsCategory can recognise replies for a
      // category the user has since left.
      long selectedCategoryId = PostRepository.getSelectedCategoryId();
      FragmentCallback callback = createCallback("onMorePostsCategory").
          withArgs(selectedCategoryId);
      SubscriptionRouter.of(getFragmentManager()).
          fetchPosts(callback, selectedCategoryId, 465, false,
              postOffset, PAGE_SIZE);
    }
  }

  /**
   * Points the custom page model at the mobile feed showcase area and registers this fragment,
   * whose applyCustomPages then receives the pages.
   */
  public void setupFeedObservers() {
    viewModel.setPageId(PostRepository.getDedicatedAreaId(
        DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase));
    viewModel.setListener(this);
  }

  public void openSubmitPost() {
    ActivityLauncher.launch(getContext(), ActivityLauncher.Destination.SubmitPost, null);
  }

  @Override
  public void reactToDiscussion(DiscussionHeaderView discussionHeaderView) {
    selectedPost = (DsApiPost) discussionHeaderView.getTag();
    reactToPost(null, null, selectedPost.postId);
  }

  /**
   * Shows the spinner container again and clears the title unless this is a plain feed list. With
   * forcePostRefresh the adapter is refilled from PostRepository. Feed lists get neither custom
   * pages nor a footer, and the banner footer is also left out when a custom header exists.
   */
  public void updateFeed(boolean forcePostRefresh) {
    if (isViewReady()) {
      if (null != categorySpinner) {
        View spinnerView = (View) categorySpinner.getParent();
        spinnerView.setVisibility(View.VISIBLE);
      }
      if (!isFeedList) {
        getActivity().setTitle(null);
      }
    }

    adapter.setHeaderType(0);
    if (forcePostRefresh) {
      adapter.setPosts(PostRepository.getStreamPosts());
      adapter.setPageSource(viewModel);
      adapter.setCustomPages(isFeedList ? null : PostRepository.getCustomPages());
      adapter.setFooter(isFeedList || PostRepository.hasCustomHeader() ? null : PostRepository.getStreamBanner());
    }

    if (adapter.getItems().size() == 0) {
      adapter.showMessage(getString(R.string.feed_empty_multiple), false);
    }

    // Set after the generic empty message, so when both apply the subscription message is the one
    // set last.
    if (1 == PostRepository.getStreamMode() && PostRepository.isSubscriptionsEmpty()) {
      adapter.showMessage(getString(R.string.empty_subscriptions_label), true);
    }
    showLoading(null, false);
    updateOverlayState();
  }

  /**
   * Also a retry target for failed category loads. Without an activity nothing happens, and
   * otherwise feed mode is entered.
   */
  @CallbackKeep
  public void fetchCategories() {
    if (null == getActivity()) {
      return;
    }
    feedMode = FEED_MODE_FEED;
    //If user subscriptions are stale, fetch them first. The streams will populate later in the callback.
    if (PostRepository.isSubscriptionsStale()) {
      showLoading(
          getString(R.string.feed_progress_loading_subscritions),
          true);
      // The subscriptions reply continues in onUserSubscriptions.
      FragmentCallback callback = createCallback("onUserSubscriptions");
      long userId = DsApiCurrentUser.getInstance().getUserId();
      SubscriptionRouter.of(getFragmentManager()).
          fetchSubscriptions(callback, userId);
      // Cleared right after the request goes out, not when the reply arrives, so another call
      // meanwhile takes the cached path.
      PostRepository.setSubscriptionsStale(false);
    } else {
      // A category from the intent is applied once; selectCategory resets categoryId to 0
      // afterwards.
      if (categoryId != 0) {
        selectCategory(categories, categoryId);
      } else {
        // Builds the spinner the first time. Later calls only redraw the adapter's current
        // contents without a fetch.
        if (null == ToolbarHelper.getCategorySpinner(hostActivity)) {
          populateCategorySpinner();
        } else {
          updateFeed(false);
        }
      }
    }
  }

  /**
   * Share results go to ShareResultHandler. A categories result moves the spinner to the returned
   * category's index, which fires onItemSelected. Other codes are first offered to the live stream
   * handler.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == SHARE_POST_REQUEST) {
      ShareResultHandler.handleResult(resultCode, data, getFragmentManager());
    } else if (requestCode == GET_CATEGORIES_REQUEST) {
      if (resultCode == Activity.RESULT_OK) {
        long defaultCategoryId = data.getLongExtra("BUNDLE_CATEGORY_ID", 0);
        categorySpinner.setSelection(PostRepository.indexOfCategory(defaultCategoryId));
      }
    } else if (liveStreamHandler != null
        && liveStreamHandler.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View view) {
    // Each clickable post control carries its post as the view tag.
    DsApiPost post = (DsApiPost) view.getTag();
    switch (view.getId()) {
      case R.id.bookmark_post:
        handleBookmark(DsApiCurrentUser.getInstance().getUser(), post);
        // The save-post explanation dialog appears only the first time this key is marked. This
        // fragment answers its buttons.
        if (AccountPersister.markShownOnce(getContext(), "popup_id_save_post")) {
          ConfirmDialog dialog = ConfirmDialog.newInstance(
              getString(R.string.popup_title), getString(R.string.popup_message),
              R.drawable.save_post_popup);
          dialog.setPositiveButtonText(getString(R.string.popup_positive_button));
          dialog.setNegativeButtonText(getString(R.string.popup_negative_button));
          dialog.setCancelable(true);
          dialog.setListener(this);
          dialog.show(getFragmentManager(), ConfirmDialog.TAG);
        }
        break;
      case R.id.manage_subscription_button:
        ActivityLauncher.launch(getActivity(),
            ActivityLauncher.Destination.ManageFeedActivity, null);
        break;
      case R.id.menu_post:
        showPostCategories(post);
        break;
    }
  }

  /**
   * Posts without categories get no menu. Branch 0 opens the categories screen, and
   * DocumentFragmentRouter adds its own entries; the chosen id arrives in onMenuClicked.
   */
  private void showPostCategories(DsApiPost post) {
    if (null != post.categories && post.categories.size() != 0) {
      BranchBottomSheet.BranchSheetBuilder builder = BranchBottomSheet.builder();
      builder.addBranch(R.string.dialog_title_view_categories, 0);
      DocumentFragmentRouter.of(getFragmentManager()).attachToSheet(builder, post);

      builder.setCallback(createCallback("onMenuClicked"));
      builder.show(getFragmentManager());
    }
  }

  /**
   * Only the RecyclerView's currently attached children are reached. Each child that contains a
   * PostView gets the hint, so posts can react to becoming shown or hidden.
   */
  private void dispatchPostDisplayHint(int hint) {
    if (null == binding || null == binding.recyclerView) {
      return;
    }
    for (int i = 0; i < binding.recyclerView.getChildCount(); i++) {
      PostView postView = binding.recyclerView.getChildAt(i).findViewById(R.id.post_view);
      if (null != postView) {
        postView.dispatchDisplayHint(hint);
      }
    }
  }

  /**
   * The header page sits at adapter position 1 when the adapter keeps a header offset, and at 0
   * otherwise. A holder that is off screen is not found, so nothing is dispatched to it.
   */
  private void dispatchHeaderDisplayHint(int hint) {
    if (null == binding || null == binding.recyclerView || !adapter.hasHeaderPage()) {
      return;
    }
    RecyclerView.ViewHolder viewHolder =
        binding.recyclerView.findViewHolderForAdapterPosition(adapter.hasHeaderOffset() ? 1 : 0);
    if (viewHolder != null) {
      ((CustomPageView) viewHolder.itemView).dispatchDisplayHint(hint);
    }
  }

  /**
   * The post still holds its state from before the toggle: a post that was bookmarked gets the
   * "removed" text. The repository flag is flipped only after a successful reply.
   */
  @CallbackKeep
  private void onBookmarkPost(DsApiPost dsApiPost, DsApiResponse<DsApiSuccess> response) {
    String summary = dsApiPost.isBookmarkedByUser
        ? getResources().getString(R.string.feed_bookmark_post_remove_bookmark)
        : getResources().getString(R.string.feed_bookmark_post_add_bookmark);
    if (ApiResponses.isSuccessful(response)) {
      Snackbar bookmarkSnackbar = Snackbar.make(getView(), summary, Snackbar.LENGTH_LONG);
      bookmarkSnackbar.setAction(R.string.feed_bookmark_post_view_items,
          view -> ActivityLauncher.launch(getContext(), ActivityLauncher.Destination.Bookmark));
      bookmarkSnackbar.show();
      PostRepository.setBookmarked(dsApiPost.postId, !dsApiPost.isBookmarkedByUser);
    }
  }

  /**
   * For the error alert call, a generic message is shown when showError reports it displayed
   * nothing. For the like call, the post in the tag is redrawn in its discussion form and the like
   * error is offered to showError.
   */
  @Override
  public void onApiResult(DsApiResponse response, int callId, Object tag) {
    if (callId == ERROR_ALERT_ID) {
      if (!showError(false, null, null, response.error)) {
        ViewUtils.showError(getContext(),
            ErrorUtils.buildMessage(getContext(), null));
      }
    } else if (callId == LIKE_POST_REQUEST) {
      binding.getPostAdapter().refreshPost((DsApiPost) tag, "DISCUSSION");
      showError(true,
          getString(R.string.like_post_error),
          null,
          response.error);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    getHomeActivity().invalidateOptionsMenu();
  }

  /**
   * Sets the shared readyToLoad flag and gets both view models scoped to this fragment. Category,
   * feed list, trending type and recommended flags are read from the activity intent and the
   * fragment args and passed to FeedViewModel.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readyToLoad = true;
    setHasOptionsMenu(true);
    viewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
    streamViewModel = ViewModelProviders.of(this).get(FeedViewModel.class);
    categoryId = getActivity().getIntent()
        .getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0);
    isFeedList = getActivity().getIntent()
        .getBooleanExtra("com.garlevio.android.voicestorm.FeedList", false);
    trendingType = BaseFragment.readEnum(DsApiEnums.TrendingTypeEnum.class,
        getArgs(), "com.garlevio.android.voicestorm.TrendingType");
    recommendedPosts = getActivity().getIntent()
        .getBooleanExtra("com.garlevio.android.voicestorm.RecommendedPosts", false);

    // A category opened from a push notification is not passed on to the stream
    boolean fromNotification = categoryId != 0
        && DsApiFcmListenerService.isFromNotification(getActivity().getIntent());
    streamViewModel.setCategoryId(fromNotification ? 0L : categoryId);
    streamViewModel.setTrendingPost(trendingType);
    streamViewModel.setRecommendedPosts(recommendedPosts);
  }

  /**
   * Hooks the search item to this fragment's SearchListener when hosted by HomeActivity.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_feed, menu);
    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity())
          .attachSearchListener(menu.findItem(R.id.menu_feed_search), this);
    }
    if (getHomeActivity() != null) {
      getHomeActivity().updateSearchMenu();
    }
  }

  /**
   * Inflates the binding and creates the adapter, using the header page the home activity returns
   * for this RecyclerView.
   */
  @Override
  public View onCreateView(LayoutInflater inflater,
                           final ViewGroup container,
                           final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = FeedBinding.inflate(inflater, container, false);
    setupRootView(binding.getRoot());
    binding.setHandler(this);
    setEmptyDrawable(R.drawable.loading_feed);

    // The submit button exists only for users allowed to post, and not in feed lists.
    if (DsApiCurrentUser.getInstance().getUser().canSubmitPosts &&
        !isFeedList) {
      fab = (FloatingActionButton) inflater.inflate(R.layout.include_fab, (ViewGroup) binding.getRoot(),
          false);
      fab.setContentDescription(getString(R.string.feed_submit_post_description));
      fab.setBackgroundTintList(ViewUtils.getTint(VoiceStormApp.getPrimaryColor().intValue()));
      fab.setOnClickListener(v -> openSubmitPost());
      addFloatingButton(fab);

      binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // The button stays as it is while searching
          if (feedMode == FEED_MODE_SEARCH) {
            return;
          }
          // Scrolling down (dy > 0) hides the button, and scrolling back up shows it again.
          if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.hide();
          } else if (dy < 0 && fab.getVisibility() == View.GONE) {
            fab.show();
          }
        }
      });
    }
    int headerPage = getHomeActivity().attachRecyclerView(binding.recyclerView, container);

    adapter = new FeedAdapter(getContext(), headerPage);
    binding.setPostAdapter(adapter);
    adapter.setListener(this);

    // A saved search mode reruns the search for the activity's current query, so results come back
    // after recreation.
    if (savedInstanceState != null) {
      feedMode = savedInstanceState.getInt(SAVE_STATE, FEED_MODE_NONE);
      if (feedMode == FEED_MODE_SEARCH) {
        onSearchStart(HomeActivity.getSearchQuery(getHomeActivity()));
      }
    }

    Bundle extras = getArgs();
    String refName = extras.getString("com.garlevio.android.voicestorm.StreamRefName");
    if (!TextUtils.isEmpty(refName)) {
      PostRepository.setStreamRefName(refName);
    }
    // Repository listener and tab listener are registered here and removed in onDestroyView.
    PostRepository.addListener(this);

    if (getHomeActivity() instanceof MainTabActivity) {
      ((MainTabActivity) getHomeActivity()).addTabListener(this);
    }

    liveStreamHandler = new LiveStreamNavigator(getActivity());
    // Pull-to-refresh is allowed only for streams the view model marks refreshable; onRefresh
    // checks the same flag.
    refreshLayout.setEnabled(streamViewModel.isRefreshable());
    return getRootView();
  }

  /**
   * Releases the adapter, drops the tab listener and toolbar spinner, and unregisters from
   * PostRepository before the view is destroyed.
   */
  @Override
  public void onDestroyView() {
    binding.getPostAdapter().release();
    if (getActivity() instanceof MainTabActivity) {
      ((MainTabActivity) getActivity()).removeTabListener(this);
      ToolbarHelper.clearSpinner(getHomeActivity().getToolbar());
    }
    PostRepository.removeListener(this);
    super.onDestroyView();
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // The position past the last category is the manage-subscriptions entry. The spinner is put
    // back on the previous category before that screen opens, so the entry never stays selected.
    if (position == spinnerCategories.size()) { // Selected "Get Categories" option
      if (PostRepository.canManageSubscriptions()) {
        categorySpinner.setSelection(PostRepository.getSelectedPosition());
        ActivityLauncher.launch(getActivity(),
            ActivityLauncher.Destination.ManageFeedActivity, null);

        categorySpinner.setContentDescription(getString(R.string.manage_subscription) + ", Selected");
      }
    } else {
      // When changeCategory returns false and the stream already holds posts, they are redrawn
      // without a fetch. Otherwise the category is reloaded with a loading message naming the
      // stream.
      if (!PostRepository.changeCategory(id) && !PostRepository.isStreamEmpty()) {
        updateFeed(false);
      } else {
        reloadFeed(
            getString(R.string.feed_progress_loading_feed,
                PostRepository.getStreamTitle()),
            true);
      }
      // Accessibility text names the chosen category, e.g. "…, News, Selected".
      categorySpinner.setContentDescription(getString(R.string.feed_stream_selector_description)
          + ", " + spinnerCategories.get(position).name + ", Selected");
    }

    if (shouldShowOverlayTips()) {
      startActivity(new Intent(getContext(), OverlayTipsActivity.class));
    }
  }

  /**
   * Restarts paging for a category: new posts are allowed again, the offset is 0 and the list
   * scrolls to the top. The first page of FIRST_PAGE_SIZE arrives in onPostsCategory bound to this
   * id.
   */
  private void loadCategoryPosts(long categoryFetchId) {
    noMorePosts = false;
    postOffset = 0;
    binding.recyclerView.scrollToPosition(0);
    FragmentCallback callback = createCallback(
        "onPostsCategory").
        withArgs(categoryFetchId);
    SubscriptionRouter.of(getFragmentManager()).
        fetchPosts(callback, categoryFetchId, 465, false,
            postOffset, FIRST_PAGE_SIZE);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // Resets subscriptions, quick poll cache and the list only when clearing the ref name reports
    // true.
    if (PostRepository.setStreamRefName(null)) {
      PostRepository.resetSubscriptions();
      QuickPollCache.clear();
      binding.getPostAdapter().replaceAll(Collections.emptyList());
      binding.getPostAdapter().notifyDataSetChanged();
    }
  }

  @Override
  public void onPositiveButtonClick() {
    if (getHomeActivity() instanceof MainTabActivity) {
      ((MainTabActivity) getHomeActivity()).onSubscribeConfirmed();
    }
  }

  @Override
  public void onNegativeButtonClick() {

  }

  /**
   * Search is hidden for users without subscriptions and in feed lists.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    menu.findItem(R.id.menu_feed_search).setVisible(!noSubscriptions && !isFeedList);
  }

  /**
   * In search mode a pull only stops the loading indicator. Otherwise stale subscriptions are
   * fetched again first, or the selected category is reloaded.
   */
  @Override
  @CallbackKeep
  public void onRefresh() {
    if (!streamViewModel.isRefreshable()) {
      return;
    }
    NotificationHelper.dismiss(getContext(), ERROR_ALERT_ID);
    PostRepository.setRefreshing(true);

    if (feedMode == FEED_MODE_SEARCH) {
      showLoading(null, false);
      return;
    }
    if (PostRepository.isSubscriptionsStale()) {
      fetchCategories();
    } else {
      reloadFeed(null, false);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(SAVE_STATE, this.feedMode);
  }

  /**
   * Enters search mode even for an empty query. A non-empty query hides the button, restarts
   * searchOffset at 0 and sends the first page request. An empty query ends the search and goes
   * back to the category feed.
   */
  @Override
  @CallbackKeep
  public void onSearchStart(String searchQuery) {
    feedMode = FEED_MODE_SEARCH;
    if (!TextUtils.isEmpty(searchQuery)) {
      if (null != fab) {
        fab.hide();
      }
      PostRepository.setSearchQuery(searchQuery);
      showLoading(
          getString(R.string.feed_progress_searching, searchQuery),
          true);
      searchOffset = 0;
      SearchRouter.of(getFragmentManager())
          .searchPosts(
              searchQuery,
              createCallback("onSearchResults"),
              searchOffset,
              PAGE_SIZE);
    } else {
      fetchCategories();
      // The search has ended: the chosen category's posts replace its results.
      reloadFeed(null, false);
    }
  }

  /**
   * Cancels every background job carrying fragmentTag, so pending like toggles are dropped once
   * the fragment stops.
   */
  @Override
  public void onStop() {
    super.onStop();
    VoiceStormApp.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, fragmentTag);
  }

  /**
   * Posted to the root view's queue, so the switch back to feed mode and the scroll run after the
   * current work on the main thread.
   */
  @Override
  public void reloadAndScrollTop() {
    binding.getRoot().post(() -> {
      feedMode = FEED_MODE_FEED;
      updateFeed(true);
      binding.recyclerView.scrollToPosition(0);
    });
  }

  /**
   * D-pad down from a focused view that contains the home navigation label moves focus to the
   * submit button and consumes the key. Only applies in feed mode.
   */
  @Override
  public boolean onKeyNavigation(BaseActivity activity, int keyCode, KeyEvent keyEvent) {
    if (fab != null && isViewReady() && feedMode == FEED_MODE_FEED
        && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      View focused = this.lastFocusedView;
      if (focused instanceof ViewGroup
          && ViewUtils.containsLabel((ViewGroup) focused, R.string.navigation_item_home)) {
        fab.show();
        fab.requestFocus();
        this.lastFocusedView = null;
        return true;
      }
    }
    // Focus is recorded after every unconsumed key, so the next key press checks where focus was
    // before it.
    this.lastFocusedView = getHomeActivity().getCurrentFocus();
    return false;
  }

  /**
   * The channel name is passed as the share type to the share screen.
   */
  @Override
  public void shareToFacebook(ShareView shareView) {
    selectedPost = (DsApiPost) shareView.getTag();
    reactToPost(null,
        DsApiEnums.ChannelTypeEnum.Facebook.name(), selectedPost.postId);
  }

  /**
   * Linear scan by category id; an empty list gives false.
   */
  private boolean hasCategory(List<DsApiCategory> categories, long searchId) {
    for (DsApiCategory category : categories) {
      if (category.id == searchId) {
        return true;
      }
    }
    return false;
  }

  /**
   * Fetches the first page of the repository's selected category; the flag only affects how the
   * loading state is shown.
   */
  public void reloadFeed(@Nullable String message, boolean fromSortOptions) {
    showLoading(message, fromSortOptions);
    long selectedCategoryId = PostRepository.getSelectedCategoryId();
    loadCategoryPosts(selectedCategoryId);
  }

  @Override
  public void openQuickLink(final View postView) {
    if (postView != null && postView.getTag() instanceof DsApiCustomLink) {
      DsApiCustomLink link = (DsApiCustomLink) postView.getTag();
      QuickLinkView.open(getContext(), link, DsApiEnums.CustomLinkTypeEnum.QuickLinks);
    }
  }

  /**
   * The repository switches first. A category missing from the list is fetched and handled in
   * onLandingPageDefaultCategory. Otherwise the list is stored and the spinner rebuilt, unless
   * there are no subscriptions.
   */
  private void selectCategory(List<DsApiCategory> categoryList, long selectedCategoryId) {
    PostRepository.changeCategory(selectedCategoryId);
    if (!hasCategory(categoryList, selectedCategoryId)) {
      SubscriptionRouter.of(getFragmentManager())
          .fetchCategory(createCallback("onLandingPageDefaultCategory"), selectedCategoryId);
    } else {
      PostRepository.updateCategories(categoryList, selectedCategoryId);
      if (noSubscriptions) {
        if (adapter != null) {
          adapter.showMessage(getString(R.string.empty_subscriptions_label), true);
        }
      } else {
        populateCategorySpinner();
      }
    }
    // Clearing the intent category means it is honoured once: later fetchCategories calls go
    // through the spinner instead.
    categoryId = 0L;
  }

  @Override
  public void onLoadMore() {
    loadMorePosts();
  }

  /**
   * The like button is disabled before the job is queued. The job gets the post's current liked
   * state and LIKE_POST_REQUEST, and it is tagged so onStop can cancel it.
   */
  @Override
  public void likeDiscussion(DiscussionHeaderView discussionHeaderView) {
    DsApiPost post = (DsApiPost) discussionHeaderView.getTag();
    discussionHeaderView.setEnabledForLike(false);

    VoiceStormApp.getInstance().getJobManager()
        .addJobInBackground(
            new UserActivityToggleJob(getContext(),
                LIKE_POST_REQUEST,
                post.postId, post.isLikedByUser, fragmentTag));
  }

  @Override
  public void shareToTwitter(ShareView shareView) {
    selectedPost = (DsApiPost) shareView.getTag();
    reactToPost(null,
        DsApiEnums.ChannelTypeEnum.Twitter.name(), selectedPost.postId);
  }

  @Override
  public void insertBookmarkPost(@NonNull DsApiPost post) {
    binding.getPostAdapter().refreshPost(post, "BOOKMARK");
  }

  @Override
  public void shareToGeneric(ShareView shareView) {
    selectedPost = (DsApiPost) shareView.getTag();
    reactToPost(null, null, selectedPost.postId);
  }

  /**
   * Live stream posts go to the live stream handler; other posts open through CarouselView by id.
   */
  @Override
  public void openPostItem(View postView) {
    if (postView != null && postView.getTag() instanceof DsApiPost) {
      DsApiPost post = (DsApiPost) postView.getTag();
      if (post != null && post.isLiveStream) {
        if (null != liveStreamHandler) {
          liveStreamHandler.open(post);
        }
      } else {
        CarouselView.openPost(getContext(), post.postId);
      }
    }
  }

  /**
   * Posts whose display mode is OpenExternally and that have a permalink are recorded as viewed
   * and opened as a URL. Any other post, including one the repository does not know, opens the
   * full post screen with the stream title and the playback, reaction and gallery flags.
   */
  private void openPostDetail(boolean nativePlaying,
                              String postId,
                              DsApiEnums.ProviderReactionTypeEnum reactionType,
                              boolean showImageGallery) {
    DsApiPost post = PostRepository.getPost(postId);
    if (post != null && post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally &&
        !TextUtils.isEmpty(post.cleanPermaLink)) {
      PostViewedJob.enqueue(post.postId,
          DsApiEnums.UserActivityReasonEnum.Organic, null);
      CustomTabHelper.openUrl(post.cleanPermaLink);
    } else {
      BundleBuilder builder = BundleBuilder.create();
      builder.put("com.garlevio.android.voicestorm.PostId", postId);
      builder.put("com.garlevio.android.voicestorm.Title", PostRepository.getStreamTitle());
      builder.put("BUNDLE_NATIVE_VIDEO_PLAYING", nativePlaying);
      builder.put("com.garlevio.android.voicestorm.ReactionType", reactionType);
      builder.put("BUNDLE_POST_IMAGE_GALLERY", showImageGallery);
      Bundle args = builder.build();
      ActivityLauncher.launch(getActivity(), ActivityLauncher.Destination.ViewPostFull, args);
    }
  }

  @Override
  public void onApiResult(DsApiResponse response) {
  }

  /**
   * While resumed with a view, the new stream is activated at once and the shared flag blocks
   * another load. Otherwise a resume state of 7 re-arms loading for the next resume.
   */
  @Override
  public void onStreamChanged(PostRepository.StreamChange streamChange, int resumeState) {
    if (isViewReady()
        && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      readyToLoad = false;
      PostRepository.setActiveStream(streamChange.streamId);
    } else if (resumeState == 7) {
      readyToLoad = true;
    }
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // Reselecting this fragment's own tab scrolls the list back to the top.
    if (MainTabActivity.isOwnTab(tab, this)) {
      binding.recyclerView.scrollToPosition(0);
    }
  }

  /**
   * The post is read from the logger's tag. Nothing is logged without a view.
   */
  @Override
  public void onMediaViewEvent(MediaEventLogger mediaEventLogger,
                               DsApiEnums.MediaViewEventTypeEnum eventTypeEnum) {
    if (isViewReady()) {
      DsApiPost post = (DsApiPost) mediaEventLogger.getTag();
      MediaEventLogger.logEvent(getHomeActivity(), eventTypeEnum,
          post.postId, null, null);
    }
  }

  /**
   * Checked in order: posts without an id are ignored, live streams go to the live stream handler,
   * posts with a survey open the survey, and permalinks the link router knows open their mapped
   * screen. Anything else opens the post detail, keeping native video playback.
   */
  @Override
  public void openPost(PostView postView) {
    DsApiPost post = (DsApiPost) postView.getTag();
    if (post != null && !TextUtils.isEmpty(post.postId)) {
      if (post.isLiveStream) {
        if (null != liveStreamHandler) {
          liveStreamHandler.open(post);
        }
      } else if (post.surveyId != 0) {
        startActivity(SurveyActivity.createIntent(getContext(), post));
      } else {
        WebLinkRouter router = getLinkRouter();
        if (router.canRoute(post.cleanPermaLink)) {
          ActivityLauncher.launch(
              getContext(),
              router.getDestination(),
              router.getBuilder().build());
        } else {
          openPostDetail(postView.isNativeVideoPlaying(), post.postId, null, false);
        }
      }
    }
  }

  /**
   * Opens the detail with the image gallery shown.
   */
  @Override
  public void openPermalink(String postId) {
    openPostDetail(false, postId, null, true);
  }

  @Override
  public void onPostMenu(PostView postView, DsApiPost post) {
    showPostCategories(post);
  }

  /**
   * Removes or adds the bookmark depending on the post's current flag; the reply arrives in
   * onBookmarkPost with the post bound.
   */
  private void handleBookmark(DsApiUser user, DsApiPost post) {
    FragmentCallback callback = createCallback("onBookmarkPost").
        withArgs(post);
    if (post.isBookmarkedByUser) {
      DocumentFragmentRouter.of(getFragmentManager())
          .removeBookmark(callback, user.id, post.postId);
    } else {
      DocumentFragmentRouter.of(getFragmentManager()).
          addBookmark(callback, user.id, post.postId);
    }
  }

  @Override
  public void reactToPostView(View postView, DsApiEnums.ProviderReactionTypeEnum reactionType) {
    DsApiPost post = (DsApiPost) postView.getTag();
    reactToPost(reactionType, null, post.postId);
  }

  /**
   * SharePostRouter may handle the reaction itself, and then no share screen opens. Otherwise the
   * share screen starts for SHARE_POST_REQUEST, whose result onActivityResult passes to
   * ShareResultHandler.
   */
  public void reactToPost(DsApiEnums.ProviderReactionTypeEnum reactionType,
                          String shareType,
                          String postId) {
    if (SharePostRouter.route(getHomeActivity(), PostRepository.getPost(postId), reactionType)) {
      return;
    }
    BundleBuilder builder = BundleBuilder.create();
    builder.put("com.garlevio.android.voicestorm.PostId", postId);
    builder.put("com.garlevio.android.voicestorm.ReactionType", reactionType);
    builder.put("BUNDLE_SHARE_TYPE", shareType);
    Bundle args = builder.build();
    startActivityForResult(ActivityLauncher.createShareIntent(getContext(), args), SHARE_POST_REQUEST);
  }

  @Override
  public void openDiscussion(DiscussionHeaderView discussionHeaderView) {
    DsApiPost discussionPost = (DsApiPost) discussionHeaderView.getTag();
    ViewDiscussionsActivity.start(getContext(),
        discussionPost.postId, DiscussionsFragment.class.getName());
  }

  @Override
  public void openDiscussionWithTab(DiscussionHeaderView discussionHeaderView,
                                    @Nullable String tabName) {
    DsApiPost discussionPost = (DsApiPost) discussionHeaderView.getTag();
    ViewDiscussionsActivity.start(getContext(),
        discussionPost.postId, tabName);
  }

  @Override
  public void shareToLinkedIn(ShareView shareView) {
    selectedPost = (DsApiPost) shareView.getTag();
    reactToPost(null,
        DsApiEnums.ChannelTypeEnum.LinkedIn.name(), selectedPost.postId);
  }

  /**
   * Each insert callback redraws the post in the adapter under the kind named by the string.
   */
  @Override
  public void insertDiscussionPost(@NonNull DsApiPost post, int sourceViewId, Object... data) {
    binding.getPostAdapter().refreshPost(post, "DISCUSSION");
  }

  @Override
  public void insertLiveStreamPost(@NonNull DsApiPost post,
                                   @NonNull DsApiEnums.LiveStreamStateEnum state) {
    binding.getPostAdapter().refreshPost(post, "LIVE_STREAM");
  }

  @Override
  public void insertQuickPollPost(@NonNull DsApiPost post,
                                  @NonNull DsApiSurveyResults results) {
    binding.getPostAdapter().refreshPost(post, "QUICK_POLL_RESULTS");
  }

  @Override
  public void insertUnknownPost(@NonNull DsApiPost post) {
    binding.getPostAdapter().refreshPost(post, "UNKNOWN");
  }

  @Override
  public void openDocument(DocumentsView documentsView, DsApiDocumentInfo documentInfo) {
    // Documents not yet on the device are opened through the router; local copies are previewed.
    if (!DocumentsView.isAvailableLocally(getContext(), documentInfo)) {
      DocumentFragmentRouter.of(getFragmentManager()).openDocument(documentInfo);
    } else {
      DocumentFragmentRouter.of(getFragmentManager()).previewDocument(documentInfo);
    }
  }

  @Override
  public void openDocumentPost(DocumentsView documentsView) {
    openPostDetail(false, ((DsApiPost) documentsView.getTag()).postId, null, false);
  }

  /**
   * Pages from the custom page model are stored in the repository, where updateFeed(true) reads
   * them.
   */
  @Override
  public void applyCustomPages(Map<Long, PageModules> pages) {
    PostRepository.setCustomPages(pages);
  }

  @Override
  public void onEmptyResponse(DsApiResponse response) {

  }

  @Override
  public void onNotificationEvent(DsApiUserNotification notification,
                                  int displayedUnreadCount,
                                  Bundle resolveSource) {

  }

  @Override
  public void onNotificationsLoaded(List<DsApiUserNotification> notificationList,
                                    DsApiCursors cursors,
                                    int action) {

  }

  @Override
  public void onSettingsLoaded(Map<String, String> settings, int action) {

  }

  @Override
  public boolean onTouchNavigation(BaseActivity activity, MotionEvent motionEvent) {
    return false;
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onReselect() {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }

  @Override
  public void onFooterClick() {
  }
}
