/*
 * Shows a post as web content inside a child WebPostFragment, with a discussion header above it
 * for posts that are not from the public feed. onCreateView reads the post id, URL, HTML and
 * public feed flag that newInstance put into the arguments. It reuses or adds the child web
 * fragment and gives it a listener for full-screen requests. Entering full screen moves the web
 * fragment's post view into the activity's root and sets window flags; leaving reverses each step,
 * so the two callbacks must stay mirror images. onViewCreated also registers the fragment with
 * ViewPostFullActivity when that is the host.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.WebPostFragment;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.FullScreenEvents;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.util.AppLogoutHandler;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * Owns no post content itself; the child fragment renders the page and this class only handles
 * layout and full-screen switching.
 */
public class ViewPostWebFragment extends BaseFragment {
    /**
     * Used by the full-screen callbacks, which run after onCreateView has assigned it.
     */
    private DiscussionHeaderView headerView;
    /**
     * Refreshed on every onStart by searching the activity's view tree.
     */
    private WebView webView;
    private Runnable expireRunnable;

    //----------------------------------------------------------------------------------------------
    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final DsApiPost post;
        // These literal keys must match the ones written in newInstance; the boolean reads as
        // false if absent.
        final boolean isPublicFeed = getArguments().getBoolean("com.garlevio.android.voicestorm.PublicFeed");
        if (!isPublicFeed) {
            // Signed-in posts and public feed posts are looked up in different stores, so the flag
            // decides which one is used.
            post = PostRepository.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
        } else {
            post = PostRepository.getPublicFeedPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
        }

        final View rootView = inflater.inflate(R.layout.fragment_view_post_full_web, container, false);

        // Url and html content are passed straight through to the web fragment; this class does
        // not read them. A web fragment kept from an earlier view (after a recreation or the back
        // stack) is used again, so only one is added.
        WebPostFragment webPostFragment = (WebPostFragment) getChildFragmentManager().findFragmentById(R.id.fragment_post_view_web_container);
        if (webPostFragment == null) {
            webPostFragment = WebPostFragment.newInstance(
                    getArguments().getString("com.garlevio.android.voicestorm.PostUrl"),
                    getArguments().getString("com.garlevio.android.voicestorm.HtmlContent"));
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved, instead of throwing.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_post_view_web_container, webPostFragment)
                    .commitAllowingStateLoss();
        }
        // Set on every view creation, including on a reused child, so the callbacks always point
        // at this view's header.
        webPostFragment.setFullScreenListener(new FullScreenEvents.Listener() {
            @Override public boolean onEnterFullScreen(View postView) {
                // Enter full screen
                final WindowManager.LayoutParams attrs = getBaseActivity().getWindow().getAttributes();
                // Both flags are ORed in, so other window flags already set are kept.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                // Changes to the attributes object take effect only once they are passed back with
                // setAttributes.
                getBaseActivity().getWindow().setAttributes(attrs);
                getBaseActivity().setChromeVisibility(View.GONE);
                headerView.setVisibility(View.GONE);

                // Add the post view to the root
                postView.setBackgroundColor(Color.BLACK);
                // The post view fills the activity root, drawn on the black background set above;
                // returning true tells the caller full screen was entered.
                getBaseActivity().getBinding().root.addView(postView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return true;
            }

            // Undoes onEnterFullScreen: it removes the view, clears the same two flags with AND
            // NOT, and shows the chrome and header again.
            @Override public void onExitFullScreen(View postView) {
                // remove view, restore chrome state.
                getBaseActivity().getBinding().root.removeView(postView);
                final WindowManager.LayoutParams attrs = getBaseActivity().getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getBaseActivity().getWindow().setAttributes(attrs);
                getBaseActivity().setChromeVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
            }
        });

        // Assigned after the listener is set, which works because the callbacks fire only later,
        // on user action.
        headerView = rootView.findViewById(R.id.post_discussion_header_view);
        // The header gets a callback only when the host activity implements
        // DiscussionHeaderView.Callback; otherwise none is set.
        if (getActivity() instanceof DiscussionHeaderView.Callback) {
            headerView.setCallback((DiscussionHeaderView.Callback) getActivity());
        }

        if (!isPublicFeed) {
            headerView.bind(post, true);
            headerView.setHorizontalMarginsForTopBorder(0);
        } else {
            // Public feed posts get no header, so nothing is bound to it.
            headerView.setVisibility(View.GONE);
        }

        return rootView;
    }

    //----------------------------------------------------------------------------------------------
    @Override public void onDestroy() {
        if (Boolean.parseBoolean("false")) {
            if (headerView != null) {
                headerView.removeCallbacks(expireRunnable);
            }
            AppLogoutHandler.clearWebView(webView);
            AppLogoutHandler.clearSession();
        }
        super.onDestroy();
    }

    //----------------------------------------------------------------------------------------------
    @Override public void onStart() {
        super.onStart();

        // Searched in the whole activity rather than this fragment's root, so the web view can be
        // found even though the child fragment creates it.
        webView = getBaseActivity().findViewById(R.id.post_web_view);

        if (Boolean.parseBoolean("false")) {
            if (headerView != null) {
                headerView.removeCallbacks(expireRunnable);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override public void onStop() {
        if (Boolean.parseBoolean("false")) {
            if (expireRunnable == null) {
                expireRunnable = () -> {
                    if (getBaseActivity() != null) {
                        AppLogoutHandler.clearWebView(webView);
                        AppLogoutHandler.clearSession();
                        getBaseActivity().finish();
                    }
                };
            }
            if (headerView != null) {
                headerView.postDelayed(expireRunnable, 1500000L);
            }
        }
        super.onStop();
    }

    //----------------------------------------------------------------------------------------------
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only ViewPostFullActivity is told about this fragment; other hosts get no registration.
        if (getBaseActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) getBaseActivity()).attachWebFragment(this);
        }
    }

    //----------------------------------------------------------------------------------------------
    public static ViewPostWebFragment newInstance(String postId, String postUrl, String htmlContent, boolean isPublicFeed) {
        // Every value, null included, is stored under the same literal keys onCreateView reads.
        final Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        args.putString("com.garlevio.android.voicestorm.PostUrl", postUrl);
        args.putString("com.garlevio.android.voicestorm.HtmlContent", htmlContent);
        args.putBoolean("com.garlevio.android.voicestorm.PublicFeed", isPublicFeed);
        final ViewPostWebFragment fragment = new ViewPostWebFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
