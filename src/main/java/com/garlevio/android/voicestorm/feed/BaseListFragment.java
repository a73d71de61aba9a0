/*
 * Builds a list screen from the fragment_list layout. onCreateView looks up the refresh layout and
 * the status overlay. Subclasses then insert their list through setupRootView and may add a
 * floating button. showLoading and showError drive the overlay and stop the refresh spinner; both
 * are guarded by isViewReady, so late callbacks after the view is gone do nothing. onResume and
 * onPause forward to overridable hooks.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * Base of a screen part that shows a list: pull to refresh (the subclass is the refresh listener
 * when it is one), a loading or empty message over the list, errors with retry, and a floating
 * button.
 */
public class BaseListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView, so it is null before the first view. It is not cleared when the view is
     * destroyed.
     */
    protected BaseActivity hostActivity;
    protected SwipeRefreshLayout refreshLayout;
    private View rootView;
    private View status;
    private ImageView statusImage;
    private ProgressBar statusProgress;
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An unchecked cast: the host must extend BaseActivity, or this throws ClassCastException.
        hostActivity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        status = rootView.findViewById(R.id.list_status);
        statusImage = rootView.findViewById(R.id.list_status_image);
        statusProgress = rootView.findViewById(R.id.list_status_progress);
        statusText = rootView.findViewById(R.id.list_status_text);
        // The refresh listener is wired only when the subclass itself implements the refresh
        // interface. Otherwise a pull reaches no listener.
        if (this instanceof SwipeRefreshLayout.OnRefreshListener) {
            refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView is what makes isViewReady false once the view is gone. The other view
        // fields keep their old references.
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hooks run after the base resume and before the base pause, so in both cases
        // subclasses see the fragment fully resumed.
        onFragmentResumed();
    }

    @Override
    public void onPause() {
        onFragmentPaused();
        super.onPause();
    }

    protected void onFragmentResumed() {
    }

    protected void onFragmentPaused() {
    }

    /** Puts the list's own view under the pull-to-refresh. */
    protected void setupRootView(View content) {
        ((ViewGroup) rootView.findViewById(R.id.list_content)).addView(content);
        // Tells the refresh layout whether the content can still scroll up. While its RecyclerView
        // is below the top, a downward pull scrolls the list instead of starting a refresh. The
        // list is looked up on every check, so content without a recyclerView id always allows the
        // pull.
        refreshLayout.setOnChildScrollUpCallback((parent, child) -> {
            RecyclerView list = content.findViewById(R.id.recyclerView);
            return list != null && list.canScrollVertically(-1);
        });
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isViewReady() {
        // Needs both conditions: a view exists, and the fragment is attached to its activity.
        return rootView != null && isAdded();
    }

    /** The screen part's arguments, never null. */
    public Bundle getArgs() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    public HomeActivity getHomeActivity() {
        // Null when the host is any other activity, so callers must check the result.
        return getActivity() instanceof HomeActivity ? (HomeActivity) getActivity() : null;
    }

    /** The picture of the loading and empty states. */
    protected void setEmptyDrawable(int drawable) {
        statusImage.setImageResource(drawable);
    }

    /** Adds the button over the list, where its layout gravity (a FrameLayout's) places it. */
    protected void addFloatingButton(FloatingActionButton button) {
        // Copies the button's FrameLayout parameters into coordinator ones. The button must
        // already carry FrameLayout.LayoutParams, or the cast throws.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams((FrameLayout.LayoutParams) button.getLayoutParams());
        // Gravity is set again because this constructor copies only the size and margins.
        params.gravity = ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity;
        ((ViewGroup) rootView).addView(button, params);
    }

    /** Shows the message over the list, with a progress spinner when loading; neither hides it. */
    public void showLoading(String message, boolean loading) {
        if (!isViewReady()) {
            return;
        }
        // The overlay shows when loading or when there is text. For example, showLoading(null,
        // false) hides it entirely, and showLoading("No posts", false) shows only the text without
        // the spinner.
        status.setVisibility(loading || !TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
        statusProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        statusText.setText(message);
        if (!loading) {
            // The pull spinner is stopped only when loading has ended, so a loading state started
            // by a pull keeps its spinner.
            refreshLayout.setRefreshing(false);
        }
    }

    /** Ends the loading and shows the error (see showApiError); false when it could not be shown. */
    public boolean showError(boolean persistent, String message, FragmentCallback retry, DsApiError error) {
        if (!isViewReady()) {
            return false;
        }
        // Clears the overlay and the spinner first, so the error does not appear under a loading
        // message.
        showLoading(null, false);
        return showApiError(persistent, message, retry, error);
    }

    /** The loaded posts are shown: the refresh ends. */
    protected void showPosts(List<DsApiPost> posts) {
        // The base does nothing with the posts; an override has to show them and can call this to
        // end the refresh.
        refreshLayout.setRefreshing(false);
    }

    /** The search results are shown: the refresh ends. */
    protected void showSearchResults(List<DsApiSearchResult> results) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
    }

    /** Shows the list from its start again. */
    public void reloadAndScrollTop() {
    }

    /** The screen part's tab was chosen again. */
    public void onReselect() {
    }

    /** The list's footer was tapped. */
    public void onFooterClick() {
    }

    /** The answer of a request that the screen part made without a callback. */
    public void onApiResult(DsApiResponse response) {
    }
}
