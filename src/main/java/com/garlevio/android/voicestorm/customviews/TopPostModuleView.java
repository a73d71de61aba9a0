/*
 * Renders a custom page section listing top posts ranked by one trending measure: a header title
 * chosen from the trending type, then one inflated row per post with an image, an optional share
 * count and a share button. bind reads the section from PageModules, fills rows in order, and
 * wires clicks on the header, each row and each share button to the EventListener. The listener is
 * looked up at click time, so it can be set before or after bind; with none set, clicks are
 * ignored. The constructor adds bottom padding over the outer background color as a gap below the
 * section.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.custompage.PageModules;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageTopPostsBinding;
import com.garlevio.android.voicestorm.databinding.ItemTopPostBinding;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ImageUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.HashMap;

public final class TopPostModuleView extends FrameLayout {
    /**
     * Set by bind from the section, but also public and settable; it decides the title and whether
     * the share controls show.
     */
    public DsApiEnums.TrendingTypeEnum trendingTypeEnum;
    private EventListener eventListener;
    private PageModules pageModules;
    private final ItemCustomPageTopPostsBinding binding;

    public TopPostModuleView(Context context) {
        super(context);
        binding = ItemCustomPageTopPostsBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());
        setupBottomDivider();
    }

    /**
     * The 8dp bottom padding leaves a strip below the inflated content where only this view's own
     * background color shows.
     */
    private final void setupBottomDivider() {
        setPadding(0, 0, 0, ObjectUtils.dpToPx(getContext(), 8.0F));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_bg_outer));
    }

    public final ItemCustomPageTopPostsBinding getBinding() {
        return binding;
    }

    public final EventListener getEventListener() {
        return eventListener;
    }

    public final PageModules getPageModules() {
        return pageModules;
    }

    public final DsApiEnums.TrendingTypeEnum getTrendingTypeEnum() {
        return trendingTypeEnum;
    }

    public final void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public final void setPageModules(PageModules pageModules) {
        this.pageModules = pageModules;
    }

    public final void setTrendingTypeEnum(DsApiEnums.TrendingTypeEnum trendingTypeEnum) {
        this.trendingTypeEnum = trendingTypeEnum;
    }

    /**
     * Rows are added to postsContainer and none are removed here.
     */
    public final void bind(PageModules pageModules) {
        this.pageModules = pageModules;
        trendingTypeEnum = pageModules.getCustomPageSection().getTrendingType();
        binding.setTitle(getTopPostTitle(trendingTypeEnum));
        int size = pageModules.getPosts().size();
        int index = 0;
        while (index < size) {
            final DsApiPost post = pageModules.getPosts().get(index);
            ItemTopPostBinding topPostBinding = ItemTopPostBinding.inflate(LayoutInflater.from(getContext()));
            topPostBinding.setPost(post);
            // Only the Shares type shows the share count and share button; Views, Likes, Comments
            // and any other type hide both.
            switch (trendingTypeEnum) {
                case Shares:
                    topPostBinding.postSharesCount.setVisibility(View.VISIBLE);
                    topPostBinding.postSharesCta.setVisibility(View.VISIBLE);
                    break;
                default:
                    topPostBinding.postSharesCount.setVisibility(View.GONE);
                    topPostBinding.postSharesCta.setVisibility(View.GONE);
                    break;
            }
            setImage(topPostBinding.postImage, post.images);
            setUpShareCount(topPostBinding.postSharesCount, post);
            topPostBinding.postSharesCta.setText(getResources().getString(R.string.post_share));
            // When ObjectUtils.isLight judges the theme color light, the button text is black;
            // otherwise it uses the theme color itself.
            Integer accentColor = VoiceStormApp.getThemeColor();
            Integer ctaColor;
            if (ObjectUtils.isLight(accentColor)) {
                ctaColor = ContextCompat.getColor(getContext(), R.color.black);
            } else {
                ctaColor = VoiceStormApp.getThemeColor();
            }
            topPostBinding.postSharesCta.setTextColor(ctaColor);
            // Each lambda captures its own post, so a click reports the post of the row that was
            // tapped.
            topPostBinding.postSharesCta.setOnClickListener(view -> {
                EventListener listener = getEventListener();
                if (listener != null) {
                    listener.onSharesCtaClick(this, post);
                }
            });
            topPostBinding.postContainer.setOnClickListener(view -> {
                EventListener listener = getEventListener();
                if (listener != null) {
                    listener.onPostClick(this, post);
                }
            });
            // Incrementing before addView puts post i at child position i + 1, so the first post
            // goes at position 1. ViewGroup.addView throws for a position past the current child
            // count, so postsContainer must already hold a child at position 0.
            index++;
            binding.postsContainer.addView(topPostBinding.getRoot(), index);
        }
        // The header click reports the text currently shown in the title view, which is the title
        // chosen from the trending type unless changed later.
        binding.header.setOnClickListener(view -> {
            EventListener listener = getEventListener();
            if (listener != null) {
                listener.onTitleClick(this, getBinding().title.getText().toString());
            }
        });
    }

    /**
     * The long count is cast to int only to pick the plural form; the full long is what gets
     * formatted into the string.
     */
    private final void setUpShareCount(DsTextView sharesCount, DsApiPost post) {
        Resources resources = getResources();
        long shareCount = post.statistics.shareCount;
        sharesCount.setText(resources.getQuantityString(R.plurals.post_view_shares_count, (int) shareCount,
                shareCount));
    }

    /**
     * Views, Likes, Comments and Shares each map to their own title; any other type falls back to
     * the top viewed title.
     */
    private final String getTopPostTitle(DsApiEnums.TrendingTypeEnum trendingType) {
        String title;
        switch (trendingType) {
            case Views:
                title = getContext().getString(R.string.custom_page_top_viewed_post_title);
                break;
            case Likes:
                title = getContext().getString(R.string.custom_page_top_liked_post_title);
                break;
            case Comments:
                title = getContext().getString(R.string.custom_page_top_commented_post_title);
                break;
            case Shares:
                title = getContext().getString(R.string.custom_page_top_shared_post_title);
                break;
            default:
                title = getContext().getString(R.string.custom_page_top_viewed_post_title);
                break;
        }
        return title;
    }

    /**
     * Asks ImageUtils for the image that suits the ImageView's layout width; with no match or an
     * empty URL, the placeholder drawable is loaded instead. Both paths bypass Glide's memory
     * cache and use its disk cache for all data.
     */
    private final void setImage(ImageView postImage, HashMap<String, DsApiImageInfo> postImages) {
        DsApiImageInfo image = ImageUtils.getImageForWidth(postImages, postImage.getLayoutParams().width);
        if (image != null && !TextUtils.isEmpty(image.url)) {
            Glide.with(postImage.getContext()).load(image.url).centerCrop()
                    .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_emptystate_image))
                    .into(postImage);
        } else {
            Glide.with(postImage.getContext()).load(R.drawable.ic_emptystate_image)
                    .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(postImage);
        }
    }

    /**
     * Callbacks for header, row and share button taps; each receives this view, so one listener
     * can serve several modules.
     */
    public static interface EventListener {
        public abstract void onSharesCtaClick(com.garlevio.android.voicestorm.customviews.TopPostModuleView topPostModuleView, DsApiPost post);

        public abstract void onTitleClick(com.garlevio.android.voicestorm.customviews.TopPostModuleView topPostModuleView, String title);

        public abstract void onPostClick(com.garlevio.android.voicestorm.customviews.TopPostModuleView topPostModuleView, DsApiPost post);
    }
}
