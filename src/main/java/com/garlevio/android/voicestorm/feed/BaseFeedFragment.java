/*
 * Gives post-showing screen parts a pull-to-refresh root, which subclasses fill through
 * setContentView. It also keeps them subscribed to PostRepository's discussion events for the
 * posts last passed to setPosts. An event for a post id outside that list is ignored. An event for
 * a shown post is forwarded to onPostChanged, and a failure also shows the API error. The
 * subscription starts with setPosts and ends in onDestroyView.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screen parts that show posts: the content lies under a pull-to-refresh, and the
 * posts given to setPosts are kept up to date: a change that PostRepository reports about one of
 * them comes back through onPostChanged, a failed request about one as an error message.
 */
public class BaseFeedFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, QuickPollView.Listener, PostRepository.DiscussionListener {

    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * A copy of the last list given to setPosts. The caller's list is not kept, so later changes
     * to it have no effect here.
     */
    private final List<DsApiPost> posts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The refresh layout is the fragment's whole view, so getView returns it; subclasses add
        // their content later through setContentView.
        swipeRefreshLayout = new SwipeRefreshLayout(requireContext());
        swipeRefreshLayout.setOnRefreshListener(this);
        return swipeRefreshLayout;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view goes, because events are only acted on while a view exists.
        // A later setPosts subscribes again.
        PostRepository.removeDiscussionListener(this);
        super.onDestroyView();
    }

    /** Puts the content under the pull-to-refresh. */
    protected void setContentView(View content) {
        // Earlier content is dropped, because SwipeRefreshLayout is meant to hold a single child.
        swipeRefreshLayout.removeAllViews();
        swipeRefreshLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view of this screen part: the pull-to-refresh with the content. */
    public View getContentView() {
        return swipeRefreshLayout;
    }

    public View findView(int id) {
        return swipeRefreshLayout.findViewById(id);
    }

    /** The arguments, never null. */
    public Bundle getArgs() {
        // Without arguments this is a fresh empty bundle each call, so anything written into it is
        // not kept on the fragment.
        return getArguments() != null ? getArguments() : new Bundle();
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /** The posts this screen part shows. */
    public void setPosts(List<DsApiPost> shown) {
        posts.clear();
        posts.addAll(shown);
        // Removing before adding means repeated calls do not depend on how the repository treats a
        // listener that is already registered.
        PostRepository.removeDiscussionListener(this);
        PostRepository.addDiscussionListener(this);
    }

    /** True while the screen part is on its screen (added), paused or not. */
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onRefresh() {
    }

    /** One of the posts changed (its likes, comments, poll or texts). */
    @Override
    public void onPostChanged(DsApiPost post) {
    }

    /** Opens the post's details (its image gallery). */
    public void openPostDetail() {
    }

    /** A post's media asks to go full screen; posts here are not shown full screen (false). */
    public boolean onEnterFullScreen(View view) {
        return false;
    }

    @Override
    public void onDiscussionChanged(String postId) {
        // Events arrive for any post. Only posts in the shown list go further, and only while the
        // view exists.
        DsApiPost post = shownPost(postId);
        if (post != null && getView() != null) {
            // Prefers the repository's current copy, which carries the change, and falls back to
            // the shown copy when the repository returns null. The shown list itself is not
            // updated.
            DsApiPost current = PostRepository.getPost(postId);
            onPostChanged(current != null ? current : post);
        }
    }

    @Override
    public void onDiscussionFailed(String postId, int requestId, DsApiError error) {
        DsApiPost post = shownPost(postId);
        if (post != null && getView() != null) {
            // Shows the post again as it was held before the failed request, then shows a
            // non-persistent error with no message text and no retry.
            onPostChanged(post);
            showApiError(false, null, null, error);
        }
    }

    private DsApiPost shownPost(String postId) {
        for (DsApiPost post : posts) {
            if (post.postId.equals(postId)) {
                return post;
            }
        }
        return null;
    }
}
