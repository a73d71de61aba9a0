package com.garlevio.android.voicestorm.shares;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.messaging.ExpiringValue;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the user's shares of posts (their comments), grouped by post in the order the posts first
 * come. setLoading expires or renews them, as in ScheduledShareStore.
 */
public class CommentStore {
    private final ExpiringValue<List<DsApiPostComments>> comments = new ExpiringValue<>();

    public CommentStore() {
        comments.set(new ArrayList<>());
    }

    public void clear() {
        setLoading(true);
        comments.set(new ArrayList<>());
    }

    public void setLoading(boolean value) {
        comments.setForcedExpired(value);
    }

    /** Adds the comment to its post's group; a post not seen before starts a new group. */
    public void addComment(@NonNull DsApiPostComment comment) {
        for (DsApiPostComments group : comments.get()) {
            if (group.comments.get(0).postId.equals(comment.postId)) {
                group.comments.add(comment);
                group.total = group.comments.size();
                return;
            }
        }
        DsApiPostComments group = new DsApiPostComments();
        group.comments = new ArrayList<>();
        group.comments.add(comment);
        group.total = 1;
        comments.get().add(group);
    }

    public List<DsApiPostComments> getComments() {
        return comments.get();
    }
}
