/*
 * Keeps cached posts in step with server events about live stream state. One shared instance
 * listens for "livestreamstatechange" and parses each JSON payload into a state change. It writes
 * the new state name onto the cached post with that id, then notifies that post's observers.
 * Events reach it only between register and unregister.
 */
package com.garlevio.android.voicestorm.livestream;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.messaging.EventRegistry;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLiveStreamStateChange;
import com.garlevio.dsapi.v1.type.DsApiPost;

import com.google.gson.Gson;

/**
 * Listens to the state of all live streams and invokes the PostUpdates of the respective post
 * with the given state
 */
public class LiveStreamStateUpdater implements EventRegistry.EventListener {

    /**
     * It is created lazily on the first getInstance call and kept for the life of the process.
     */
    private static LiveStreamStateUpdater instance;
    
    private Gson mapper = ApiResponses.getMapper();
    
    public static LiveStreamStateUpdater getInstance() {
        if (instance == null) {
            instance = new LiveStreamStateUpdater();
        }
        return instance;
    }
    
    public void register() {
        EventRegistry eventRegistry = EventRegistry.getInstance();
        // The check stops repeated register calls from adding this listener twice, which would
        // handle each event twice.
        if (!eventRegistry.isRegistered("livestreamstatechange", this)) {
            eventRegistry.addListener("livestreamstatechange", this);
        }
    }
    
    public void unregister() {
        EventRegistry eventRegistry = EventRegistry.getInstance();
        eventRegistry.removeListener("livestreamstatechange", this);
    }
    
    @Override
    public void onEvent(@NonNull String event, @NonNull String data) {
        // The payload is parsed with the shared API mapper, and the change's id is used as the
        // post id for the repository lookup.
        DsApiLiveStreamStateChange change = mapper.fromJson(data, DsApiLiveStreamStateChange.class);
        updateLiveStreamState(change.id, change.getState());
    }

    private void updateLiveStreamState(@NonNull String postId, @NonNull DsApiEnums.LiveStreamStateEnum state) {
        DsApiPost post = PostRepository.getPost(postId);
        // Events for posts that are not in the repository are dropped. The state is stored as its
        // enum name, so Running becomes "Running", before observers are notified, so they see the
        // new value.
        if (post != null) {
            post.liveStreamState = state.name();
            PostRepository.getPostUpdates(postId).notifyLiveStreamStateChanged(post, state);
        }
    }
}
