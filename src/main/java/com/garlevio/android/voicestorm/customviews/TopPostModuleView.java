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

import kotlin.Metadata;

import java.util.HashMap;

@Metadata(d1 = "\0`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0001+B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u000f\u001a\u00020\u0010J\u0010\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u0015\u001a\u00020\u0016H\u0002J$\u0010\u001f\u001a\u00020\u001c2\u0006\u0010 \u001a\u00020!2\u0012\u0010\"\u001a\u000e\u0012\u0004\u0012\u00020\u001e\u0012\u0004\u0012\u00020$0#H\u0002J\u0018\u0010%\u001a\u00020\u001c2\u0006\u0010&\u001a\u00020'2\u0006\u0010(\u001a\u00020)H\u0002J\b\u0010*\u001a\u00020\u001cH\u0002R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001c\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001a\u0010\u0015\u001a\u00020\u0016X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001a\u00a8\u0006,", d2 = {"Lcom/garlevio/android/voicestorm/customviews/CustomPageTopPostModuleView;",
        "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V",
        "binding", "Lcom/garlevio/android/voicestorm/databinding/ItemCustomPageTopPostsBinding;", "getBinding",
        "()Lcom/garlevio/android/voicestorm/databinding/ItemCustomPageTopPostsBinding;", "eventListener",
        "Lcom/garlevio/android/voicestorm/customviews/CustomPageTopPostModuleView$EventListener;",
        "getEventListener",
        "()Lcom/garlevio/android/voicestorm/customviews/CustomPageTopPostModuleView$EventListener;",
        "setEventListener",
        "(Lcom/garlevio/android/voicestorm/customviews/CustomPageTopPostModuleView$EventListener;)V",
        "pageModules", "Lcom/garlevio/android/voicestorm/custompage/PageModules;", "getPageModules",
        "()Lcom/garlevio/android/voicestorm/custompage/PageModules;", "setPageModules",
        "(Lcom/garlevio/android/voicestorm/custompage/PageModules;)V", "trendingTypeEnum",
        "Lcom/garlevio/dsapi/v1/type/DsApiEnums$TrendingTypeEnum;", "getTrendingTypeEnum",
        "()Lcom/garlevio/dsapi/v1/type/DsApiEnums$TrendingTypeEnum;", "setTrendingTypeEnum",
        "(Lcom/garlevio/dsapi/v1/type/DsApiEnums$TrendingTypeEnum;)V", "bind", "", "getTopPostTitle", "",
        "setImage", "postImage", "Landroid/widget/ImageView;", "postImages", "Ljava/util/HashMap;",
        "Lcom/garlevio/dsapi/v1/type/DsApiImageInfo;", "setUpShareCount", "sharesCount",
        "Lcom/garlevio/android/voicestorm/customviews/DsTextView;", "post",
        "Lcom/garlevio/dsapi/v1/type/DsApiPost;", "setupBottomDivider", "EventListener",
        "VoiceStorm_customWebConnectRelease"}, mv = {1, 1, 15})
public final class TopPostModuleView extends FrameLayout {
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
            Integer accentColor = VoiceStormApp.getThemeColor();
            Integer ctaColor;
            if (ObjectUtils.isLight(accentColor)) {
                ctaColor = ContextCompat.getColor(getContext(), R.color.black);
            } else {
                ctaColor = VoiceStormApp.getThemeColor();
            }
            topPostBinding.postSharesCta.setTextColor(ctaColor);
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
            index++;
            binding.postsContainer.addView(topPostBinding.getRoot(), index);
        }
        binding.header.setOnClickListener(view -> {
            EventListener listener = getEventListener();
            if (listener != null) {
                listener.onTitleClick(this, getBinding().title.getText().toString());
            }
        });
    }

    private final void setUpShareCount(DsTextView sharesCount, DsApiPost post) {
        Resources resources = getResources();
        long shareCount = post.statistics.shareCount;
        sharesCount.setText(resources.getQuantityString(R.plurals.post_view_shares_count, (int) shareCount,
                shareCount));
    }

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

    public static interface EventListener {
        public abstract void onSharesCtaClick(com.garlevio.android.voicestorm.customviews.TopPostModuleView topPostModuleView, DsApiPost post);

        public abstract void onTitleClick(com.garlevio.android.voicestorm.customviews.TopPostModuleView topPostModuleView, String title);

        public abstract void onPostClick(com.garlevio.android.voicestorm.customviews.TopPostModuleView topPostModuleView, DsApiPost post);
    }
}
