/*
 * Shows the image gallery of one post as a vertical scrolling list, and tapping an image opens it
 * in a pinch-to-zoom screen. The post id travels in the arguments bundle built by newInstance.
 * onCreate looks the post up by that id, and onCreateView tries the public feed store if that
 * lookup found nothing. If a post is found, onCreateView inflates the layout, stores the list view
 * and fills it. While this fragment is shown, it also hides the post and bookmark menu items.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.util.RecyclerViewClicks;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

public class PostImageGalleryFragment extends BaseFragment {
    /**
     * Bundle key for the post id; newInstance writes it and onCreate reads it, so the two must
     * stay the same string.
     */
    private static final String ARGS_ID = "com.garlevio.android.voicestorm.PostId";
    /**
     * Tag built from the fully qualified class name, so it is unique to this fragment type.
     */
    public static final String FRAGMENT_TAG = PostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";

    private String postId;
    /**
     * Stays null until a repository lookup succeeds; setupImageGallery dereferences it, so it must
     * be set first.
     */
    private DsApiPost post;
    /**
     * Assigned in onCreateView only when a post was found; before that, and when onCreateView
     * returns null, it is null.
     */
    private RecyclerView recyclerView;

    //----------------------------------------------------------------------------------------------
    private void setupImageGallery() {
        // Asks for the gallery images sized to the full screen width and half the screen height;
        // on a 1080x2400 screen that is 1080 by 1200.
        final List<DsApiImageInfo> imageList = ApiResponses.galleryImages(post.imageGallery, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels / 2);
        final ImageGalleryAdapter adapter = new ImageGalleryAdapter(getContext());
        adapter.setImages(imageList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The click position indexes the same imageList the adapter was given, so row N opens the
        // URL of image N.
        RecyclerViewClicks.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            PinchToZoomActivity.start(getBaseActivity(), imageList.get(position).url);
        });
    }

    //----------------------------------------------------------------------------------------------
    public PostImageGalleryFragment() {
    }

    //----------------------------------------------------------------------------------------------
    public static PostImageGalleryFragment newInstance(String postId) {
        // The post id goes into the arguments rather than a field, so a fragment recreated by the
        // system still has it in onCreate.
        final Bundle args = new Bundle();
        args.putString(ARGS_ID, postId);
        final PostImageGalleryFragment fragment = new PostImageGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //----------------------------------------------------------------------------------------------
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id newInstance stored; a fragment built with the bare constructor has no such
        // entry.
        postId = requireArgs().getString(ARGS_ID);
        // May return null; onCreateView then tries the public feed store before giving up.
        post = PostRepository.getPost(postId);
        // Without this call the framework never calls onPrepareOptionsMenu for this fragment, and
        // the menu items would stay visible.
        setHasOptionsMenu(true);
    }

    //----------------------------------------------------------------------------------------------
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Second chance for posts that exist only in the public feed store, keyed by the same id.
        if (post == null) {
            post = PostRepository.getPublicFeedPost(postId);
        }
        // With no post, the fragment has no view, and recyclerView and the gallery are never set
        // up.
        if (post == null) return null;

        final View rootView = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false);
        recyclerView = rootView.findViewById(R.id.view_post_image_gallery_recycler);
        // Must run after recyclerView is assigned and post is known to be non-null, since
        // setupImageGallery uses both.
        setupImageGallery();

        return rootView;
    }

    //----------------------------------------------------------------------------------------------
    @Override public void onPrepareOptionsMenu(Menu menu) {
        // Hide the post and bookmark menu items
        if (menu.findItem(R.id.menu_post) != null) {
            // Each item is looked up again and changed only if present, because the menu may not
            // contain it.
            menu.findItem(R.id.menu_post).setVisible(false);
        }
        if (menu.findItem(R.id.menu_bookmark_post) != null){
            menu.findItem(R.id.menu_bookmark_post).setVisible(false);
        }

        // The superclass runs after the items are hidden.
        super.onPrepareOptionsMenu(menu);
    }
}
