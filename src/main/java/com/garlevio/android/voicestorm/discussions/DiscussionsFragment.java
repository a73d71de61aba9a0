/*
 * Mirrors PostRepository's comment list for one post into a RecyclerView and redraws it whenever
 * the repository reports a change for that post. Every load, create, edit and delete is queued as
 * a background job. Outcomes come back only through the DiscussionListener callbacks registered in
 * onCreateView and removed in onDestroyView. The adapter reads the shared comments list by
 * position and asks for an older page when its last row is bound; loadingOlder limits that to one
 * request until a callback clears it. Mention lookup runs on each text change and keeps only
 * results for the word still under the cursor.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.job.CommentCreateJob;
import com.garlevio.android.voicestorm.job.CommentDeleteJob;
import com.garlevio.android.voicestorm.job.CommentEditJob;
import com.garlevio.android.voicestorm.job.CommentMentionTypeAheadJob;
import com.garlevio.android.voicestorm.job.CommentsFetchJob;
import com.garlevio.android.voicestorm.job.DiscussionViewedJob;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's comments, newest first: pulling down loads newer ones, reaching the end older ones.
 * The box below adds a comment (or saves the one being edited); typing "@name" offers matching
 * users. A long press on one's own comment edits or deletes it.
 */
public class DiscussionsFragment extends BaseFragment
        implements PostRepository.DiscussionListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DiscussionsFragment.class.getName();
    private static final int PAGE_SIZE = 10;
    /** The request id of a new comment, which has no place in the list yet. */
    private static final int NEW_COMMENT = -1;

    private String postId;
    /**
     * A copy of PostRepository.getComments for the post, replaced whole by showComments and read
     * by the adapter by position.
     */
    private final List<DsApiDiscussionComment> comments = new ArrayList<>();
    private final CommentsAdapter adapter = new CommentsAdapter();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView list;
    private EditText input;
    private Button sendButton;
    private LinearLayout suggestions;
    /**
     * The comment whose text is in the box to be saved; null while the box holds a new comment.
     */
    private DsApiDiscussionComment editing;
    /**
     * The text of the last new comment sent, kept so that a failed create can put it back into an
     * empty box.
     */
    private String sentText;
    /**
     * Set when an older page is requested and cleared by the change or failure callback, so
     * binding the last row again and again sends one request only.
     */
    private boolean loadingOlder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = requireArgs().getString(ViewDiscussionsActivity.EXTRA_POST_ID);
        // A null state means a first creation, not a recreation after a configuration change, so
        // DiscussionViewedJob is queued once per opening rather than on every rotation.
        if (savedInstanceState == null) {
            DiscussionViewedJob.enqueue(postId, DsApiEnums.UserActivityReasonEnum.Organic, null);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discussions, container, false);
        refreshLayout = view.findViewById(R.id.discussion_refresh);
        list = view.findViewById(R.id.discussion_list);
        input = view.findViewById(R.id.comment_input);
        sendButton = view.findViewById(R.id.comment_send);
        suggestions = view.findViewById(R.id.mention_suggestions);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        sendButton.setOnClickListener(v -> send());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including ones made in code such as clearing the box
                // after sending.
                lookUpMention();
            }
        });
        // Registered before the first fetch, so the result of that fetch reaches this fragment.
        PostRepository.addDiscussionListener(this);
        // Shows at once whatever the repository already holds; the fetch below then asks for the
        // newest page.
        showComments();
        fetch(0, null, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        PostRepository.removeDiscussionListener(this);
        super.onDestroyView();
    }

    /** Pulled down: comments newer than the newest one shown. */
    @Override
    public void onRefresh() {
        DsApiCursors cursors = PostRepository.getCommentCursors(postId, 0);
        // A non-positive afterId means there is no cursor yet, and passing null then asks for the
        // first page again.
        fetch(0, cursors.afterId > 0 ? cursors.afterId : null, null);
    }

    private void loadOlder() {
        DsApiCursors cursors = PostRepository.getCommentCursors(postId, 0);
        // A non-positive beforeId means there is nothing older to load.
        if (!loadingOlder && cursors.beforeId > 0) {
            loadingOlder = true;
            // The current count is the position given to the job, for example 10 after a first
            // page of PAGE_SIZE comments.
            fetch(comments.size(), null, cursors.beforeId);
        }
    }

    private void fetch(int position, Long after, Long before) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(
                new CommentsFetchJob(getContext(), position, postId, 0, after, before, PAGE_SIZE));
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Input that is only whitespace trims to empty and is ignored, leaving the box and the
        // editing state untouched.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (editing != null) {
            // The JSON round trip yields a separate object, so setting the new text leaves the
            // listed comment unchanged until the repository reports the edit.
            DsApiDiscussionComment edited = ApiResponses.getMapper().fromJson(ApiResponses.getMapper().toJson(editing),
                    DsApiDiscussionComment.class);
            edited.commentText = text;
            edited.commentTextWithEntities = text;
            // The comment's current index in the list tells the job which row is edited.
            VoiceStormApp.getInstance().getJobManager().addJobInBackground(
                    new CommentEditJob(getContext(), comments.indexOf(editing), edited, TAG));
        } else {
            DsApiDiscussionComment comment = new DsApiDiscussionComment();
            comment.postId = postId;
            comment.commentText = text;
            comment.commentTextWithEntities = text;
            // Kept only for new comments; a failed edit does not restore any text.
            sentText = text;
            // NEW_COMMENT as the request id lets onDiscussionFailed tell a failed create from
            // other failures.
            VoiceStormApp.getInstance().getJobManager().addJobInBackground(
                    new CommentCreateJob(getContext(), NEW_COMMENT, comment, TAG));
        }
        // setEditing(null) only relabels the button, so the box is cleared separately on the next
        // line.
        setEditing(null);
        input.setText(null);
    }

    private void setEditing(DsApiDiscussionComment comment) {
        editing = comment;
        sendButton.setText(comment != null ? R.string.comment_save : R.string.comment_send);
        if (comment != null) {
            input.setText(comment.commentText);
            // Puts the cursor at the end, so further typing appends to the loaded text.
            input.setSelection(input.length());
        }
    }

    /** Offers users for the "@name" that the cursor is in. */
    private void lookUpMention() {
        String token = mentionAtCursor();
        // Old suggestions are hidden on every change, so a finished or abandoned mention leaves
        // none behind.
        suggestions.removeAllViews();
        suggestions.setVisibility(View.GONE);
        // Needs at least one character after the @: "@" alone sends nothing, while "@jo" sends a
        // query.
        if (token != null && token.length() > 1) {
            VoiceStormApp.getInstance().getJobManager().addJobInBackground(new CommentMentionTypeAheadJob(getActivity(),
                    TAG, new QueryToken(token), createCallback("onMentionResults")));
        }
    }

    private String mentionAtCursor() {
        int end = input.getSelectionEnd();
        String text = input.getText().toString();
        // getSelectionEnd is -1 when there is no selection, and such a cursor yields no mention.
        if (end < 0 || end > text.length()) {
            return null;
        }
        int start = end;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        String word = text.substring(start, end);
        return word.startsWith("@") ? word : null;
    }

    @CallbackKeep
    private void onMentionResults(QueryToken query, List<DsApiTypeAheadResult> results) {
        // Drops results that arrive after the view is gone or after the word under the cursor has
        // changed. A reply for "@jo" is ignored once the user has typed "@joe".
        if (getView() == null || !query.getTokenString().equals(mentionAtCursor()) || results == null) {
            return;
        }
        suggestions.removeAllViews();
        for (DsApiTypeAheadResult result : results) {
            TextView row = ViewUtils.createTextView(getContext(), result.name);
            row.setOnClickListener(v -> insertMention(query.getTokenString(), result.name));
            suggestions.addView(row);
        }
        suggestions.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void insertMention(String token, String name) {
        int end = input.getSelectionEnd();
        // Replaces the token that ends at the cursor with @name and a space. For token "@jo",
        // cursor 6 and name "Jo Lee", characters 3 to 6 become "@Jo Lee ". The replace fires
        // afterTextChanged, so lookUpMention runs again and clears the shown suggestions first.
        input.getText().replace(end - token.length(), end, "@" + name + " ");
    }

    private void showComments() {
        comments.clear();
        comments.addAll(PostRepository.getComments(postId, 0));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDiscussionChanged(String changedPostId) {
        if (postId.equals(changedPostId) && list != null) {
            // Any change ends a pending older-page load and the pull-down spinner.
            loadingOlder = false;
            refreshLayout.setRefreshing(false);
            showComments();
        }
    }

    @Override
    public void onDiscussionFailed(String failedPostId, int requestId, DsApiError error) {
        if (!postId.equals(failedPostId) || list == null) {
            return;
        }
        loadingOlder = false;
        refreshLayout.setRefreshing(false);
        // Restores the sent text only for a failed create and only if the box is still empty, so
        // anything typed since is not overwritten.
        if (requestId == NEW_COMMENT && sentText != null && input.length() == 0) {
            input.setText(sentText);
        }
        // A failed create gets the comment_post_error message; other failures pass null for it.
        showApiError(false, requestId == NEW_COMMENT ? getString(R.string.comment_post_error) : null, null, error);
    }

    private void onCommentLongClick(DsApiDiscussionComment comment) {
        // Only the author's own comment, matched by user id against the current user, opens the
        // menu.
        boolean own = comment.creatorInfo != null && comment.creatorInfo.userId == DsApiCurrentUser.getInstance().getUserId();
        // A null status also fails this check, so such a comment cannot be edited or deleted here,
        // even though the adapter shows its text.
        if (!own || comment.getVisibilityStatus() != DsApiEnums.CommentVisibilityStatus.Visible) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setItems(new CharSequence[]{getString(R.string.comment_edit), getString(R.string.comment_delete)}, (dialog, which) -> {
                    if (which == 0) {
                        setEditing(comment);
                    } else {
                        // Item 0 is edit and any other item is delete. The index is read from the
                        // list at the moment the item is chosen.
                        VoiceStormApp.getInstance().getJobManager().addJobInBackground(
                                new CommentDeleteJob(getContext(), comments.indexOf(comment), comment));
                    }
                })
                .show();
    }

    private class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews of a single view type. The holder is an anonymous subclass
            // because ViewHolder is abstract.
            TextView row = ViewUtils.createTextView(parent.getContext(), null);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DsApiDiscussionComment comment = comments.get(position);
            String author = comment.creatorInfo != null ? comment.creatorInfo.displayName : null;
            // A null status counts as visible. Any other status that is not Visible shows the
            // deleted text instead of the author and comment.
            boolean deleted = comment.getVisibilityStatus() != null
                    && comment.getVisibilityStatus() != DsApiEnums.CommentVisibilityStatus.Visible;
            ((TextView) holder.itemView).setText(deleted ? getString(R.string.comment_deleted)
                    : getString(R.string.comment_line, author, comment.commentText));
            // Returning true consumes the long press, so no click follows it.
            holder.itemView.setOnLongClickListener(v -> {
                onCommentLongClick(comment);
                return true;
            });
            // Binding the last row asks for an older page; loadOlder itself skips repeat requests
            // and stops at the end of the history.
            if (position == comments.size() - 1) {
                loadOlder();
            }
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
