/*
 * Works out how a video post should be played. fillVideoInfo picks a MediaResolver subclass by the
 * post's provider, then by each media item's provider, then by a YouTube permalink. The resolver
 * chooses one DsApiPostMedia through pickBestMedia, which narrows by MIME type in preference
 * order, by URL pattern and by role, then picks by width. Embedded providers also build HTML for a
 * web view. Resolvers cache their pick in resolvedMedia, and fillVideoInfo calls resolveMedia
 * before buildHtml so the HTML reuses it; the hosted checks can also rewrite a media item's
 * mimeType.
 */
package com.garlevio.android.voicestorm;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.channel.ChannelTypes;
import com.garlevio.android.voicestorm.util.PathUtils;
import com.garlevio.android.voicestorm.viewpost.PostVideoState;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods for dealing with {@link com.garlevio.dsapi.v1.type.DsApiPost} video content
 * pulled from various {@link com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum} sources.
 */
public class PostVideos {
    /**
     * Only the URI path is examined, so a query string can't affect the result; a missing path or
     * extension gives false.
     */
    public static boolean isHlsUri(@NonNull Uri uri) {
        String filePath = uri.getPath();

        if (!TextUtils.isEmpty(filePath)) {
            String extension = PathUtils.getExtension(filePath);

            if (!TextUtils.isEmpty(extension)) {
                // Locale.US keeps the lower-casing independent of the device locale; any extension
                // starting with m3u counts.
                String lowerCaseExtension = extension.toLowerCase(Locale.US);

                return lowerCaseExtension.startsWith("m3u");
            }
        }

        return false;
    }

    /**
     * Responsible for resolving the provider-specific details from
     * {@link com.garlevio.dsapi.v1.type.DsApiPostMedia} objects: the media to play and,
     * where the provider needs it, an embeddable HTML string.
     */
    public static abstract class MediaResolver {
        DsApiPost post;
        int maxWidth;
        /**
         * Last result of resolveMedia; subclasses that build HTML reuse it when it is non-null
         * instead of resolving again.
         */
        DsApiPostMedia resolvedMedia;

        public MediaResolver(DsApiPost post, int maxWidth) {
            this.post = post;
            this.maxWidth = maxWidth;
        }

        public abstract DsApiPostMedia resolveMedia();

        /**
         * Default for providers played from the media itself: an empty string, not null.
         */
        public String buildHtml() { return ""; }
    }

    public static class YouTubeResolver extends MediaResolver {
        /**
         * Tried in this order by pickBestMedia; an item counts only if its mimeType equals one of
         * these, ignoring case.
         */
        private static final List<String> mimeTypes = Arrays.asList("application/x-shockwave-flash", "");

        public YouTubeResolver(DsApiPost post, int maxWidth) {
            super(post, maxWidth);
        }

        public static boolean isYouTubeUrl(String permaLink) {
            // String.matches needs the whole permalink to match the pattern; a null permalink
            // gives false.
            return permaLink != null && permaLink.matches("https?://www.youtube.com/([^\\?\\s]+)(\\?.*)?$");
        }

        @Override
        public String buildHtml() {
            String videoId;

            // use post's known ID from dsapi
            if (!TextUtils.isEmpty(post.providerPostId)) {
                videoId = post.providerPostId;
            // parse the video ID from the resolved media
            } else {
                resolvedMedia = resolvedMedia != null ? resolvedMedia : resolveMedia();
                videoId = resolvedMedia != null ? extractVideoId(resolvedMedia) : null;
            }

            return buildEmbedHtml(videoId);
        }

        @Override
        public DsApiPostMedia resolveMedia() {
            DsApiPostMedia resolved;
            // Picks among YouTube-URL items only; the permalink fallback below means this method
            // never returns null.
            resolved = pickYouTubeMedia(post.media, maxWidth);

            // fallback to the post's permalink
            if (resolved == null) {
                // The synthesized media has only its url set, so extractVideoId can still parse
                // the permalink.
                resolved = new DsApiPostMedia();
                resolved.url = post.cleanPermaLink;
            }

            return resolvedMedia = resolved;
        }

        public static DsApiPostMedia pickYouTubeMedia(List<DsApiPostMedia> mediaList, int maxWidth) {
            return pickBestMedia(mediaList, maxWidth, mimeTypes, "https?://www.youtube.com/([^\\?\\s]+)(\\?.*)?$", null);
        }

        public static String extractVideoId(DsApiPostMedia media) {
            if (TextUtils.isEmpty(media.url)) {
                return null;
            }

            // e.g. youtube.com/v/<id>, optionally followed by parameters
            final String pathMarker = "/v/";
            int markerIndex = media.url.indexOf(pathMarker);
            if (markerIndex >= 0) {
                // The search for "?" starts after the marker, so an earlier "?" can't cut the id
                // short; without one, the id runs to the end of the URL.
                final int parameterIndex = media.url.indexOf("?", markerIndex + pathMarker.length());
                final int videoIdEndIndex = parameterIndex == -1 ? media.url.length() : parameterIndex;
                return media.url.substring(markerIndex + pathMarker.length(), videoIdEndIndex);
            }

            // e.g. youtube.com/watch?v=<id>
            final String queryMarker = "?v=";
            markerIndex = media.url.indexOf(queryMarker);
            if (markerIndex >= 0) {
                // Everything after "?v=" is returned as the id.
                return media.url.substring(markerIndex + queryMarker.length());
            }

            // e.g. youtu.be/<id>
            final String shortLinkMarker = "be/";
            markerIndex = media.url.indexOf(shortLinkMarker);
            if (markerIndex >= 0) {
                return media.url.substring(markerIndex + shortLinkMarker.length());
            }

            // Unknown format...
            return null;
        }

        public static String buildEmbedHtml(String videoId) {
            if (!TextUtils.isEmpty(videoId)) {
                // The id goes into the embed URL's path, and the whole URL is HTML-escaped because
                // it lands inside the iframe's src attribute; an empty id gives null.
                final String youtubeUrl = String.format("http://www.youtube-nocookie.com/embed/%s?autoplay=1&rel=0&app=youtube_gdata&fs=1", videoId);
                return String.format(fullscreenWebviewTemplate, TextUtils.htmlEncode(youtubeUrl));
            }

            return null;
        }
    }

    public static class TwitterResolver extends MediaResolver {
        /**
         * HLS items are preferred; mp4 is used only when no HLS item matches the Twitter URL
         * pattern.
         */
        private static final List<String> mimeTypes = Arrays.asList("application/x-mpegURL", "video/mp4");

        public TwitterResolver(DsApiPost post, int maxWidth) {
            super(post, maxWidth);
        }

        @Override
        public DsApiPostMedia resolveMedia() {
            resolvedMedia = pickBestMedia(post.media, maxWidth, mimeTypes, "https?://twitter.com/([^\\?\\s]+)(\\?.*)?$", null);
            return resolvedMedia;
        }

        @Override
        public String buildHtml() {
            resolvedMedia = resolvedMedia != null ? resolvedMedia : resolveMedia();
            // Wraps the chosen media's own html fragment in formatTemplate; null when nothing was
            // picked.
            return resolvedMedia != null ? String.format(formatTemplate, resolvedMedia.html) : null;
        }
    }

    public static boolean hasVideoMedia(DsApiPost post) {
        // post.media must be non-null; any item flagged hasVideoUrl is enough.
        for (DsApiPostMedia media : post.media) {
            if (media.hasVideoUrl) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasSocialProvider(DsApiPost post) {
        // Only media.provider is checked, not post.provider, and the names must match exactly,
        // case included.
        List<String> SOCIAL_PROVIDERS = Arrays.asList("Facebook", "LinkedIn", "Twitter", "YouTube");
        for (DsApiPostMedia media : post.media) {
            if (media.provider != null && SOCIAL_PROVIDERS.contains(media.provider)) {
                return true;
            }
        }

        return false;
    }

    public static class HostedVideoResolver extends MediaResolver {
        public HostedVideoResolver(DsApiPost post, int maxWidth) {
            super(post, maxWidth);
        }

        /**
         * The order of supportedMimeTypes is the preference order used by pickHostedMedia.
         */
        public static final List<String> supportedMimeTypes = Arrays.asList("application/x-mpegURL", "video/webm", "video/mp4", "video/webrtc");
        public static final String[] livestreamRoles = {"video-livestream-hosted", "livestream"};
        /**
         * Both livestream roles are included, so livestream media also count as playable.
         */
        public static final List<String> hostedRoles = Arrays.asList("video-advanced-hls-hosted", "video-advanced-webm-hosted", "video-advanced-hosted", livestreamRoles[0], livestreamRoles[1]);

        private static boolean hasPlayableMedia(@NonNull DsApiPost post) {
            // Ensure there is at least one playable media
            if (post.media != null && !post.media.isEmpty()) {
                for (DsApiPostMedia media : post.media) {
                    if (media != null && isPlayableMedia(media)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Determines whether a post matches hosted video type
         */
        public static boolean isHostedVideoPost(@NonNull DsApiPost post) {
            // The conditions short-circuit left to right, so hasPlayableMedia, which may rewrite
            // mime types, only runs for video posts from a hosted provider.
            return post.getPostType() == DsApiEnums.ArticleTypeEnum.Video
                    && PostTextFormatter.isHostedProvider(post.provider)
                    && hasPlayableMedia(post);
        }

        /**
         * Same check as hasPlayableMedia, applied to an import's media.
         */
        private static boolean hasPlayableImportMedia(@NonNull DsApiPostImport postImport) {
            // Ensure there is at least one playable media
            if (postImport.media != null && !postImport.media.isEmpty()) {
                for (DsApiPostMedia media : postImport.media) {
                    if (media != null && isPlayableMedia(media)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Determines whether an import matches hosted video type
         */
        public static boolean isHostedVideoImport(@NonNull DsApiPostImport postImport) {
            return postImport.getPostType() == DsApiEnums.ArticleTypeEnum.Video
                    && PostTextFormatter.isHostedProvider(postImport.provider)
                    && hasPlayableImportMedia(postImport);
        }

        public static boolean isLivestreamRole(@NonNull DsApiPostMedia media) {
            // the role array is not sorted, so a binary search would miss entries
            return Arrays.asList(livestreamRoles).contains(media.role);
        }

        public static boolean isPlayableMedia(@NonNull DsApiPostMedia media) {
            // Media qualifies through an API origin, in any case, or a hosted role; it then also
            // needs a supported MIME type or an HLS-looking URL path.
            if ("API".equalsIgnoreCase(media.origin) || hostedRoles.contains(media.role)) {
                // The mimeType rewrite in the branch below is what lets pickHostedMedia, which
                // filters only on MIME type, later select that HLS item.
                if (!TextUtils.isEmpty(media.mimeType) && supportedMimeTypes.contains(media.mimeType)) {
                    return true;
                } else if (!TextUtils.isEmpty(media.url) && isHlsUri(Uri.parse(media.url))) {
                    // playlist URL without a known mime type, treat it as HLS
                    media.mimeType = "application/x-mpegURL";
                    return true;
                }
            }

            return false;
        }

        @Override
        public DsApiPostMedia resolveMedia() {
            // Selection here looks only at MIME type and width; origin and role are not checked.
            return resolvedMedia = pickHostedMedia(post.media, maxWidth);
        }

        public static DsApiPostMedia pickHostedMedia(List<DsApiPostMedia> hostedMedia, int maxWidth) {
            return pickBestMedia(hostedMedia, maxWidth, supportedMimeTypes, null, null);
        }
    }

    public static class LinkedInResolver extends MediaResolver {
        /**
         * With a null list, pickBestMedia keeps every item without applying the LinkedIn URL
         * pattern, so only the "video" role clause narrows the choice, and items with a null role
         * stay in.
         */
        private static final List<String> mimeTypes = null;

        public LinkedInResolver(DsApiPost post, int maxWidth) {
            super(post, maxWidth);
        }

        @Override
        public DsApiPostMedia resolveMedia() {
            resolvedMedia = pickBestMedia(post.media, maxWidth, mimeTypes, "https?://www.linkedin.com/([^\\?\\s]+)(\\?.*)?$", "video");

            return resolvedMedia;
        }
    }

    public static class InstagramResolver extends MediaResolver {
        /**
         * Only mp4 items hosted on the Instagram CDN URL pattern are considered.
         */
        private static final List<String> mimeTypes = Arrays.asList("video/mp4");

        public InstagramResolver(DsApiPost post, int maxWidth) {
            super(post, maxWidth);
        }

        @Override
        public DsApiPostMedia resolveMedia() {
            resolvedMedia = pickBestMedia(post.media, maxWidth, mimeTypes, "https?://scontent.cdninstagram.com/([^\\?\\s]+)(\\?.*)?$", null);
            return resolvedMedia;
        }

        @Override
        public String buildHtml() {
            resolvedMedia = resolvedMedia != null ? resolvedMedia : resolveMedia();
            return resolvedMedia != null ? String.format(formatTemplate, resolvedMedia.html) : null;
        }
    }

    public static class FacebookResolver extends MediaResolver {
        private static final List<String> facebookPlaceholders = Collections.singletonList("");
        private static final Pattern videoUrlPattern = Pattern.compile("https?://www.facebook.com/.*/videos/([0-9]+)", Pattern.CASE_INSENSITIVE);
        /**
         * Set only when the pattern matches, and kept across buildHtml calls.
         */
        private String videoId;

        public FacebookResolver(DsApiPost post, int maxWidth) {
            super(post, maxWidth);
        }

        @Override
        public DsApiPostMedia resolveMedia() {
            resolvedMedia = pickBestMedia(post.media, maxWidth, facebookPlaceholders, "https?://www.facebook.com/([^\\?\\s]+)(\\?.*)?$", null);
            return resolvedMedia;
        }

        @Override
        public String buildHtml() {
            resolvedMedia = resolvedMedia != null ? resolvedMedia : resolveMedia();

            if (resolvedMedia == null) {
                return null;
            }

            // The media came through filterMediaByTypeAndUrl, so its url is non-empty and matches
            // the Facebook URL pattern.
            Matcher m = videoUrlPattern.matcher(resolvedMedia.url);
            if (m.find()) {
                videoId = m.group(1);
            }

            // The id is formatted into the query string without URL or HTML escaping.
            String videoUrl = String.format("https://www.facebook.com/video/embed?video_id=%s&show_text=false&fs=1&autoplay=true", videoId);

            return String.format(facebookWebviewTemplate, videoUrl);
        }
    }

    /**
     * The templates pass through String.format, so "%%" gives a literal percent and the single %s
     * receives the content; here that is provider HTML inserted unescaped.
     */
    private static final String formatTemplate = "<style>body{margin:0; background-color:black;}"
            + " video{width:100%%; height:100%%;}</style><div>%s</div>";

    private static final String fullscreenWebviewTemplate = "<style> body{margin:0; background-color:black;}"
            + "div{width:100%%; height:100%%; background-color:black}iframe{ width:100%%; height:100%%; border:none; overflow:hidden; }</style>"
            + "<div><iframe src=\"%s\" frameborder=\"0\" allowfullscreen=\"allowfullscreen\" webkitallowfullscreen=\"webkitallowfullscreen\"></iframe></div>";

    /**
     * The same full-window black iframe page as fullscreenWebviewTemplate; FacebookResolver fills
     * %s with its embed URL.
     */
    private static final String facebookWebviewTemplate = "<style> body{margin:0; background-color:black;}"
            + " div{width:100%%; height:100%%; background-color:black}iframe{ width:100%%; height:100%%; border:none; overflow:hidden; }</style>"
            + "<div><iframe src=\"%s\" frameborder=\"0\" allowfullscreen=\"allowfullscreen\" webkitallowfullscreen=\"webkitallowfullscreen\"></iframe></div>";

    /**
     * Fills out the {@link com.garlevio.android.voicestorm.viewpost.PostVideoState} class
     * using the provided {@link DsApiPost} and UI size constraints.
     */
    public static boolean fillVideoInfo(@NonNull DsApiPost post, int maxWidth, @NonNull PostVideoState videoState) {
        // Non-video posts return false before videoState is touched.
        if (post.getPostType() != DsApiEnums.ArticleTypeEnum.Video) {
            return false;
        }

        videoState.isLiveStream = post.isLiveStream;
        // A completed state is recorded only for live streams.
        videoState.isLiveStreamCompleted = videoState.isLiveStream && post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Completed;

        MediaResolver resolver = null;

        // first try the provider
        resolver = resolverFor(post, post.provider, maxWidth);

        // try any of post media's providers
        if (resolver == null && post.media != null) {
            for (DsApiPostMedia media : post.media) {
                if (media != null && !TextUtils.isEmpty(media.provider)) {
                    resolver = resolverFor(post, media.provider, maxWidth);
                    if (resolver != null) {
                        break;
                    }
                }
            }
        }

        // try any known media types
        if (resolver == null && YouTubeResolver.isYouTubeUrl(post.cleanPermaLink)) {
            resolver = new YouTubeResolver(post, maxWidth);
        }

        if (resolver == null) {
            return false;
        }

        // resolveMedia runs first so buildHtml reuses the cached pick.
        videoState.media = resolver.resolveMedia();
        videoState.html = resolver.buildHtml();
        // The player takes the media's shape at the given width, 16:9 when the media has no size.
        videoState.mediaHeight = videoState.media != null && videoState.media.width > 0 && videoState.media.height > 0
                ? maxWidth * videoState.media.height / videoState.media.width : maxWidth * 9 / 16;

        String youTube = DsApiEnums.ChannelTypeEnum.YouTube.toString();
        // && binds tighter than ||, so this is true when either the post's provider or the chosen
        // media's provider is the YouTube channel name.
        videoState.isYouTube = youTube.equals(post.provider)
                || videoState.media != null
                && !TextUtils.isEmpty(videoState.media.provider)
                && videoState.media.provider.equals(youTube);

        // LinkedIn is detected only through the chosen media's provider, mapped by ChannelTypes.
        videoState.isLinkedIn = videoState.media != null
                && !TextUtils.isEmpty(videoState.media.provider)
                && ChannelTypes.toChannelType(videoState.media.provider) == DsApiEnums.ChannelTypeEnum.LinkedIn;

        // confirm state is ready
        return videoState.isReady();
    }

    /**
     * Maps a channel name to a resolver. The default branch checks the whole post rather than
     * channelType, so the media-provider loop can get a hosted resolver back for any unlisted
     * provider name.
     */
    private static MediaResolver resolverFor(DsApiPost post, String channelType, int maxWidth) {
        MediaResolver resolver;

        switch (ChannelTypes.toChannelType(channelType)) {
            case YouTube:
                return new YouTubeResolver(post, maxWidth);
            case Twitter:
                return new TwitterResolver(post, maxWidth);
            case LinkedIn:
                resolver = new LinkedInResolver(post, maxWidth);
                break;
            case Facebook:
            case FacebookPage:
                resolver = new FacebookResolver(post, maxWidth);
                break;
            case Instagram:
                resolver = new InstagramResolver(post, maxWidth);
                break;
            default:
                // other providers are only handled as hosted video
                if (HostedVideoResolver.isHostedVideoPost(post)) {
                    return new HostedVideoResolver(post, maxWidth);
                }
                return null;
        }

        return resolver;
    }


    /**
     * @return first {@link DsApiPostMedia} item having cookies and a non-empty URL. Used for
     * loading resources with assigned authentication for a post.
     */
    public static DsApiPostMedia findCookieMedia(DsApiPost post) {
        // post.media must be non-null; the loop stops at the first item with cookies and a URL,
        // and returns null when none qualifies.
        DsApiPostMedia cookieMedia = null;

        for (int i = 0; i < post.media.size(); i++) {
            DsApiPostMedia media = post.media.get(i);
            if (media != null && media.cookies != null && !TextUtils.isEmpty(media.url)) {
                cookieMedia = media;
                break;
            }
        }

        return cookieMedia;
    }

    /**
     * Filters a list of {@link DsApiPostMedia} based on a set of criteria, then picks the widest
     * item, preferring items at least as wide as the specified width.
     *
     * @param mediaList List of media types to check against
     * @param maxWidth The requested video width
     * @param mimeTypes Mime types tried in order; the first one with matches is used
     * @param urlPattern Optional constraint based on the URL pattern
     * @param roleClause Optional constraint based on the role
     * @return the chosen media, or null if none
     */
    @Nullable
    public static DsApiPostMedia pickBestMedia(List<DsApiPostMedia> mediaList, int maxWidth,
                                                List<String> mimeTypes, @Nullable String urlPattern, @Nullable String roleClause) {
        DsApiPostMedia bestMatch = null;

        if (mediaList != null && !mediaList.isEmpty()) {
            List<DsApiPostMedia> narrowedList = null;

            // Try to narrow down the list to matching types.
            if (mimeTypes != null) {
                // The first MIME type that yields any item ends the loop. If none does,
                // narrowedList is the last empty result, and an empty mimeTypes list leaves it
                // null; both cases return null.
                for (String mime : mimeTypes) {
                    narrowedList = filterMediaByTypeAndUrl(mediaList, mime, urlPattern);
                    if (!narrowedList.isEmpty()) {
                        break;
                    }
                }
            } else {
                // without mime types, use the entire mediaList
                narrowedList = new ArrayList<>(mediaList);
            }

            // Items with a null role are kept; the role test is a substring match.
            if (roleClause != null && narrowedList != null) {
                for (int i = 0; i < narrowedList.size(); i++) {
                    // if the role does not match our requirements, remove it
                    if (narrowedList.get(i).role != null && !narrowedList.get(i).role.contains(roleClause)) {
                        narrowedList.remove(i);
                        // Steps back after a removal so the element shifted into index i is also
                        // checked.
                        i--;
                    }
                }
            }

            if (narrowedList != null && !narrowedList.isEmpty()) {
                DsApiPostMedia[] mediaArray = narrowedList.toArray(new DsApiPostMedia[narrowedList.size()]);

                // Sort media array by ascending width, then keep the last item that is at least
                // as wide as the specified width.
                Arrays.sort(mediaArray, new Comparator<DsApiPostMedia>() {
                    @Override
                    public int compare(DsApiPostMedia lhs, DsApiPostMedia rhs) {
                        // Integer.compare avoids the overflow a subtraction of widths could cause.
                        return Integer.compare(lhs.width, rhs.width);
                    }
                });

                // After the ascending sort, the last item assigned is the widest whenever the
                // widest reaches maxWidth; e.g. widths 320, 640 and 1280 with maxWidth 600 assign
                // 640, then 1280.
                for (DsApiPostMedia mediaItem : mediaArray) {
                    if (maxWidth <= mediaItem.width) {
                        bestMatch = mediaItem;
                    }
                }

                // if we had nothing compare to, fallback to the last/highest narrowList item
                if (bestMatch == null) {
                    // Reached when no item is as wide as maxWidth; e.g. maxWidth 2000 with the
                    // widths above falls back to 1280, the widest.
                    bestMatch = mediaArray[mediaArray.length - 1];
                }
            }
        }

        return bestMatch;
    }

    /**
     * Filters a list based on mime type and url pattern.
     */
    @NonNull
    private static List<DsApiPostMedia> filterMediaByTypeAndUrl(@NonNull List<DsApiPostMedia> mediaList, @NonNull String mimeType, @Nullable String urlPattern) {
        // Pre-sized to the input, the most it can hold.
        List<DsApiPostMedia> foundMedia = new ArrayList<>(mediaList.size());

        for (DsApiPostMedia mediaItem : mediaList) {
            // only keep those that match the expected type
            if (mediaItem != null && !TextUtils.isEmpty(mediaItem.url)) {
                // String.matches requires the whole URL to match the pattern; items failing it are
                // skipped before the type check.
                if (urlPattern != null && !mediaItem.url.matches(urlPattern)) {
                    continue;
                }

                // Called on the requested type, so an item with a null mimeType gives false
                // instead of throwing.
                if (mimeType.equalsIgnoreCase(mediaItem.mimeType)) {
                    foundMedia.add(mediaItem);
                }
            }
        }
        return foundMedia;
    }
}
