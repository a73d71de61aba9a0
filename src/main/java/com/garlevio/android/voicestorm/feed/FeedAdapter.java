/*
 * Lays out one RecyclerView list in this order: an optional message row, an optional header page
 * row, the posts, and an optional footer row. Every position calculation goes through
 * firstPostPosition, so the post rows shift as the leading rows come and go. Post rows hand taps
 * to the Listener, or to the shared click handler with the post set as the tapped view's tag.
 * Binding the last post calls onLoadMore once per list size. release drops the screen references,
 * so later taps reach nothing.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.custompage.PageModules;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ImageUtils;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of the feed: a message (with the subscription button when asked), the community's
 * showcase header, a row per post (image, which opens a gallery post's gallery, title, author, its
 * discussion bar with likes and comments, bookmark state) and
 * the stream's banner at the end. Binding the last post asks the listener for more.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What the rows hand on to the screen. */
    public interface Listener extends CustomPageViewModel.Listener, MediaEventLogger.Listener,
            DiscussionHeaderView.Callback {
        void openPost(PostView postView);

        void openPostItem(View postView);

        void openPermalink(String postId);

        void onPostMenu(PostView postView, DsApiPost post);

        void reactToPostView(View postView, DsApiEnums.ProviderReactionTypeEnum reactionType);

        void shareToFacebook(ShareView shareView);

        void shareToTwitter(ShareView shareView);

        void shareToLinkedIn(ShareView shareView);

        void shareToGeneric(ShareView shareView);

        void openQuickLink(View postView);

        void openDocument(DocumentsView documentsView, DsApiDocumentInfo documentInfo);

        void openDocumentPost(DocumentsView documentsView);

        void onLoadMore();
    }

    /**
     * The four row kinds; getItemViewType picks one from the position alone.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_HEADER_PAGE = 1;
    private static final int TYPE_POST = 2;
    private static final int TYPE_FOOTER = 3;

    private final Context context;
    /**
     * Fixed at construction; only the value 1 allows the header page.
     */
    private final int headerPage;
    private int headerType;
    private List<DsApiPost> posts = new ArrayList<>();
    private String message;
    private boolean messageShowsManage;
    private String footer;
    private Map<Long, PageModules> customPages;
    private CustomPageViewModel pageSource;
    private Listener listener;
    private View.OnClickListener clickHandler;
    /**
     * The post count at which onLoadMore last fired, or -1 if it has not fired since the last
     * replace. It keeps a rebind of the same last row from asking again. Example: with 20 posts,
     * binding index 19 sets it to 20 and calls once. After addPosts grows the list to 40, binding
     * index 39 fires again.
     */
    private int loadMoreRequestedAt = -1;

    /** headerPage 1 lets the feed lead with the showcase header page. */
    public FeedAdapter(Context context, int headerPage) {
        this.context = context;
        this.headerPage = headerPage;
    }

    /** 0 for a feed, 1 for search results (which show no header page). */
    public void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Takes the clicks of the bookmark, menu and subscription buttons. */
    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setPosts(List<DsApiPost> posts) {
        replaceAll(posts);
        message = null;
        // Also drops any message, so without a header page the first post moves to position 0.
        notifyDataSetChanged();
    }

    /** Replaces the posts; the caller tells the list. */
    public void replaceAll(List<DsApiPost> newPosts) {
        // Copies the list, so the caller's later changes cannot reach the adapter without a
        // notification. Resetting the marker lets the new last post ask for more again.
        posts = new ArrayList<>(newPosts);
        loadMoreRequestedAt = -1;
    }

    public void addPosts(List<DsApiPost> newPosts) {
        // New posts go after the current last post and before the footer. Example: a message, 10
        // posts and a footer make 12 rows, so the insert starts at 11. The marker is not reset,
        // but the new size differs, so the new last post can ask again.
        int start = getItemCount() - (footer != null ? 1 : 0);
        posts.addAll(newPosts);
        notifyItemRangeInserted(start, newPosts.size());
    }

    public List<DsApiPost> getItems() {
        return posts;
    }

    /** Shows the message above the posts, with the subscription button when asked. */
    public void showMessage(String text, boolean showManageButton) {
        message = text;
        messageShowsManage = showManageButton;
        notifyDataSetChanged();
    }

    public void setFooter(String banner) {
        footer = banner;
        notifyDataSetChanged();
    }

    public void setCustomPages(Map<Long, PageModules> pages) {
        customPages = pages;
        notifyDataSetChanged();
    }

    /** The model that loads the header page. */
    public void setPageSource(CustomPageViewModel source) {
        pageSource = source;
    }

    public boolean hasHeaderPage() {
        // All four conditions must hold: built with 1, a feed type of 0, and pages set and
        // non-empty. Until setCustomPages is called, no header row exists.
        return headerPage == 1 && headerType == 0 && customPages != null && !customPages.isEmpty();
    }

    /** True when a row (the message) comes before the header page. */
    public boolean hasHeaderOffset() {
        return message != null;
    }

    /** Shows the post's new state in its row; kind names what changed. */
    public void refreshPost(DsApiPost post, String kind) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).postId.equals(post.postId)) {
                posts.set(i, post);
                // The row position adds the leading rows. Every post with this id is updated,
                // because the loop does not stop at the first match. The kind goes out as the
                // change payload, but rows here are always bound in full.
                notifyItemChanged(firstPostPosition() + i, kind);
            }
        }
    }

    /** Lets go of the screen. */
    public void release() {
        // After this, taps and load-more checks find a null listener and do nothing, and rows
        // bound later get no click handler.
        listener = null;
        clickHandler = null;
        pageSource = null;
    }

    private int firstPostPosition() {
        // Example: with both a message and a header page this gives 2, so posts[0] sits at
        // position 2.
        return (message != null ? 1 : 0) + (hasHeaderPage() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return firstPostPosition() + posts.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (message != null && position == 0) {
            return TYPE_MESSAGE;
        }
        // The header page follows the message when both exist; otherwise it takes position 0.
        if (hasHeaderPage() && position == (message != null ? 1 : 0)) {
            return TYPE_HEADER_PAGE;
        }
        // Any position past the posts is the footer; getItemCount counts that row only when a
        // footer is set.
        return position - firstPostPosition() < posts.size() ? TYPE_POST : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_MESSAGE) {
            view = inflater.inflate(R.layout.item_feed_message, parent, false);
        } else if (viewType == TYPE_HEADER_PAGE) {
            // The header and footer rows are built in code rather than inflated.
            view = new CustomPageView(context);
        } else if (viewType == TYPE_POST) {
            view = inflater.inflate(R.layout.item_feed_post, parent, false);
        } else {
            view = new TextView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.feed_footer_padding);
            view.setPadding(padding, padding, padding, padding);
        }
        // Overrides whatever the inflated layout asked for: every row spans the full width and
        // wraps its own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A bare anonymous holder, so binding looks up child views by id every time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_MESSAGE:
                ((TextView) view.findViewById(R.id.feed_message)).setText(message);
                View manage = view.findViewById(R.id.manage_subscription_button);
                manage.setVisibility(messageShowsManage ? View.VISIBLE : View.GONE);
                // The button shares the click handler with the bookmark and menu buttons, so the
                // handler has to tell them apart by the view.
                manage.setOnClickListener(clickHandler);
                break;
            case TYPE_HEADER_PAGE:
                ((CustomPageView) view).bind(customPages);
                break;
            case TYPE_POST:
                int index = position - firstPostPosition();
                bindPost(view, posts.get(index));
                // Asks for more only when the last post is bound, only if not already asked at
                // this size, and only while a listener is set.
                if (index == posts.size() - 1 && loadMoreRequestedAt != posts.size() && listener != null) {
                    loadMoreRequestedAt = posts.size();
                    listener.onLoadMore();
                }
                break;
            default:
                ((TextView) view).setText(footer);
                break;
        }
    }

    private void bindPost(View row, DsApiPost post) {
        PostView postView = row.findViewById(R.id.post_view);
        postView.setTag(post);
        postView.setOnClickListener(v -> {
            if (listener != null) {
                listener.openPost(postView);
            }
        });
        ((TextView) row.findViewById(R.id.post_title)).setText(post.title);
        ((TextView) row.findViewById(R.id.post_author)).setText(post.author != null ? post.author.author : null);

        ImageView image = row.findViewById(R.id.post_image);
        // Receives the post's images and the screen width in pixels. A null result hides the image
        // view and skips loading.
        DsApiImageInfo imageInfo = ImageUtils.getImageForWidth(post.images, context.getResources().getDisplayMetrics().widthPixels);
        image.setVisibility(imageInfo != null ? View.VISIBLE : View.GONE);
        if (imageInfo != null) {
            // Glide shows the placeholder until the image arrives.
            Glide.with(context).load(imageInfo.url).placeholder(R.drawable.ic_emptystate_image).into(image);
        }
        // The image of a post with a gallery opens the post on its gallery.
        boolean gallery = post.imageGallery != null && post.imageGallery.size() > 1;
        // Other posts get no listener and are made unclickable, so a recycled row does not keep a
        // gallery post's tap.
        image.setOnClickListener(gallery ? v -> {
            if (listener != null) {
                listener.openPermalink(post.postId);
            }
        } : null);
        image.setClickable(gallery);

        DiscussionHeaderView discussion = row.findViewById(R.id.discussion_header);
        discussion.bind(post, true);
        // The header's callbacks go straight to the screen's listener, which is null after
        // release.
        discussion.setCallback(listener);

        Button bookmark = row.findViewById(R.id.bookmark_post);
        // The text follows the state held in the post object. A toggle shows only after the row is
        // bound again with a changed post, for example through refreshPost.
        bookmark.setText(post.isBookmarkedByUser ? R.string.post_bookmarked : R.string.post_bookmark);
        // The tags carry the post to the shared click handler, which otherwise could not tell
        // which row was tapped.
        bookmark.setTag(post);
        bookmark.setOnClickListener(clickHandler);

        // The share row is only tagged here; this adapter sets no click listener on it.
        row.findViewById(R.id.share_view).setTag(post);

        View menu = row.findViewById(R.id.menu_post);
        menu.setTag(post);
        menu.setOnClickListener(clickHandler);
    }
}
