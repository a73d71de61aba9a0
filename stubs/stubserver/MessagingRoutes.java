// Replacement server (see ReplacementServer): broadcasts, their recipients, type-ahead search and conversations.
// It adds 30 members (ids 2001-2030, reporting to the signed-in user 1001) to the seeded users, turns
// on the community's organizational hierarchy and member messages for the domain northwind.example,
// and holds one sent broadcast (301, from 1002 to 1003 and the members) whose recipients have read,
// confirmed and shared it in part; what the app posts is added to it.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipients;
import com.garlevio.dsapi.v1.type.DsApiBroadcastStats;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class MessagingRoutes {

    /** A recipient's state for one broadcast. */
    private static class Delivery {
        final long userId;
        boolean viewed, readConfirmed, viewedPost, sharedPost;

        Delivery(long userId) {
            this.userId = userId;
        }
    }

    /** The body of a posted broadcast. */
    private static class BroadcastPost {
        String subject, headline, customMessage, imageIdentifier;
        List<Long> userIds, groupIds, tagIds;
        Boolean requestReadConfirmation;
        String priority;
        Date scheduledDate;
        DsApiOrganizationalHierarchy orgHierarchy;
    }

    /** The body of a posted conversation message. */
    private static class ConversationPost {
        String conversationType, messageText, postId;
        int messageCount;
        List<Long> userIds;
        List<String> emails;
    }

    private static class Data {
        final Map<Long, DsApiBroadcastDetails> broadcasts = new HashMap<>();
        final Map<Long, List<Delivery>> deliveries = new HashMap<>();
        final Map<String, DsApiImageInfo> images = new HashMap<>();
        final List<DsApiConversation> conversations = new ArrayList<>();
        /** The participants of each conversation: user ids and the email addresses of non-users. */
        final Map<String, Set<String>> participants = new HashMap<>();
        long nextId = 302;
    }

    private MessagingRoutes() {
    }

    static void register(ReplacementServer server) {
        ServerState state = server.state;
        Data data = new Data();
        seed(state, data);

        server.on("GET", "/v1/users/(\\d+)", call -> state.user(Long.parseLong(call.param(0))));
        server.on("GET", "/v1/search/typeahead", call -> typeAhead(state, call));

        server.on("POST", "/v1/broadcasts/images", call -> {
            String imageData = call.get("imageData");
            if (imageData == null || imageData.isEmpty()) {
                throw new ReplacementServer.HttpError(400, "image_required");
            }
            try {
                Base64.getDecoder().decode(imageData);
            } catch (IllegalArgumentException e) {
                throw new ReplacementServer.HttpError(400, "image_invalid");
            }
            DsApiImageInfo image = new DsApiImageInfo();
            image.size = "Original";
            image.mimeType = call.get("mimeType");
            DsApiUploadBroadcastImage reply = new DsApiUploadBroadcastImage();
            synchronized (data) {
                reply.imageIdentifier = "broadcast-image-" + data.nextId++;
                data.images.put(reply.imageIdentifier, image);
            }
            return reply;
        });
        server.on("POST", "/v1/broadcasts", call -> postBroadcast(state, data, call.userId,
                ReplacementServer.GSON.fromJson(call.body, BroadcastPost.class)));
        server.on("GET", "/v1/broadcasts/(\\d+)/recipients", call -> recipients(state, data, call));

        server.on("POST", "/v1/conversations", call -> postConversation(state, data, call.userId,
                ReplacementServer.GSON.fromJson(call.body, ConversationPost.class)));
        server.on("GET", "/v1/conversations/posts", call -> {
            DsApiPosts reply = new DsApiPosts();
            synchronized (state) {
                int offset = (int) Math.min(call.getLong("offset", 0), state.posts.size());
                int end = (int) Math.min(offset + call.getLong("limit", 20), state.posts.size());
                reply.posts = new ArrayList<>(state.posts.subList(offset, end));
            }
            return reply;
        });
    }

    private static void seed(ServerState state, Data data) {
        state.community.settings.enableOrganizationalHierarchy = true;
        state.community.settings.enableMemberToMemberMessages = true;
        state.community.settings.whiteListDomains = new ArrayList<>(Arrays.asList("northwind.example"));
        List<Delivery> deliveries = new ArrayList<>();
        deliveries.add(new Delivery(1003));
        for (int i = 1; i <= 30; i++) {
            DsApiUser member = new DsApiUser();
            member.id = 2000 + i;
            member.firstName = "Crew";
            member.lastName = String.format("Member %02d", i);
            member.displayName = member.firstName + " " + member.lastName;
            member.email = String.format("member%02d@northwind.example", i);
            member.status = DsApiEnums.UserStatusEnum.Active.name();
            member.managerUserId = 1001;
            member.createdDate = new Date(1767225600000L + i * 86_400_000L);
            state.users.add(member);
            Delivery delivery = new Delivery(member.id);
            delivery.viewed = i <= 20;
            delivery.viewedPost = i <= 10;
            delivery.readConfirmed = i <= 12;
            delivery.sharedPost = i <= 4;
            deliveries.add(delivery);
        }
        DsApiBroadcastDetails broadcast = new DsApiBroadcastDetails();
        broadcast.id = 301;
        broadcast.subject = broadcast.headline = "Quarterly kickoff";
        broadcast.customMessage = "Join the kickoff on Monday.";
        broadcast.readConfirmationRequested = true;
        broadcast.senderInfo = overview(state.user(1002));
        broadcast.sentDate = new Date(1765270800000L);
        broadcast.recipients = new DsApiBroadcastRecipients();
        broadcast.recipients.total = deliveries.size();
        data.broadcasts.put(broadcast.id, broadcast);
        data.deliveries.put(broadcast.id, deliveries);
    }

    private static DsApiUserOverview overview(DsApiUser user) {
        DsApiUserOverview overview = new DsApiUserOverview();
        overview.userId = user.id;
        overview.displayName = user.displayName;
        overview.createdDate = user.createdDate;
        overview.profilePictureImages = user.profilePictureImages;
        overview.isActive = user.getStatus() != DsApiEnums.UserStatusEnum.Suspended
                && user.getStatus() != DsApiEnums.UserStatusEnum.Archived;
        return overview;
    }

    /** Users whose name or email holds the query, or an email address that is no user's. */
    private static DsApiTypeAhead typeAhead(ServerState state, ReplacementServer.Call call) {
        String query = call.get("query") != null ? call.get("query").trim().toLowerCase() : "";
        String type = call.get("type");
        long limit = call.getLong("limit", 50);
        Set<String> ids = call.get("ids") != null ? new LinkedHashSet<>(Arrays.asList(call.get("ids").split(","))) : null;
        DsApiTypeAhead reply = new DsApiTypeAhead();
        reply.results = new ArrayList<>();
        synchronized (state) {
            boolean knownEmail = false;
            for (DsApiUser user : state.users) {
                knownEmail |= query.equals(user.email);
                boolean matches = !query.isEmpty() && (contains(user.displayName, query) || contains(user.email, query));
                if ("User".equals(type) && matches && reply.results.size() < limit
                        && (ids == null || ids.contains(String.valueOf(user.id)))) {
                    DsApiTypeAheadResult result = new DsApiTypeAheadResult();
                    result.id = String.valueOf(user.id);
                    result.setType(DsApiEnums.SearchRequestResponseType.User);
                    result.name = user.displayName;
                    result.email = user.email;
                    result.images = user.profilePictureImages;
                    reply.results.add(result);
                }
            }
            if ("Email".equals(type) && !knownEmail && query.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                DsApiTypeAheadResult result = new DsApiTypeAheadResult();
                result.id = result.email = query;
                result.setType(DsApiEnums.SearchRequestResponseType.Email);
                result.isWhitelisted = isWhitelisted(state, query);
                reply.results.add(result);
            }
        }
        return reply;
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase().contains(query);
    }

    private static boolean isWhitelisted(ServerState state, String email) {
        List<String> domains = state.community.settings.whiteListDomains;
        return domains != null && domains.contains(email.substring(email.indexOf('@') + 1));
    }

    private static DsApiBroadcastDetails postBroadcast(ServerState state, Data data, long senderId, BroadcastPost post) {
        if (post.subject == null || post.subject.trim().isEmpty()) {
            throw new ReplacementServer.HttpError(400, "subject_required");
        }
        DsApiBroadcastDetails broadcast = new DsApiBroadcastDetails();
        Set<Long> recipientIds = new TreeSet<>();
        synchronized (state) {
            for (long userId : post.userIds != null ? post.userIds : new ArrayList<Long>()) {
                recipientIds.add(state.user(userId).id);
            }
            broadcast.recipients = new DsApiBroadcastRecipients();
            if (post.orgHierarchy != null) {
                DsApiEnums.OrganizationalSearchTypeEnum type = post.orgHierarchy.getSearchType();
                broadcast.recipients.orgHierarchyManager = overview(state.user(post.orgHierarchy.managerId));
                broadcast.recipients.orgHierarchyType = post.orgHierarchy.searchType;
                // Direct reports; for extended ones their reports too, down the chain; or everyone.
                Set<Long> managers = new TreeSet<>(Arrays.asList(post.orgHierarchy.managerId));
                Set<Long> reports = new TreeSet<>();
                for (int size = -1; size != reports.size(); ) {
                    size = reports.size();
                    for (DsApiUser user : state.users) {
                        if (type == DsApiEnums.OrganizationalSearchTypeEnum.FullOrganization
                                || managers.contains(user.managerUserId)) {
                            reports.add(user.id);
                        }
                    }
                    if (type == DsApiEnums.OrganizationalSearchTypeEnum.ExtendedReports) {
                        managers.addAll(reports);
                    }
                }
                recipientIds.addAll(reports);
            }
            recipientIds.remove(senderId);
            broadcast.senderInfo = overview(state.user(senderId));
        }
        broadcast.subject = post.subject;
        broadcast.headline = post.headline;
        broadcast.customMessage = post.customMessage;
        broadcast.priority = post.priority;
        broadcast.readConfirmationRequested = Boolean.TRUE.equals(post.requestReadConfirmation);
        broadcast.recipients.userIds = post.userIds != null ? new ArrayList<>(post.userIds) : null;
        broadcast.recipients.groupIds = post.groupIds != null ? new ArrayList<>(post.groupIds) : null;
        broadcast.recipients.tagIds = post.tagIds != null ? new ArrayList<>(post.tagIds) : null;
        broadcast.recipients.total = recipientIds.size();
        broadcast.currentTime = new Date();
        broadcast.sentDate = post.scheduledDate != null ? post.scheduledDate : broadcast.currentTime;
        synchronized (data) {
            if (post.imageIdentifier != null) {
                DsApiImageInfo image = data.images.get(post.imageIdentifier);
                if (image == null) {
                    throw new ReplacementServer.HttpError(400, "image_not_found");
                }
                broadcast.images = new HashMap<>();
                broadcast.images.put(image.size, image);
            }
            broadcast.id = data.nextId++;
            List<Delivery> deliveries = new ArrayList<>();
            for (long userId : recipientIds) {
                deliveries.add(new Delivery(userId));
            }
            data.broadcasts.put(broadcast.id, broadcast);
            data.deliveries.put(broadcast.id, deliveries);
        }
        return broadcast;
    }

    /** A page of the recipients that match every filter given. */
    private static DsApiBroadcastRecipientList recipients(ServerState state, Data data, ReplacementServer.Call call) {
        long broadcastId = Long.parseLong(call.param(0));
        List<DsApiBroadcastRecipient> matching = new ArrayList<>();
        DsApiBroadcastStats stats = new DsApiBroadcastStats();
        synchronized (data) {
            List<Delivery> deliveries = data.deliveries.get(broadcastId);
            if (deliveries == null) {
                throw new ReplacementServer.HttpError(404, "broadcast_not_found");
            }
            for (Delivery delivery : deliveries) {
                stats.views += delivery.viewed ? 1 : 0;
                stats.readConfirmations += delivery.readConfirmed ? 1 : 0;
                stats.uniquePostViews += delivery.viewedPost ? 1 : 0;
                stats.uniquePostShares += delivery.sharedPost ? 1 : 0;
                if (matches(call.get("viewed"), delivery.viewed) && matches(call.get("readConfirmed"), delivery.readConfirmed)
                        && matches(call.get("viewedPost"), delivery.viewedPost)
                        && matches(call.get("sharedPost"), delivery.sharedPost)) {
                    DsApiBroadcastRecipient recipient = new DsApiBroadcastRecipient();
                    recipient.hasViewed = delivery.viewed;
                    recipient.hasReadConfirmed = delivery.readConfirmed;
                    recipient.hasViewedPost = delivery.viewedPost;
                    recipient.hasSharedPost = delivery.sharedPost;
                    synchronized (state) {
                        recipient.user = overview(state.user(delivery.userId));
                    }
                    matching.add(recipient);
                }
            }
        }
        DsApiBroadcastRecipientList reply = new DsApiBroadcastRecipientList();
        int offset = (int) Math.min(call.getLong("offset", 0), matching.size());
        int end = (int) Math.min(offset + call.getLong("limit", 25), matching.size());
        reply.recipients = new ArrayList<>(matching.subList(offset, end));
        reply.total = matching.size();
        reply.next = end;
        reply.stats = stats;
        return reply;
    }

    private static boolean matches(String filter, boolean value) {
        return filter == null || Boolean.parseBoolean(filter) == value;
    }

    /**
     * Adds the message to the conversation of that type that has the same participants, or starts
     * one, and answers with its last messageCount messages. The community managers (users with the
     * canManageCommunity privilege) take part in each conversation with them (ManagerToMember).
     */
    private static DsApiConversation postConversation(ServerState state, Data data, long senderId, ConversationPost post) {
        DsApiEnums.ConversationTypeEnum type;
        try {
            type = DsApiEnums.ConversationTypeEnum.valueOf(post.conversationType);
        } catch (RuntimeException e) {
            throw new ReplacementServer.HttpError(400, "conversation_type_required");
        }
        if ((post.messageText == null || post.messageText.trim().isEmpty()) && post.postId == null) {
            throw new ReplacementServer.HttpError(400, "message_required");
        }
        Set<String> members = new TreeSet<>();
        ArrayList<DsApiConversationParticipant> participants = new ArrayList<>();
        DsApiConversationMessage message = new DsApiConversationMessage();
        synchronized (state) {
            if (type == DsApiEnums.ConversationTypeEnum.MemberToMember
                    && !state.community.settings.enableMemberToMemberMessages) {
                throw new ReplacementServer.HttpError(403, "member_messages_disabled");
            }
            List<Long> userIds = new ArrayList<>(post.userIds != null ? post.userIds : new ArrayList<Long>());
            userIds.add(0, senderId);
            if (type == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
                for (DsApiUser user : state.users) {
                    if (user.privileges != null && user.privileges.canManageCommunity) {
                        userIds.add(user.id);
                    }
                }
            }
            for (long userId : userIds) {
                if (members.add(String.valueOf(state.user(userId).id))) {
                    participants.add(participant(state.user(userId), null));
                }
            }
            for (String email : post.emails != null ? post.emails : new ArrayList<String>()) {
                if (!isWhitelisted(state, email)) {
                    throw new ReplacementServer.HttpError(400, "email_not_whitelisted");
                }
                if (members.add(email)) {
                    participants.add(participant(null, email));
                }
            }
            if (members.size() < 2) {
                throw new ReplacementServer.HttpError(400, "recipients_required");
            }
            message.post = post.postId != null ? state.post(post.postId) : null;
            message.userId = senderId;
            message.userDisplayName = state.user(senderId).displayName;
        }
        message.postId = post.postId;
        message.messageText = post.messageText;
        message.createdDate = new Date();
        synchronized (data) {
            DsApiConversation conversation = null;
            for (DsApiConversation held : data.conversations) {
                if (held.getConversationType() == type && data.participants.get(held.conversationId).equals(members)) {
                    conversation = held;
                }
            }
            if (conversation == null) {
                conversation = new DsApiConversation();
                conversation.conversationId = "conversation-" + data.nextId++;
                conversation.setConversationType(type);
                conversation.participants = participants;
                conversation.messages = new ArrayList<>();
                data.conversations.add(conversation);
                data.participants.put(conversation.conversationId, members);
            }
            message.conversationId = conversation.conversationId;
            message.conversationMessageId = "message-" + data.nextId++;
            conversation.messages.add(message);
            conversation.total = conversation.messages.size();
            conversation.lastMessageDate = message.createdDate;
            conversation.lastPostingUserId = senderId;
            DsApiConversation reply = ReplacementServer.GSON.fromJson(ReplacementServer.GSON.toJson(conversation),
                    DsApiConversation.class);
            int count = post.messageCount > 0 ? post.messageCount : reply.messages.size();
            reply.messages = new ArrayList<>(reply.messages.subList(Math.max(0, reply.messages.size() - count),
                    reply.messages.size()));
            reply.currentTime = new Date();
            return reply;
        }
    }

    private static DsApiConversationParticipant participant(DsApiUser user, String email) {
        DsApiConversationParticipant participant = new DsApiConversationParticipant();
        participant.userId = user != null ? user.id : 0;
        participant.fullName = user != null ? user.displayName : email;
        participant.firstName = user != null ? user.firstName : null;
        participant.status = user != null ? user.status : DsApiEnums.UserStatusEnum.Preregistered.name();
        participant.isActive = user != null;
        return participant;
    }
}
