/*
 * Fetches a user's scheduled shares and comments from the API, keeps them in a ScheduledShareStore
 * and a CommentStore, and publishes them through LiveData along with the latest API error. Each
 * load also fetches the posts the items refer to and stores them in the post store. Only items
 * whose post can then be found are kept, so later title and points lookups find their post. Moving
 * or deleting shares sends one request per id, then regroups the store and posts the groups again.
 * setUserId decides whether cached data survives, and invalidateShares makes the next
 * getScheduledShares reload.
 */
package com.garlevio.android.voicestorm.shares;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that holds one user's scheduled shares and comments. All network work
 * runs on one background thread, so requests run one at a time, in the order they were submitted.
 */
public class ScheduledShareRepository extends ResettableSingleton {
    public static final String TAG = ScheduledShareRepository.class.getName() + ".TAG";

    private static ScheduledShareRepository instance = null;
    /**
     * Page size for the comment requests.
     */
    private static int PAGE_SIZE = 20;
    private ExecutorService executor;
    private long userId;
    /**
     * Written on the executor thread by putScheduledShares and read on the main thread through
     * getLastSharedPostId.
     */
    private String lastSharedPostId;
    /**
     * Paging offset for comments, changed only inside executor tasks.
     */
    private int offset;
    private CommentStore commentStore;
    private ScheduledShareStore shareStore;

    // Live Data
    private MutableLiveData<List<DsApiPostComments>> commentsLiveData;
    private MutableLiveData<List<DsApiScheduledShares>> sharesLiveData;
    private MutableLiveData<DsApiError> errorLiveData;

    private ScheduledShareRepository() {
        // -1 means no user is chosen yet. setUserId treats -1 as a forced clear even when it
        // matches.
        this.userId = -1;
        executor = Executors.newSingleThreadExecutor();
        commentStore = new CommentStore();
        shareStore = new ScheduledShareStore();
        commentsLiveData = new MutableLiveData<>();
        sharesLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
    }

    public static ScheduledShareRepository getInstance() {
        if (instance == null) {
            instance = new ScheduledShareRepository();
        }

        return instance;
    }

    public DsApiScheduledShare getShare(long id) {
        return shareStore.getShare(id);
    }

    /**
     * Returns true when both stores were cleared, either because the user changed or because -1
     * was passed. Returns false when the cached data is kept.
     */
    public boolean setUserId(long userId) {
        // With this.userId at 7, setUserId(7) keeps the data and returns false. setUserId(8) or
        // setUserId(-1) clears both stores and returns true. Clearing also marks the share store
        // for reload, so hasShares reports false until the next load finishes.
        if (userId == -1 || this.userId != userId) {
            this.userId = userId;

            commentStore.clear();
            shareStore.clear();

            return true;
        }

        return false;
    }

    public LiveData<DsApiError> getErrorLiveData() {
        return errorLiveData;
    }

    public String getLastSharedPostId() {
        return lastSharedPostId;
    }

    /**
     * The cached branch uses setValue, which LiveData requires to run on the main thread. On the
     * reload branch the LiveData returns at once and its value is posted later.
     */
    public MutableLiveData<List<DsApiScheduledShares>> getScheduledShares() {
        if (shareStore.hasShares()) {
            sharesLiveData.setValue(shareStore.getGroupedShares());
        } else {
            refreshScheduledShares();
        }

        return sharesLiveData;
    }

    public MutableLiveData<List<DsApiPostComments>> getUserComments() {
        loadUserComments(false);

        return commentsLiveData;
    }

    /**
     * This loads all of the user's scheduled shares, populates the requisite posts, and then posts the
     * grouped shares.
     */
    public void refreshScheduledShares() {
        executor.execute(() -> {
            // Clearing marks the store expired until setLoading(false) at the end, so a
            // getScheduledShares call made during the request queues another refresh.
            shareStore.clear();

            DsApiResponse<DsApiScheduledShares> sharesResponse = BroadcastRequests.shareGetAllScheduled(null, null);

            if (ApiResponses.isSuccessful(sharesResponse)) {
                // The store was just cleared, so observers receive an empty group list.
                if (sharesResponse.result.shares.isEmpty()) {
                    sharesLiveData.postValue(shareStore.getGroupedShares());
                    return;
                }

                // extractPostIds removes duplicate post ids, so each post is requested once.
                DsApiResponse<DsApiPosts> postsResponse = BroadcastRequests.getPosts(extractPostIds(sharesResponse.result.shares), 465, this.userId);
                if (ApiResponses.isSuccessful(postsResponse)) {
                    // Add posts to PostRepository
                    com.garlevio.android.voicestorm.PostRepository.storePosts(postsResponse.result.posts);

                    // Populate shareStore
                    for (final DsApiScheduledShare share : sharesResponse.result.shares) {
                        // Shares whose post did not come back are dropped, so every grouped share
                        // has a stored post for title and points lookups.
                        if (com.garlevio.android.voicestorm.PostRepository.getPost(share.postId) != null) {
                            shareStore.addShare(share);
                        }
                    }

                    // Group shares and refresh
                    shareStore.regroup();
                    // Grouping uses the shares kept in the store, sorted by date and post. groupShares
                    // only merges neighbours, so that order decides the groups.
                    sharesLiveData.postValue(shareStore.getGroupedShares());
                } else {
                    // On this failure the store stays cleared and only the error is posted, with
                    // no new share list.
                    ApiResponses.logResponse(TAG, "getPosts", postsResponse);
                    errorLiveData.postValue(postsResponse.error);
                }
            } else {
                ApiResponses.logResponse(TAG, "shareGetAllScheduled", sharesResponse);
                errorLiveData.postValue(sharesResponse.error);
            }

            // Marks the store fresh, so getScheduledShares serves the cached groups instead of
            // reloading.
            shareStore.setLoading(false);
        });
    }

    /**
     * Marks shares as expired. When getScheduledShares is called next, it will reload them.
     */
    public void invalidateShares() {
        shareStore.setLoading(true);
    }

    public void invalidateComments() {
        commentStore.setLoading(true);
    }

    /**
     * Moves the shares to the given date, or deletes them when no date is given.
     *
     * @param shares       The shares to schedule.
     * @param scheduleDate When to schedule the shares, or null to delete them.
     */
    public void scheduleShares(final long[] shares, final Date scheduleDate) {
        // A null date means delete, which is how ScheduledPostsViewModel.deleteShare removes a
        // group.
        if (scheduleDate == null) {
            deleteShares(shares);
        } else {
            putScheduledShares(shares, scheduleDate);
        }
    }

    public void loadUserComments(final boolean addMore) {
        executor.execute(() -> {
            // A fresh load clears the comments and restarts at offset 0. addMore appends the next
            // page, so after two pages the next request starts at 40.
            if (!addMore) {
                commentStore.clear();
                offset = 0;
            }

            DsApiResponse<DsApiPostComments> commentsResponse = BroadcastRequests.getUserComments(this.userId, Integer.valueOf(offset), Integer.valueOf(PAGE_SIZE), 2);
            if (ApiResponses.isSuccessful(commentsResponse)) {
                if (commentsResponse.result.comments.isEmpty()) {
                    commentsLiveData.postValue(commentStore.getComments());
                    return;
                }

                // Removes duplicate post ids while keeping the order in which they first appear,
                // so each post is requested once.
                List<String> postIds = new ArrayList<>();
                for (DsApiPostComment c : commentsResponse.result.comments) {
                    if (!postIds.contains(c.postId)) {
                        postIds.add(c.postId);
                    }
                }

                DsApiResponse<DsApiPosts> postsResponse = BroadcastRequests.getPosts(postIds, 465, this.userId);
                if (ApiResponses.isSuccessful(postsResponse)) {
                    // Add posts to PostRepository
                    com.garlevio.android.voicestorm.PostRepository.storePosts(postsResponse.result.posts);

                    // Populate store
                    for (DsApiPostComment c : commentsResponse.result.comments) {
                        if (com.garlevio.android.voicestorm.PostRepository.getPost(c.postId) != null) {
                            commentStore.addComment(c);
                        }
                    }
                    commentsLiveData.postValue(commentStore.getComments());
                } else {
                    ApiResponses.logResponse(TAG, "getPosts", postsResponse);
                    errorLiveData.postValue(postsResponse.error);
                }

                // Advances after any successful comments page, including one whose posts request
                // failed, so the next addMore call asks for the following page.
                offset += PAGE_SIZE;
            } else {
                ApiResponses.logResponse(TAG, "getUserComments", commentsResponse);
                errorLiveData.postValue(commentsResponse.error);
            }

            commentStore.setLoading(false);
        });
    }

    private void putScheduledShares(final long[] shares, final Date sharedAt) {
        executor.execute(() -> {
            // The same single date is sent for every id in the group, which keeps the moved shares
            // together as one group.
            List<Date> shareDates = Arrays.asList(sharedAt);
            for (long id : shares) {
                DsApiResponse<DsApiScheduledShare> shareResponse = BroadcastRequests.sharePutScheduled(id, shareDates);
                if (ApiResponses.isSuccessful(shareResponse)) {
                    // After the loop this holds the post id of the last successful response.
                    lastSharedPostId = shareResponse.result.postId;
                    // Replaces the stored entry for this id with the server's updated share, so
                    // regroup sees the new date.
                    shareStore.addShare(shareResponse.result);
                } else {
                    ApiResponses.logResponse(TAG, "sharePutScheduled", shareResponse);
                    errorLiveData.postValue(shareResponse.error);
                }
            }

            // Regroups and posts even when some requests failed, so observers see the moves that
            // did succeed. This update is the one that makes the fragment show its snackbars.
            shareStore.regroup();
            sharesLiveData.postValue(shareStore.getGroupedShares());
        });
    }

    private void deleteShares(final long[] shares) {
        executor.execute(() -> {
            for (long id : shares) {
                DsApiResponse<Void> shareResponse = BroadcastRequests.shareDelete(id, null);
                if (ApiResponses.isSuccessful(shareResponse)) {
                    // A share is removed only when its delete succeeded, so a failed id stays in
                    // its group.
                    shareStore.removeShare(id);
                } else {
                    ApiResponses.logResponse(TAG, "shareDelete", shareResponse);
                    errorLiveData.postValue(shareResponse.error);
                }
            }

            shareStore.regroup();
            sharesLiveData.postValue(shareStore.getGroupedShares());
        });
    }

    /**
     * Keeps the first occurrence of each post id in order. For example, posts a, b, a give [a, b].
     */
    private List<String> extractPostIds(List<DsApiScheduledShare> shares) {
        List<String> postIds = new ArrayList<>();
        for (DsApiScheduledShare share : shares) {
            if (!postIds.contains(share.postId)) {
                postIds.add(share.postId);
            }
        }

        return postIds;
    }

    @Override
    public void reset() {
        // Only the static reference is cleared. The next getInstance builds a new repository with
        // empty stores and a user id of -1.
        instance = null;
    }
}
