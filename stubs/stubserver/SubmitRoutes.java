// Replacement server (see ReplacementServer): submitting posts: categories, tags, targets, link import, post creation and media upload.
// What the user may do with a post, the categories' audiences, the tags and the upload limits come
// from seed-submit.json; the posts the app creates go to the front of the server's posts.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCount;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.dsapi.v1.type.DsApiTargetOverview;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.gson.JsonElement;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SubmitRoutes {

    /** This area's seed. */
    static class Seed {
        DsApiManageUserPostConfig postConfig;
        /** Members each category reaches, by category id. */
        Map<Long, Long> audiences;
        boolean largeCategoryWarning;
        HashMap<String, DsApiPostTag> tags;
        int documentAttachmentMaxFileUploadCount;
        long documentAttachmentMaxFileSizeInMb;
        long maxVideoMb;
        int importsPerMinute;
    }

    /** A video upload between its start and its completion. */
    private static class VideoUpload {
        String postId;
        long size;
        volatile byte[] bytes;
    }

    private static final AtomicInteger fileNumber = new AtomicInteger();

    private SubmitRoutes() {
    }

    static void register(ReplacementServer server) {
        ServerState state = server.state;
        Seed seed = ServerState.readSeed("seed-submit.json", Seed.class);
        state.community.settings.documentAttachmentMaxFileUploadCount = seed.documentAttachmentMaxFileUploadCount;
        state.community.settings.documentAttachmentMaxFileSizeInMb = seed.documentAttachmentMaxFileSizeInMb;
        Map<String, VideoUpload> videoUploads = new ConcurrentHashMap<>();
        Map<Long, Deque<Long>> importTimes = new HashMap<>();
        AtomicInteger postNumber = new AtomicInteger();

        server.on("GET", "/v1/submit/config", call -> seed.postConfig);
        server.on("GET", "/v1/submit/categories/counts", call -> {
            DsApiCategorySubCounts counts = new DsApiCategorySubCounts();
            counts.counts = new HashMap<>();
            for (String id : call.get("ids") != null ? call.get("ids").split(",") : new String[0]) {
                if (id.isEmpty()) {
                    continue;
                }
                DsApiCategorySubCount count = new DsApiCategorySubCount();
                count.total = seed.audiences.getOrDefault(Long.parseLong(id), 0L);
                count.showLargeCategoryWarning = seed.largeCategoryWarning;
                counts.counts.put(Long.parseLong(id), count);
            }
            return counts;
        });
        server.on("GET", "/v1/submit/tags", call -> {
            DsApiPostTags tags = new DsApiPostTags();
            tags.tags = seed.tags;
            return tags;
        });

        server.on("POST", "/v1/submit/import", call -> {
            synchronized (importTimes) {
                Deque<Long> times = importTimes.computeIfAbsent(call.userId, id -> new ArrayDeque<>());
                long now = System.currentTimeMillis();
                while (!times.isEmpty() && now - times.peekFirst() > 60_000) {
                    times.removeFirst();
                }
                if (times.size() >= seed.importsPerMinute) {
                    throw new ReplacementServer.HttpError(429, "rate_limited");
                }
                times.addLast(now);
            }
            return importPage(call);
        });

        server.on("POST", "/v1/submit/posts", call -> addPost(server, seed, call, "P" + postNumber.incrementAndGet(), null));
        server.on("POST", "/v1/submit/posts/notify", call -> {
            List<String> types = new ArrayList<>();
            if (call.body.has("notificationTypes")) {
                for (JsonElement type : call.body.getAsJsonArray("notificationTypes")) {
                    types.add(type.getAsString());
                }
            }
            return addPost(server, seed, call, "P" + postNumber.incrementAndGet(), String.join(",", types));
        });

        // Featured image: fetched from a URL or sent as data.
        server.on("POST", "/v1/submit/posts/([^/]+)/image", call -> {
            DsApiPost post = state.post(call.param(0));
            DsApiImageInfo image = storeImage(server, fetch(call.get("url")));
            synchronized (state) {
                post.images.put("Original", image);
            }
            return null;
        });
        server.on("PUT", "/v1/submit/posts/([^/]+)/image", call -> {
            DsApiPost post = state.post(call.param(0));
            DsApiImageInfo image = storeImage(server, decode(call.get("data")));
            synchronized (state) {
                post.images.put("Original", image);
            }
            return null;
        });
        server.on("PUT", "/v1/submit/posts/([^/]+)/gallery", call -> {
            DsApiPost post = state.post(call.param(0));
            byte[] bytes = call.get("url") != null ? fetch(call.get("url")) : decode(call.get("data"));
            DsApiImageInfo image = storeImage(server, bytes);
            synchronized (state) {
                post.imageGallery.add(image);
            }
            return null;
        });

        // Video in three steps: start (where to send it), the upload itself, completion.
        server.on("POST", "/v1/submit/posts/([^/]+)/video", call -> {
            DsApiPost post = state.post(call.param(0));
            String contentType = call.get("contentType");
            long size = call.getLong("size", -1);
            if (contentType == null || !contentType.startsWith("video/")) {
                throw new ReplacementServer.HttpError(415, "unsupported_media_type");
            }
            if (size <= 0 || size > seed.maxVideoMb * 1024 * 1024) {
                throw new ReplacementServer.HttpError(413, "video_too_large");
            }
            VideoUpload upload = new VideoUpload();
            upload.postId = post.postId;
            upload.size = size;
            DsApiStartUploadPostVideo start = new DsApiStartUploadPostVideo();
            start.ticket = UUID.randomUUID().toString();
            start.url = ReplacementServer.SERVER_PLACEHOLDER + "/v1/submit/uploads/" + start.ticket;
            videoUploads.put(start.ticket, upload);
            return start;
        });
        server.onPublic("PUT", "/v1/submit/uploads/([^/]+)", call -> {
            VideoUpload upload = videoUploads.get(call.param(0));
            if (upload == null) {
                throw new ReplacementServer.HttpError(404, "upload_not_found");
            }
            upload.bytes = call.bytes;
            return null;
        });
        server.on("PUT", "/v1/submit/posts/([^/]+)/video", call -> {
            DsApiPost post = state.post(call.param(0));
            VideoUpload upload = videoUploads.get(String.valueOf(call.get("ticket")));
            if (upload == null || !upload.postId.equals(post.postId)) {
                throw new ReplacementServer.HttpError(404, "upload_not_found");
            }
            if (upload.bytes == null || upload.bytes.length != upload.size) {
                throw new ReplacementServer.HttpError(400, "upload_incomplete");
            }
            videoUploads.remove(call.get("ticket"));
            String name = "video-" + fileNumber.incrementAndGet() + ".mp4";
            server.uploads.put(name, upload.bytes);
            DsApiPostMedia media = new DsApiPostMedia();
            media.role = "Video";
            media.name = name;
            media.mimeType = call.get("contentType");
            media.url = server.getBaseUrl() + "/assets/" + name;
            media.duration = call.getLong("duration", 0);
            synchronized (state) {
                post.media.add(media);
                post.postType = "Video";
                post.properties.put("videoWidth", call.get("width"));
                post.properties.put("videoHeight", call.get("height"));
            }
            return null;
        });

        server.on("POST", "/v1/submit/posts/([^/]+)/documents", call -> {
            DsApiPost post = state.post(call.param(0));
            byte[] bytes = decode(call.get("data"));
            if (bytes.length > state.community.settings.documentAttachmentMaxFileSizeInMb * 1024 * 1024) {
                throw new ReplacementServer.HttpError(413, "document_too_large");
            }
            DsApiDocumentInfo document = new DsApiDocumentInfo();
            synchronized (state) {
                if (post.documents.size() >= state.community.settings.documentAttachmentMaxFileUploadCount) {
                    throw new ReplacementServer.HttpError(400, "too_many_documents");
                }
                document.id = "d" + fileNumber.incrementAndGet();
                document.fileName = call.get("fileName");
                document.mimeType = call.get("mimeType");
                int dot = document.fileName != null ? document.fileName.lastIndexOf('.') : -1;
                document.extension = dot >= 0 ? document.fileName.substring(dot + 1) : null;
                String name = document.id + (document.extension != null ? "." + document.extension : "");
                server.uploads.put(name, bytes);
                document.url = server.getBaseUrl() + "/assets/" + name;
                post.documents.add(document);
            }
            return document;
        });
    }

    /** A new post of the signed-in user from the sent fields, at the front of the feed. */
    private static DsApiPost addPost(ReplacementServer server, Seed seed, ReplacementServer.Call call, String postId,
                                     String notifications) {
        ServerState state = server.state;
        DsApiPost post = ReplacementServer.GSON.fromJson(call.body, DsApiPost.class);
        DsApiUser user = state.user(call.userId);
        post.postId = postId;
        post.permaLink = call.get("sourceUrl") != null ? call.get("sourceUrl") : ReplacementServer.SERVER_PLACEHOLDER + "/posts/" + postId;
        post.cleanPermaLink = post.permaLink;
        post.provider = call.get("providerType");
        if (post.author == null) {
            post.author = new DsApiPostAuthor();
            post.author.author = user.displayName;
            post.author.userId = user.id;
        }
        post.publishDate = new Date();
        post.createdDate = post.publishDate;
        if (post.postType == null) {
            post.postType = "Text";
        }
        if (post.displayMode == null) {
            post.displayMode = "DisplayInApp";
        }
        post.status = "Published";
        post.isLikeable = post.userLikeable = post.userCommentable = post.userShareable = true;
        post.statistics = new DsApiPostStatistics();
        post.images = new HashMap<>();
        post.imageGallery = new ArrayList<>();
        post.documents = new ArrayList<>();
        post.media = new ArrayList<>();
        post.properties = new HashMap<>();
        if (notifications != null) {
            post.properties.put("notifications", notifications);
        }
        if (call.get("videoUrl") != null) {
            DsApiPostMedia media = new DsApiPostMedia();
            media.role = "Video";
            media.url = call.get("videoUrl");
            post.media.add(media);
        }
        post.categories = new ArrayList<>();
        long categoryId = call.getLong("categoryId", 0);
        synchronized (state) {
            DsApiCategory category = category(state.categories, categoryId);
            if (category != null) {
                DsApiCategoryOverview overview = new DsApiCategoryOverview();
                overview.id = category.id;
                overview.name = category.name;
                overview.parentCategoryId = category.parentCategoryId;
                post.categories.add(overview);
            }
            post.targets = new ArrayList<>();
            if (call.body.has("targetIds")) {
                for (JsonElement id : call.body.getAsJsonArray("targetIds")) {
                    for (DsApiTargetDefPermissions group : seed.postConfig.targetPermissions) {
                        DsApiTargetInfoOverview target = target(group.targets, id.getAsLong());
                        if (target != null) {
                            DsApiTargetOverview overview = new DsApiTargetOverview();
                            overview.id = target.id;
                            overview.name = target.name;
                            overview.definitionId = group.targetDefinitionId;
                            post.targets.add(overview);
                        }
                    }
                }
            }
            state.posts.add(0, post);
        }
        return post;
    }

    private static DsApiCategory category(List<DsApiCategory> categories, long id) {
        for (DsApiCategory category : categories != null ? categories : new ArrayList<DsApiCategory>()) {
            DsApiCategory found = category.id == id ? category : category(category.childCategories, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static DsApiTargetInfoOverview target(List<DsApiTargetInfoOverview> targets, long id) {
        for (DsApiTargetInfoOverview target : targets != null ? targets : new ArrayList<DsApiTargetInfoOverview>()) {
            DsApiTargetInfoOverview found = target.id == id ? target : target(target.childTargets, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Reads the page at the URL: its title, description and image; sent values win. */
    private static DsApiPostImport importPage(ReplacementServer.Call call) throws Exception {
        String url = call.get("url");
        if (url == null || !url.matches("(?i)https?://.+")) {
            throw new ReplacementServer.HttpError(400, "invalid_url");
        }
        String page;
        try {
            page = new String(fetch(url), StandardCharsets.UTF_8);
        } catch (ReplacementServer.HttpError e) {
            throw new ReplacementServer.HttpError(422, "import_failed");
        }
        DsApiPostImport imported = new DsApiPostImport();
        imported.permaLink = url;
        imported.cleanPermaLink = url;
        imported.title = first(call.get("title"), match(page, "<title>(.*?)</title>"));
        imported.description = first(call.get("description"), meta(page, "description"));
        imported.content = imported.description;
        imported.tagLine = call.get("tagLine");
        imported.language = first(call.get("language"), match(page, "<html[^>]*\\blang=\"([^\"]+)\""));
        imported.provider = first(call.get("provider"), "GenericUrl");
        imported.postType = "Text";
        imported.sharable = true;
        String image = first(call.get("imageUrl"), meta(page, "og:image"));
        if (image != null) {
            DsApiImageInfo info = new DsApiImageInfo();
            info.size = "Original";
            info.url = new URL(new URL(url), image).toString();
            imported.images = new HashMap<>();
            imported.images.put("Original", info);
        }
        return imported;
    }

    private static String meta(String page, String name) {
        return match(page, "<meta\\s+(?:name|property)=\"" + Pattern.quote(name) + "\"\\s+content=\"([^\"]*)\"");
    }

    private static String match(String text, String regex) {
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    private static String first(String value, String fallback) {
        return value != null ? value : fallback;
    }

    /** The bytes at an http(s) URL; a 422 when they cannot be had. */
    private static byte[] fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            throw new ReplacementServer.HttpError(422, "fetch_failed");
        }
    }

    private static byte[] decode(String data) {
        if (data == null) {
            throw new ReplacementServer.HttpError(400, "data_required");
        }
        return Base64.getDecoder().decode(data);
    }

    /** Keeps an image's bytes as an upload of the server; only PNG, JPEG, GIF and WebP are taken. */
    private static DsApiImageInfo storeImage(ReplacementServer server, byte[] bytes) {
        String type = imageType(bytes);
        if (type == null) {
            throw new ReplacementServer.HttpError(415, "unsupported_image");
        }
        String name = "image-" + fileNumber.incrementAndGet() + "." + type.substring("image/".length());
        server.uploads.put(name, bytes);
        DsApiImageInfo image = new DsApiImageInfo();
        image.size = "Original";
        image.mimeType = type;
        image.url = server.getBaseUrl() + "/assets/" + name;
        return image;
    }

    private static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) {
            return "image/jpeg";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        return null;
    }
}
