/*
 * Builds its children in code: a 1 dp border line, and a row of three equal-width borderless
 * buttons, both hidden until bind. bind stores the post as the view's tag and sets texts, colors
 * and visibility from it. setEnabledForLike later reads the tag back to decide whether the like
 * button takes taps. Taps go to the Callback with this view, whose tag carries the post.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * The bar under a post: its like button with the count, its comments and the share button, shown
 * once bind gives it the post. The view's tag is the post; the Callback (the screen) acts on the
 * buttons.
 */
public class DiscussionHeaderView extends LinearLayout {

    public interface Callback {
        void likeDiscussion(DiscussionHeaderView discussionHeaderView);

        void openDiscussion(DiscussionHeaderView discussionHeaderView);

        /** Opens the discussion on one of its tabs (the class name of the tab's screen part). */
        void openDiscussionWithTab(DiscussionHeaderView discussionHeaderView, String tabName);

        /**
         * Called by the share button.
         */
        void reactToDiscussion(DiscussionHeaderView discussionHeaderView);
    }

    private final View topBorder;
    private final LinearLayout buttons;
    private final Button likeButton;
    private final Button commentsButton;
    private final Button shareButton;
    private Callback callback;

    public DiscussionHeaderView(Context context) {
        this(context, null);
    }

    public DiscussionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topBorder = new View(context);
        // Hidden until bind decides, so an unbound view shows no line.
        topBorder.setVisibility(GONE);
        topBorder.setBackgroundResource(R.color.view_post_border);
        // One dp high, converted to pixels for this display. It spans the full width until
        // setHorizontalMarginsForTopBorder indents it.
        addView(topBorder, new LayoutParams(LayoutParams.MATCH_PARENT, ObjectUtils.dpToPx(context, 1)));
        buttons = new LinearLayout(context);
        // The button row also stays hidden until a post is bound.
        buttons.setVisibility(GONE);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        likeButton = addButton(buttons, R.id.discussion_like_button);
        commentsButton = addButton(buttons, R.id.discussion_comments_button);
        shareButton = addButton(buttons, R.id.discussion_share_button);
        // Only the share label is fixed; the like and comments labels carry counts and are set in
        // bind.
        shareButton.setText(R.string.discussion_share);
        // Taps before setCallback, or after it is set to null, do nothing.
        likeButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.likeDiscussion(this);
            }
        });
        commentsButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.openDiscussion(this);
            }
        });
        shareButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.reactToDiscussion(this);
            }
        });
    }

    private Button addButton(LinearLayout row, int id) {
        // Takes the borderless style from the theme attribute; attrs are null because the button
        // is built in code.
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setId(id);
        button.setAllCaps(false);
        // Width 0 with weight 1, so the visible buttons split the row equally. A GONE button takes
        // no share.
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Indents the line above the bar by margin pixels on both sides. */
    public void setHorizontalMarginsForTopBorder(int margin) {
        // The border always has the LinearLayout params given in the constructor, so the cast
        // holds. Setting them back applies the new margins.
        LayoutParams params = (LayoutParams) topBorder.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        topBorder.setLayoutParams(params);
    }

    /** Shows the post's likes and comments, with the line above the bar when showTopBorder. */
    public void bind(DsApiPost post, boolean showTopBorder) {
        // The tag must be set before setEnabledForLike below, which reads it.
        setTag(post);
        topBorder.setVisibility(showTopBorder ? VISIBLE : GONE);
        buttons.setVisibility(VISIBLE);
        // Missing statistics count as 0 likes and 0 comments.
        long likes = post.statistics != null ? post.statistics.likeCount : 0;
        long comments = post.statistics != null ? post.statistics.commentCount : 0;
        // The string is formatted with the like count; the liked variant is used when the user has
        // liked the post.
        likeButton.setText(getResources().getString(post.isLikedByUser ? R.string.discussion_liked : R.string.discussion_like, likes));
        likeButton.setSelected(post.isLikedByUser);
        // A null theme takes the plain resource colors.
        likeButton.setTextColor(getResources().getColor(post.isLikedByUser ? R.color.view_post_liked : R.color.view_post_action, null));
        // isLikeable hides the button. userLikeable, checked in setEnabledForLike, only disables
        // it.
        likeButton.setVisibility(post.isLikeable ? VISIBLE : GONE);
        // Re-enables the button on each bind, clearing a disabled state left from an earlier bind.
        setEnabledForLike(true);
        commentsButton.setText(getResources().getString(R.string.discussion_comments, comments));
        // Comments show only when internal discussions are on.
        commentsButton.setVisibility(post.internalDiscussionsEnabled ? VISIBLE : GONE);
        // Share shows only when both sharable and userShareable are set.
        shareButton.setVisibility(post.sharable && post.userShareable ? VISIBLE : GONE);
    }

    /** Whether the like button takes taps, e.g. not while a like is being sent. */
    public void setEnabledForLike(boolean enabled) {
        // The tag is whatever bind stored; before bind it is null, and the button stays disabled.
        DsApiPost post = (DsApiPost) getTag();
        // Even when asked to enable, a post the user may not like keeps the button disabled. For
        // example, enabled true with userLikeable false gives a disabled button.
        likeButton.setEnabled(enabled && post != null && post.userLikeable);
    }
}
