// Replacement server (see ReplacementServer): scheduled shares, approved posts, user comments, notifications and user activity.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SharesRoutes {

    /** This area's data, from seed-shares.json, and what the app sends. */
    static class Data {
        List<DsApiScheduledShare> scheduledShares;
        /** Posts that users submitted, beside the community's posts in ServerState. */
        List<DsApiPost> approvedPosts;
        Map<Long, List<DsApiUserNotification>> notifications;
        /** Each user's shares of posts, newest first. */
        final Map<Long, List<DsApiPostComment>> postComments = new HashMap<>();
        /** userId -> activityId -> the timestamp of its publication, while published. */
        final Map<Long, Map<String, Long>> publishedActivities = new HashMap<>();
        long nextId = 8001;
    }

    private SharesRoutes() {
    }

    static void register(ReplacementServer server) {
        ServerState state = server.state;
        Data data = ServerState.readSeed("seed-shares.json", Data.class);

        server.on("GET", "/v1/shares/scheduled", call -> {
            synchronized (data) {
                List<DsApiScheduledShare> shares = new ArrayList<>();
                for (DsApiScheduledShare share : data.scheduledShares) {
                    if (share.userId == call.userId) {
                        shares.add(share);
                    }
                }
                shares.sort(Comparator.comparing(share -> share.nextShareDate));
                DsApiScheduledShares reply = new DsApiScheduledShares();
                reply.shares = new ArrayList<>(page(shares, call));
                return reply;
            }
        });
        server.on("PUT", "/v1/shares/scheduled/(\\d+)", call -> {
            synchronized (data) {
                DsApiScheduledShare share = share(data, call);
                Date[] dates = ReplacementServer.GSON.fromJson(call.body.get("shareDates"), Date[].class);
                if (dates == null || dates.length == 0) {
                    throw new ReplacementServer.HttpError(400, "share_dates_required");
                }
                share.shareDates = new ArrayList<>(Arrays.asList(dates));
                share.nextShareDate = Collections.min(share.shareDates);
                return share;
            }
        });
        server.on("DELETE", "/v1/shares/scheduled/(\\d+)", call -> {
            synchronized (data) {
                data.scheduledShares.remove(share(data, call));
                return null;
            }
        });
        server.on("POST", "/v1/shares", call -> {
            synchronized (data) {
                DsApiPost post = post(state, data, call.get("postId"));
                if (post == null) {
                    throw new ReplacementServer.HttpError(404, "post_not_found");
                }
                if (!"Now".equals(call.get("scheduleType"))) {
                    throw new ReplacementServer.HttpError(400, "unsupported_schedule_type");
                }
                Long[] channels = ReplacementServer.GSON.fromJson(call.body.get("userChannelIds"), Long[].class);
                DsApiScheduledShare share = new DsApiScheduledShare();
                share.id = data.nextId++;
                share.userId = call.userId;
                share.postId = post.postId;
                share.scheduleType = "Now";
                share.nextShareDate = new Date();
                share.userChannelIds = new ArrayList<>(channels != null ? Arrays.asList(channels) : Collections.emptyList());
                share.sharesRequested = share.userChannelIds.size();
                share.sharesCompleted = share.sharesRequested;

                DsApiPostComment shared = new DsApiPostComment();
                shared.id = share.id;
                shared.postId = post.postId;
                shared.postUserId = call.userId;
                shared.createdDate = share.nextShareDate;
                shared.totalPoints = post.sharePoints;
                data.postComments.computeIfAbsent(call.userId, id -> new ArrayList<>()).add(0, shared);
                post.isSharedByUser = true;
                return share;
            }
        });
        server.on("GET", "/v1/posts-by-id", call -> {
            DsApiPosts reply = new DsApiPosts();
            reply.posts = new ArrayList<>();
            for (String postId : call.get("postIds").split(",")) {
                DsApiPost post = post(state, data, postId);
                if (post != null) {
                    reply.posts.add(post);
                }
            }
            return reply;
        });
        server.on("GET", "/v1/users/(\\d+)/approved-posts", call -> {
            long userId = Long.parseLong(call.param(0));
            List<DsApiPost> approved = new ArrayList<>();
            synchronized (state) {
                for (DsApiPost post : state.posts) {
                    if (isApprovedPostOf(post, userId)) {
                        approved.add(post);
                    }
                }
            }
            for (DsApiPost post : data.approvedPosts) {
                if (isApprovedPostOf(post, userId)) {
                    approved.add(post);
                }
            }
            DsApiPostsWithSocialComments reply = new DsApiPostsWithSocialComments();
            reply.posts = new ArrayList<>(page(approved, call));
            reply.total = approved.size();
            reply.next = next(call, reply.posts.size(), reply.total);
            return reply;
        });
        server.on("GET", "/v1/users/(\\d+)/post-comments", call -> {
            synchronized (data) {
                List<DsApiPostComment> comments = data.postComments.getOrDefault(Long.parseLong(call.param(0)), new ArrayList<>());
                DsApiPostComments reply = new DsApiPostComments();
                reply.comments = new ArrayList<>(page(comments, call));
                reply.total = comments.size();
                reply.next = next(call, reply.comments.size(), reply.total);
                return reply;
            }
        });
        server.on("GET", "/v1/users/current/notifications", call -> {
            List<String> states = Arrays.asList(String.valueOf(call.get("states")).split(","));
            List<String> types = call.get("types") != null ? Arrays.asList(call.get("types").split(",")) : null;
            long sinceId = call.getLong("sinceId", Long.MIN_VALUE);
            long untilId = call.getLong("untilId", Long.MAX_VALUE);
            long limit = call.getLong("limit", 50);
            DsApiUserNotifications reply = new DsApiUserNotifications();
            reply.notifications = new ArrayList<>();
            synchronized (data) {
                for (DsApiUserNotification notification : data.notifications.getOrDefault(call.userId, new ArrayList<>())) {
                    long id = notification.notificationIds.get(0);
                    if (id > sinceId && id < untilId && states.contains(state(notification))
                            && (types == null || types.contains(notification.notificationType))
                            && reply.notifications.size() < limit) {
                        reply.notifications.add(notification);
                    }
                }
            }
            reply.cursors = new DsApiCursors();
            if (!reply.notifications.isEmpty()) {
                reply.cursors.afterId = reply.notifications.get(0).notificationIds.get(0);
                reply.cursors.beforeId = reply.notifications.get(reply.notifications.size() - 1).notificationIds.get(0);
            }
            return reply;
        });
        server.on("POST", "/v1/activities/([^/]+)/(published|unpublished)", call -> {
            synchronized (data) {
                Map<String, Long> published = data.publishedActivities.computeIfAbsent(call.userId, id -> new HashMap<>());
                if (call.param(1).equals("published")) {
                    published.put(call.param(0), call.getLong("timestamp", System.currentTimeMillis()));
                } else {
                    published.remove(call.param(0));
                }
                return null;
            }
        });
    }

    private static DsApiScheduledShare share(Data data, ReplacementServer.Call call) {
        long id = Long.parseLong(call.param(0));
        for (DsApiScheduledShare share : data.scheduledShares) {
            if (share.id == id && share.userId == call.userId) {
                return share;
            }
        }
        throw new ReplacementServer.HttpError(404, "share_not_found");
    }

    /** A post of the community or one that a user submitted, or null. */
    private static DsApiPost post(ServerState state, Data data, String postId) {
        synchronized (state) {
            for (DsApiPost post : state.posts) {
                if (post.postId.equals(postId)) {
                    return post;
                }
            }
        }
        for (DsApiPost post : data.approvedPosts) {
            if (post.postId.equals(postId)) {
                return post;
            }
        }
        return null;
    }

    private static boolean isApprovedPostOf(DsApiPost post, long userId) {
        return post.author != null && post.author.userId == userId && "Approved".equals(post.approvalState);
    }

    /** The part of items that the call's offset and limit ask for. */
    private static <T> List<T> page(List<T> items, ReplacementServer.Call call) {
        int from = (int) Math.min(call.getLong("offset", 0), items.size());
        int to = (int) Math.min(from + call.getLong("limit", items.size()), items.size());
        return items.subList(from, to);
    }

    /** The offset of the next page, or 0 when this page is the last. */
    private static int next(ReplacementServer.Call call, int pageSize, int total) {
        int end = (int) call.getLong("offset", 0) + pageSize;
        return end < total ? end : 0;
    }

    /** The state that a notification's dates tell, as UserNotificationState names it. */
    private static String state(DsApiUserNotification notification) {
        if (notification.groupedHiddenDate != null) {
            return "Hidden";
        }
        if (notification.groupedReadDate != null) {
            return "Read";
        }
        return notification.groupedAcknowledgementDate != null ? "Acknowledged" : "New";
    }
}
