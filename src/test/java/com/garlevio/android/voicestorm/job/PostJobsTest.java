/*
 * Drives the jobs that report post activity (views, like toggles and media events) against the
 * stub server, and checks both sides: the post held in PostRepository and the server's own state
 * or recorded events. Setup signs in and stores post p1 locally, so the app and the server start
 * from the same post. The jobs run asynchronously, so each test polls with waitFor before it
 * asserts anything. PostRoutes.of(server) exposes the requests the server received, grouped by
 * event type.
 */
package com.garlevio.android.voicestorm.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import stubserver.PostRoutes;
import stubserver.ReplacementServer;

/** The jobs that tell the server about a post: its view, its like and what was done with its media. */
public class PostJobsTest extends ServerTest {

    @Before
    public void signInAndLoadPost() throws Exception {
        signInAndSave();
        // The round trip through JSON gives the app an object separate from the server's, and
        // replacing the {server} placeholder with the real base URL makes the URLs in the post
        // resolvable.
        String json = ReplacementServer.GSON.toJson(server.state.post("p1")).replace("{server}", server.getBaseUrl());
        PostRepository.storePosts(Collections.singletonList(ApiResponses.getMapper().fromJson(json, DsApiPost.class)));
    }

    @Test
    public void postViewedJobSendsTheViewAndMarksThePostViewed() throws Exception {
        PostViewedJob.enqueue("p1", DsApiEnums.UserActivityReasonEnum.Organic, "feed");

        // The local flag flipping shows the job has finished, so the recorded request is read only
        // after it.
        waitFor(() -> PostRepository.getPost("p1").isViewedByUser);
        PostRoutes.Event view = PostRoutes.of(server).events("view").get(0);
        assertEquals("p1", view.id);
        assertEquals("Organic", view.body.get("reason").getAsString());
        assertEquals("feed", view.body.get("sourceId").getAsString());
        // The server's own statistics must count the view, and read 11 after this job.
        assertEquals(11, server.state.post("p1").statistics.viewedCount);
    }

    @Test
    public void likeToggleAddsAndTakesBackTheLike() throws Exception {
        // The test holds this object and polls its fields, so the job must update the instance
        // stored in PostRepository in place.
        DsApiPost post = PostRepository.getPost("p1");
        // With false the toggle adds a like, and the count goes from 2 to 3 both locally and on
        // the server.
        add(new UserActivityToggleJob(context, 1, "p1", false, "test"));
        waitFor(() -> post.isLikedByUser);
        assertEquals(3, post.statistics.likeCount);
        assertTrue(server.state.post("p1").isLikedByUser);
        assertEquals(3, server.state.post("p1").statistics.likeCount);

        // With true it takes the like back, and both counts return from 3 to 2.
        add(new UserActivityToggleJob(context, 1, "p1", true, "test"));
        waitFor(() -> !post.isLikedByUser);
        assertEquals(2, post.statistics.likeCount);
        assertEquals(2, server.state.post("p1").statistics.likeCount);
    }

    @Test
    public void aFailedLikeIsReportedWithItsRequestAndChangesNothing() throws Exception {
        // One-element arrays let the anonymous listener hand values back to the test, since
        // captured locals must be effectively final.
        DsApiError[] failure = new DsApiError[1];
        int[] request = new int[1];
        PostRepository.addDiscussionListener(new PostRepository.DiscussionListener() {
            @Override
            public void onDiscussionChanged(String postId) {
            }

            @Override
            public void onDiscussionFailed(String postId, int requestId, DsApiError error) {
                request[0] = requestId;
                failure[0] = error;
            }
        });
        // Removing p1 from the server makes the toggle fail with post_not_found.
        server.state.posts.removeIf(post -> post.postId.equals("p1"));

        // The assertion below checks that the listener gets back this same request id, which ties
        // the failure to the request that caused it.
        add(new UserActivityToggleJob(context, 6463, "p1", false, "test"));
        waitFor(() -> failure[0] != null);
        assertEquals(6463, request[0]);
        assertEquals("post_not_found", failure[0].code);
        // The local post keeps its unliked state and its like count of 2, so a failed toggle
        // leaves no change behind.
        assertFalse(PostRepository.getPost("p1").isLikedByUser);
        assertEquals(2, PostRepository.getPost("p1").statistics.likeCount);
    }

    @Test
    public void mediaEventReachesTheServer() throws Exception {
        // The first argument is null here, and the event is still sent with the post id, event
        // type and session id.
        MediaEventLogger.logEvent(null, DsApiEnums.MediaViewEventTypeEnum.PlaybackStarted, "p1",
                DsApiEnums.UserActivityReasonEnum.Organic, "55");

        waitFor(() -> PostRoutes.of(server).events("mediaEvent").size() == 1);
        PostRoutes.Event event = PostRoutes.of(server).events("mediaEvent").get(0);
        assertEquals("p1", event.id);
        assertEquals("PlaybackStarted", event.body.get("eventType").getAsString());
        assertEquals("55", event.body.get("sessionId").getAsString());
    }

    /**
     * Enqueues without waiting; callers poll for the effect.
     */
    private static void add(UserActivityToggleJob job) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(job);
    }
}
