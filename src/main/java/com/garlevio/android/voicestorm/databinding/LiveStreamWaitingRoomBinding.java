/*
 * Gives typed access to the waiting room's close button, hidden view and title, date and time
 * texts. It can inflate activity_live_stream_waiting_room or wrap an already inflated root through
 * bind. setPost fills only the title; the date and time texts are not touched here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.type.DsApiPost;

/** Binding of activity_live_stream_waiting_room: the live stream's waiting room. */
public class LiveStreamWaitingRoomBinding {
    private final View root;
    public final Button closeButton;
    public final View hiddenView;
    public final TextView titleText;
    public final TextView dateText;
    public final TextView timeText;

    private LiveStreamWaitingRoomBinding(View root) {
        this.root = root;
        closeButton = root.findViewById(R.id.closeButton);
        hiddenView = root.findViewById(R.id.hiddenView);
        titleText = root.findViewById(R.id.titleText);
        dateText = root.findViewById(R.id.dateText);
        timeText = root.findViewById(R.id.timeText);
    }

    public static LiveStreamWaitingRoomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is attached only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_live_stream_waiting_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LiveStreamWaitingRoomBinding(root);
    }

    public static LiveStreamWaitingRoomBinding bind(View root) {
        // Performs no inflation: root must already contain the layout's ids, or the matching
        // fields are null.
        return new LiveStreamWaitingRoomBinding(root);
    }

    public View getRoot() {
        return root;
    }

    /** The post whose live stream the room waits for: its title. */
    public void setPost(DsApiPost post) {
        // A null post clears the title instead of throwing.
        titleText.setText(post != null ? post.title : null);
    }
}
