// Replacement server (see ReplacementServer): posts, comments, view and media events, toggles and usage tracking.
// It keeps the comments of each post (seeded from seed-viewpost.json) and every event the app sends;
// the translation route stands in for a translation service: it marks the post's texts with the
// language asked for.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostTranslation;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Serves the post, comment, like, mention, tracking and translation routes from memory. register
 * builds one instance per server, seeds comments from seed-viewpost.json, and wires each path to a
 * handler; of hands that instance back so callers can read the comments and events it received.
 * All comments live in one list shared across posts. The handlers that change comments or counters
 * lock the instance, and record stores a copy of the body with the query parameters merged in.
 */
public final class PostRoutes {

    /** One event the app sent: what it was about (a post id, or null) and its parameters. */
    public static final class Event {
        public final String kind;
        public final String id;
        public final JsonObject body;

        Event(String kind, String id, JsonObject body) {
            this.kind = kind;
            this.id = id;
            this.body = body;
        }
    }

    /** What seed-viewpost.json holds. */
    private static final class Seed {
        List<DsApiDiscussionComment> comments;
    }

    private static final Map<ReplacementServer, PostRoutes> byServer = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerState state;
    /** Every comment and reply, in the order they were made. */
    private final List<DsApiDiscussionComment> comments = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private long lastCommentId;

    private PostRoutes(ServerState state) {
        this.state = state;
    }

    /** The posts and comments part of that server. */
    public static PostRoutes of(ReplacementServer server) {
        return byServer.get(server);
    }

    /** The events of that kind ("view", "discussionView", "mediaEvent", "session", "postView", "event") received so far. */
    public synchronized List<Event> events(String kind) {
        List<Event> found = new ArrayList<>();
        for (Event event : events) {
            if (event.kind.equals(kind)) {
                found.add(event);
            }
        }
        return found;
    }

    /** The comments of the post that the server holds, oldest first. */
    public synchronized List<DsApiDiscussionComment> comments(String postId) {
        List<DsApiDiscussionComment> found = new ArrayList<>();
        for (DsApiDiscussionComment comment : comments) {
            if (comment.postId.equals(postId)) {
                found.add(comment);
            }
        }
        return found;
    }

    static void register(ReplacementServer server) {
        PostRoutes routes = new PostRoutes(server.state);
        routes.seed();
        byServer.put(server, routes);

        server.on("GET", "/v1/posts/([^/]+)/comments", routes::page);
        server.on("POST", "/v1/posts/([^/]+)/comments", routes::add);
        server.on("GET", "/v1/posts/([^/]+)/comments/(\\d+)", routes::one);
        server.on("PUT", "/v1/posts/([^/]+)/comments/(\\d+)", routes::edit);
        server.on("DELETE", "/v1/posts/([^/]+)/comments/(\\d+)", routes::delete);
        server.on("POST", "/v1/posts/([^/]+)/discussion/views", call -> {
            routes.post(call).isDiscussionViewedByUser = true;
            return routes.record("discussionView", call);
        });
        server.on("POST", "/v1/posts/([^/]+)/views", call -> {
            DsApiPost post = routes.post(call);
            synchronized (routes) {
                post.statistics.viewedCount++;
                post.isViewedByUser = true;
            }
            return routes.record("view", call);
        });
        server.on("POST", "/v1/posts/([^/]+)/media/events", call -> {
            routes.post(call);
            enumValue(DsApiEnums.MediaViewEventTypeEnum.class, call.get("eventType"));
            return routes.record("mediaEvent", call);
        });
        server.on("POST", "/v1/activities/([^/]+)/toggle", call -> routes.toggle(call, true));
        server.on("DELETE", "/v1/activities/([^/]+)/toggle", call -> routes.toggle(call, false));
        server.on("POST", "/v1/search/typeahead/mentions", routes::mentions);
        server.on("POST", "/v1/tracking/sessions", call -> {
            required(call, "start", "seconds");
            return routes.record("session", call);
        });
        server.on("POST", "/v1/tracking/posts/([^/]+)", call -> {
            routes.post(call);
            required(call, "seconds");
            return routes.record("postView", call);
        });
        server.on("POST", "/v1/tracking/events", call -> {
            required(call, "category", "action");
            return routes.record("event", call);
        });
        server.on("GET", "/v1/posts/([^/]+)/translation", routes::translate);
    }

    private void seed() {
        Seed seed = ServerState.readSeed("seed-viewpost.json", Seed.class);
        for (DsApiDiscussionComment comment : seed.comments) {
            comment.creatorInfo = overview(state.user(comment.creatorInfo.userId));
            comments.add(comment);
            lastCommentId = Math.max(lastCommentId, comment.commentId);
            DsApiPost post = state.post(comment.postId);
            post.statistics.commentCount++;
        }
    }

    private DsApiPost post(ReplacementServer.Call call) {
        return state.post(call.param(0));
    }

    private synchronized Object record(String kind, ReplacementServer.Call call) {
        JsonObject body = call.body.deepCopy();
        for (Map.Entry<String, String> entry : call.query.entrySet()) {
            body.addProperty(entry.getKey(), entry.getValue());
        }
        events.add(new Event(kind, call.pathParams.isEmpty() ? null : call.param(0), body));
        return null;
    }

    /** A page of top-level comments or of one comment's replies, newest first. */
    private synchronized DsApiDiscussionComments page(ReplacementServer.Call call) {
        post(call);
        long parentId = call.getLong("parentCommentId", 0);
        long after = call.getLong("after", 0);
        long before = call.getLong("before", 0);
        int size = (int) call.getLong("size", 10);
        List<DsApiDiscussionComment> thread = new ArrayList<>();
        for (DsApiDiscussionComment comment : comments) {
            if (comment.postId.equals(call.param(0)) && comment.parentCommentId == parentId) {
                thread.add(comment);
            }
        }
        List<DsApiDiscussionComment> page = new ArrayList<>();
        if (after > 0) {
            // The oldest ones after the cursor, so that pages of newer comments leave no gap.
            for (DsApiDiscussionComment comment : thread) {
                if (comment.commentId > after && page.size() < size) {
                    page.add(0, comment);
                }
            }
        } else {
            for (int i = thread.size() - 1; i >= 0 && page.size() < size; i--) {
                if (before == 0 || thread.get(i).commentId < before) {
                    page.add(thread.get(i));
                }
            }
        }
        DsApiDiscussionComments reply = new DsApiDiscussionComments();
        reply.comments = new ArrayList<>(page);
        reply.cursors = new DsApiCursors();
        reply.cursors.afterId = page.isEmpty() ? after : page.get(0).commentId;
        long oldest = page.isEmpty() ? 0 : page.get(page.size() - 1).commentId;
        reply.cursors.beforeId = !thread.isEmpty() && thread.get(0).commentId < oldest ? oldest : 0;
        return reply;
    }

    private synchronized DsApiDiscussionComment add(ReplacementServer.Call call) {
        DsApiPost post = post(call);
        String text = call.get("commentText");
        if (text == null || text.trim().isEmpty()) {
            throw new ReplacementServer.HttpError(400, "comment_text_required");
        }
        long parentId = call.getLong("parentCommentId", 0);
        DsApiDiscussionComment comment = new DsApiDiscussionComment();
        if (parentId > 0) {
            DsApiDiscussionComment parent = comment(call.param(0), parentId);
            parent.numberOfReplies++;
        }
        comment.commentId = ++lastCommentId;
        comment.postId = post.postId;
        comment.parentCommentId = parentId;
        comment.commentText = text;
        comment.commentTextWithEntities = call.get("commentTextWithEntities");
        comment.creatorInfo = overview(state.user(call.userId));
        comment.createdDate = new Date();
        comment.setVisibilityStatus(DsApiEnums.CommentVisibilityStatus.Visible);
        comments.add(comment);
        post.statistics.commentCount++;
        post.isCommentedByUser = true;
        return comment;
    }

    private synchronized DsApiDiscussionIndividualComment one(ReplacementServer.Call call) {
        DsApiDiscussionIndividualComment reply = new DsApiDiscussionIndividualComment();
        reply.comment = comment(call.param(0), Long.parseLong(call.param(1)));
        if (reply.comment.parentCommentId > 0) {
            reply.parentComment = comment(call.param(0), reply.comment.parentCommentId);
        }
        return reply;
    }

    private synchronized DsApiDiscussionComment edit(ReplacementServer.Call call) {
        DsApiDiscussionComment comment = ownComment(call);
        String text = call.get("commentText");
        if (text == null || text.trim().isEmpty()) {
            throw new ReplacementServer.HttpError(400, "comment_text_required");
        }
        comment.commentText = text;
        comment.commentTextWithEntities = call.get("commentTextWithEntities");
        comment.modifiedDate = new Date();
        return comment;
    }

    private synchronized Object delete(ReplacementServer.Call call) {
        DsApiDiscussionComment comment = ownComment(call);
        comment.setVisibilityStatus(DsApiEnums.CommentVisibilityStatus.MemberDeleted);
        comment.commentText = "";
        comment.commentTextWithEntities = null;
        comment.modifiedDate = new Date();
        return null;
    }

    private DsApiDiscussionComment ownComment(ReplacementServer.Call call) {
        DsApiDiscussionComment comment = comment(call.param(0), Long.parseLong(call.param(1)));
        if (comment.creatorInfo.userId != call.userId) {
            throw new ReplacementServer.HttpError(403, "not_comment_owner");
        }
        if (comment.getVisibilityStatus() != DsApiEnums.CommentVisibilityStatus.Visible) {
            throw new ReplacementServer.HttpError(404, "comment_deleted");
        }
        return comment;
    }

    private DsApiDiscussionComment comment(String postId, long commentId) {
        for (DsApiDiscussionComment comment : comments) {
            if (comment.postId.equals(postId) && comment.commentId == commentId) {
                return comment;
            }
        }
        throw new ReplacementServer.HttpError(404, "comment_not_found");
    }

    /** Likes (add) or unlikes the post that is the activity. */
    private Object toggle(ReplacementServer.Call call, boolean add) {
        DsApiPost post = post(call);
        synchronized (this) {
            if (post.isLikedByUser != add) {
                post.isLikedByUser = add;
                post.statistics.likeCount += add ? 1 : -1;
            }
        }
        return null;
    }

    /** Users whose handle or name starts with the query. */
    private DsApiTypeAhead mentions(ReplacementServer.Call call) {
        String query = call.get("query") != null ? call.get("query").toLowerCase() : "";
        int limit = (int) call.getLong("limit", 50);
        if (enumValue(DsApiEnums.SearchRequestType.class, call.get("type")) != DsApiEnums.SearchRequestType.User) {
            throw new ReplacementServer.HttpError(400, "unsupported_type");
        }
        DsApiTypeAhead reply = new DsApiTypeAhead();
        reply.results = new ArrayList<>();
        synchronized (state) {
            for (DsApiUser user : state.users) {
                boolean matches = (user.handle != null && user.handle.toLowerCase().startsWith(query))
                        || (user.displayName != null && user.displayName.toLowerCase().startsWith(query));
                if (matches && reply.results.size() < limit) {
                    DsApiTypeAheadResult result = new DsApiTypeAheadResult();
                    result.id = String.valueOf(user.id);
                    result.setType(DsApiEnums.SearchRequestResponseType.User);
                    result.name = user.displayName;
                    result.email = user.email;
                    reply.results.add(result);
                }
            }
        }
        return reply;
    }

    private DsApiPostTranslation translate(ReplacementServer.Call call) {
        DsApiPost post = post(call);
        String language = call.get("language");
        if (language == null || language.isEmpty()) {
            throw new ReplacementServer.HttpError(400, "language_required");
        }
        DsApiPostTranslation translation = new DsApiPostTranslation();
        translation.postId = post.postId;
        translation.fromLang = post.language != null ? post.language : "en";
        translation.toLang = language;
        // Nothing here is translated, unlike a translation service: title, description and content
        // keep their wording and only gain this prefix. So language "de" turns a title "Hello"
        // into "[de] Hello", and a null field stays null.
        String mark = "[" + language + "] ";
        translation.title = post.title != null ? mark + post.title : null;
        translation.description = post.description != null ? mark + post.description : null;
        translation.content = post.content != null ? mark + post.content : null;
        return translation;
    }

    private static DsApiUserOverview overview(DsApiUser user) {
        DsApiUserOverview overview = new DsApiUserOverview();
        overview.userId = user.id;
        overview.displayName = user.displayName;
        overview.isActive = true;
        return overview;
    }

    private static void required(ReplacementServer.Call call, String... keys) {
        for (String key : keys) {
            if (call.get(key) == null) {
                throw new ReplacementServer.HttpError(400, key + "_required");
            }
        }
    }

    private static <E extends Enum<E>> E enumValue(Class<E> type, String name) {
        try {
            return Enum.valueOf(type, name);
        } catch (RuntimeException e) {
            throw new ReplacementServer.HttpError(400, "invalid_value");
        }
    }
}
