/*
 * Loads a user's approved posts page by page on one background thread and publishes the
 * accumulated list, and any API error, through LiveData. Each successful page is also passed to
 * the PostRepository class in the voicestorm package, and getPost and getPostTitles read posts
 * back from that class. The instance is a lazily created singleton. reset drops the static
 * reference, so the next getInstance builds a new instance with its own executor, offset and
 * LiveData.
 */
package com.garlevio.android.voicestorm.shares;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PostRepository extends ResettableSingleton {
    private static final String TAG = PostRepository.class.getName() + ".TAG";

    private static PostRepository instance = null;

    /**
     * Number of posts asked for per request. offset moves forward by this much after each
     * successful page.
     */
    private static int PAGE_SIZE = 20;
    /**
     * Read and changed only inside tasks on the single-thread executor, so paging requests never
     * see a half-updated offset.
     */
    private int offset = 0;
    private ExecutorService executor;

    // Live Data
    private MutableLiveData<List<DsApiPost>> postsLiveData;
    private MutableLiveData<DsApiError> errorLiveData;

    private PostRepository() {
        executor = Executors.newSingleThreadExecutor();
        postsLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
    }

    public static PostRepository getInstance() {
        if (instance == null) {
            instance = new PostRepository();
        }

        return instance;
    }

    @Override
    public void reset() {
        // Only the static reference is cleared. Code that still holds the old instance keeps using
        // its executor and LiveData.
        instance = null;
    }

    public void loadUserPostsApproved(@NonNull long userId, boolean addMore) {
        executor.execute(() -> {
            List<DsApiPost> posts;

            // Starts from a copy of the list that the LiveData currently holds, so the list that
            // observers were given is not changed while they read it.
            if (postsLiveData.getValue() == null) {
                posts = new ArrayList<>();
            } else {
                posts = new ArrayList<>(postsLiveData.getValue());
            }

            // A fresh load restarts paging at 0. With addMore the request continues where the last
            // successful page ended, so after two successful pages it asks from offset 40.
            if (!addMore) {
                offset = 0;
            }

            DsApiResponse<DsApiPostsWithSocialComments> response = BroadcastRequests.getUserPostsApproved(userId, 465, offset, PAGE_SIZE);

            ApiResponses.logResponse("PostRepository", "getUserPostsApproved", response);

            if (ApiResponses.isSuccessful(response)) {
                // The old list is dropped only once the new first page has arrived, so a failed
                // refresh leaves the previous posts in place.
                if (!addMore) {
                    posts.clear();
                }

                // The offset advances only on success, so a failed page is asked for again at the
                // same offset on the next addMore call.
                offset += PAGE_SIZE;

                // Add to PostRepository
                com.garlevio.android.voicestorm.PostRepository.storePosts(response.result.posts);
                posts.addAll(response.result.posts);
            } else {
                errorLiveData.postValue(response.error);
            }

            // Posted on failure too, so observers get an unchanged copy of the previous list.
            // postValue hands the list to the main thread.
            postsLiveData.postValue(posts);
        });
    }

    public LiveData<DsApiError> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * Replaces both LiveData objects. Observers of the old objects get no further values, and
     * later calls return and post to the new ones.
     */
    public void clearLiveData() {
        postsLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
    }

    public DsApiPost getPost(@NonNull String postId) {
        return com.garlevio.android.voicestorm.PostRepository.getPost(postId);
    }

    /**
     * Returns at once. The list arrives later, when the queued request finishes and posts it.
     */
    public LiveData<List<DsApiPost>> getUserPostsApproved(@NonNull long userId, boolean addMore) {
        loadUserPostsApproved(userId, addMore);

        return postsLiveData;
    }

    /**
     * Titles come back in the same order as the ids. Each id is expected to be stored already,
     * because the title is read from getPost's result without a check.
     */
    public List<String> getPostTitles(List<String> ids) {
        List<String> titles = new ArrayList<>();
        for (String id : ids) {
            titles.add(com.garlevio.android.voicestorm.PostRepository.getPost(id).title);
        }

        return titles;
    }
}
