// Replacement server (see ReplacementServer): subscriptions, categories, category posts, trending,
// recommended, search, bookmarks and custom pages.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

final class FeedRoutes {

    private FeedRoutes() {
    }

    static void register(ReplacementServer server) {
        ServerState state = server.state;

        server.on("GET", "/v1/users/(\\d+)/subscriptions", call -> {
            DsApiCategories reply = new DsApiCategories();
            reply.categories = new ArrayList<>();
            synchronized (state) {
                collect(state.categories, category -> category.isSubscribed, reply.categories);
            }
            reply.enableCategorySubscription = true;
            reply.landingPageDefaultCategory = state.landingPageDefaultCategory;
            return reply;
        });
        server.on("GET", "/v1/categories", call -> {
            DsApiCategories reply = new DsApiCategories();
            synchronized (state) {
                reply.categories = new ArrayList<>(state.categories);
            }
            reply.enableCategorySubscription = true;
            return reply;
        });
        server.on("POST", "/v1/users/(\\d+)/subscriptions", call -> subscribe(state, call.getLong("categoryId", 0), true));
        server.on("DELETE", "/v1/users/(\\d+)/subscriptions/(\\d+)",
                call -> subscribe(state, Long.parseLong(call.param(1)), false));
        server.on("GET", "/v1/users/(\\d+)/bookmarks", call -> {
            DsApiPostStream reply = new DsApiPostStream();
            reply.posts = new ArrayList<>(posts(state, post -> post.isBookmarkedByUser));
            reply.total = reply.posts.size();
            return reply;
        });
        server.on("GET", "/v1/categories/(\\d+)", call -> {
            List<DsApiCategory> found = new ArrayList<>();
            long id = Long.parseLong(call.param(0));
            synchronized (state) {
                collect(state.categories, category -> category.id == id, found);
            }
            if (found.isEmpty()) {
                throw new ReplacementServer.HttpError(404, "category_not_found");
            }
            return found.get(0);
        });
        server.on("GET", "/v1/categories/(\\d+)/posts", call -> {
            long id = Long.parseLong(call.param(0));
            boolean pinnedOnly = "true".equals(call.get("pinnedOnly"));
            List<DsApiPost> posts = posts(state, post -> inCategory(post, id) && (post.pinned || !pinnedOnly));
            DsApiPostStream reply = new DsApiPostStream();
            reply.total = posts.size();
            reply.posts = page(posts, call);
            reply.next = reply.posts.isEmpty() ? 0 : (int) call.getLong("skip", 0) + reply.posts.size();
            return reply;
        });
        server.on("GET", "/v1/posts/trending", call -> {
            List<DsApiPost> posts = posts(state, post -> true);
            posts.sort(Comparator.comparingLong(trendingScore(call.get("type"))).reversed());
            DsApiTrendingPosts reply = new DsApiTrendingPosts();
            reply.total = posts.size();
            reply.posts = page(posts, call);
            return reply;
        });
        server.on("GET", "/v1/posts/recommended", call -> {
            List<DsApiPost> posts = posts(state, post -> true);
            String after = call.get("after");
            int start = 0;
            for (int i = 0; after != null && i < posts.size(); i++) {
                if (posts.get(i).postId.equals(after)) {
                    start = i + 1;
                }
            }
            int end = Math.min(posts.size(), start + (int) call.getLong("take", 20));
            DsApiRecommendedPosts reply = new DsApiRecommendedPosts();
            reply.posts = new ArrayList<>(posts.subList(start, end));
            reply.next = end < posts.size() ? posts.get(end - 1).postId : null;
            return reply;
        });
        server.on("GET", "/v1/posts/search", call -> {
            String query = call.get("q").toLowerCase(Locale.ROOT);
            List<DsApiPost> posts = posts(state, post -> contains(post.title, query)
                    || contains(post.description, query) || contains(post.content, query));
            DsApiSearch reply = new DsApiSearch();
            reply.results = new ArrayList<>();
            for (DsApiPost post : page(posts, call)) {
                DsApiSearchResult result = new DsApiSearchResult();
                result.type = DsApiEnums.SearchRequestType.Post.name();
                result.post = post;
                reply.results.add(result);
            }
            return reply;
        });
        server.on("POST", "/v1/users/(\\d+)/bookmarks", call -> {
            synchronized (state) {
                state.post(call.get("postId")).isBookmarkedByUser = true;
            }
            return null;
        });
        server.on("DELETE", "/v1/users/(\\d+)/bookmarks/([^/]+)", call -> {
            synchronized (state) {
                state.post(call.param(1)).isBookmarkedByUser = false;
            }
            return null;
        });
        server.on("GET", "/v1/custompages/([^/]+)", call -> {
            DsApiCustomPageSections page = state.customPages.get(call.param(0));
            if (page == null) {
                throw new ReplacementServer.HttpError(404, "page_not_found");
            }
            return page;
        });
    }

    private static Object subscribe(ServerState state, long categoryId, boolean subscribed) {
        List<DsApiCategory> found = new ArrayList<>();
        synchronized (state) {
            collect(state.categories, category -> category.id == categoryId, found);
            if (found.isEmpty()) {
                throw new ReplacementServer.HttpError(404, "category_not_found");
            }
            found.get(0).isSubscribed = subscribed;
        }
        return null;
    }

    /** The categories of the tree, children included, that match. */
    private static void collect(List<DsApiCategory> categories, Predicate<DsApiCategory> match, List<DsApiCategory> into) {
        if (categories == null) {
            return;
        }
        for (DsApiCategory category : categories) {
            if (match.test(category)) {
                into.add(category);
            }
            collect(category.childCategories, match, into);
        }
    }

    private static List<DsApiPost> posts(ServerState state, Predicate<DsApiPost> match) {
        List<DsApiPost> posts = new ArrayList<>();
        synchronized (state) {
            for (DsApiPost post : state.posts) {
                if (match.test(post)) {
                    posts.add(post);
                }
            }
        }
        return posts;
    }

    private static boolean inCategory(DsApiPost post, long categoryId) {
        if (post.categories != null) {
            for (DsApiCategoryOverview category : post.categories) {
                if (category.id == categoryId || category.parentCategoryId == categoryId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ArrayList<DsApiPost> page(List<DsApiPost> posts, ReplacementServer.Call call) {
        int skip = (int) Math.min(posts.size(), call.getLong("skip", 0));
        int take = (int) call.getLong("take", posts.size());
        return new ArrayList<>(posts.subList(skip, Math.min(posts.size(), skip + take)));
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }

    private static ToLongFunction<DsApiPost> trendingScore(String type) {
        DsApiEnums.TrendingTypeEnum trending = type != null ? DsApiEnums.TrendingTypeEnum.valueOf(type)
                : DsApiEnums.TrendingTypeEnum.Score;
        return post -> {
            if (post.statistics == null) {
                return 0;
            }
            switch (trending) {
                case Views:
                    return post.statistics.viewedCount;
                case Likes:
                    return post.statistics.likeCount;
                case Comments:
                    return post.statistics.commentCount;
                case Shares:
                    return post.statistics.shareCount;
                default:
                    return post.statistics.viewedCount + post.statistics.likeCount + post.statistics.commentCount
                            + post.statistics.shareCount;
            }
        };
    }
}
