/*
 * Builds the new-conversation screen from a recipient editor with mention tokens, a type-ahead
 * result list, an optional direct-manager row and an embedded MessageBarFragment. Typing in the
 * recipient editor schedules a search through the activity-scoped NewMessageViewModel. Results
 * come back to onResult, are filtered and shown in the TypeAheadAdapter, and selecting or
 * deselecting a result adds or removes its token. The manager checkbox drives the view model's
 * sending flag, whose observer adds or removes the manager's token. After each change the fragment
 * recounts the remaining slots and asks the bar to recheck its send state through hasContent. On
 * submit it copies the manager and selected results into the view model and sends; success opens
 * the conversation and finishes the activity.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseSelectionAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.DialogUtils;
import com.garlevio.android.voicestorm.broadcast.TypeAheadAdapter;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.databinding.NewMessageBinding;
import com.garlevio.android.voicestorm.job.TypeAheadJob;
import com.garlevio.android.voicestorm.profile.ManagerPickerFragment;
import com.garlevio.android.voicestorm.util.ErrorUtils;
import com.garlevio.android.voicestorm.util.ListUtils;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.appstore.webconnect.R;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.Collections;
import java.util.List;

public class NewMessageFragment extends BaseFragment
        implements BaseSelectionAdapter.AdapterListener,
        TypeAheadAdapter.SelectionListener,
        NewMessageViewModel.SendCallback, TypeAheadJob.ResultListener,
        MessageBarFragment.MessageBarListener,
        MentionsEditText.MentionWatcher,
        SuggestionsVisibilityManager, QueryTokenReceiver {
    public static final String TAG = NewMessageFragment.class.getName();
    private NewMessageBinding binding;
    private NewMessageViewModel viewModel;
    private TypeAheadAdapter adapter;
    /**
     * Holds the most recently scheduled search, so that the next query can cancel it before
     * scheduling a new one.
     */
    private Runnable pendingSearch;
    /**
     * The resolution handed to onSendError; onErrorResult runs it once and then clears it.
     */
    Runnable pendingAction;
    private MessageBarFragment messageBarFragment;

    private void loadManagerRecipient() {
        DsApiUser manager = viewModel.currentManager();
        if (manager != null) {
            showManager(manager);
        } else {
            if (DsApiSettings.getInstance()
                    .getCommunitySettings().enableOrganizationalHierarchy) {
                long managerUserId = DsApiCurrentUser.getInstance()
                        .getUser().managerUserId;
                // A managerUserId of zero or less is treated as having no manager.
                if (0 < managerUserId) {
                    ManagerPickerFragment
                            .Companion.find(getFragmentManager())
                            .loadUser(managerUserId, createCallback("onUserManager"));
                } else {
                    showManager(null);
                }
            } else {
                showManager(null);
            }
        }
    }

    public static NewMessageFragment newInstance() {
        return new NewMessageFragment();
    }

    /**
     * Counts the selected results, adds one when the manager box is checked, and shows how many
     * slots remain of pageSize. For example, 3 selected results plus the manager make 4, so the
     * counter shows 50 - 4 = 46.
     */
    private void updateRecipientCount() {
        int total = adapter.getSelectedResults().size();
        // The LiveData value may be null; null is treated as false.
        Boolean isSelected = viewModel.sendingLiveData().getValue();
        if (isSelected != null && isSelected) {
            total += 1;
        }
        binding.remainingCount.setText(String.valueOf(viewModel.pageSize() - total));
    }

    /**
     * Opens a ManagerToMember conversation list with no conversation id and closes this screen.
     */
    public void openCommunityManagers() {
        ConversationMessageListActivity.start(getHostActivity(),
                getString(R.string.new_message_select_community_managers),
                null, DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
        getHostActivity().finish();
    }

    /**
     * The row is shown only for a manager who is neither suspended nor preregistered, and only
     * while no post is attached (query text is null).
     */
    private void showManager(@Nullable DsApiUser manager) {
        if (isSelectable(manager) && viewModel.getQueryText() == null) {
            binding.managerRow.userItem.setTitle(getString(
                    R.string.new_message_select_direct_manager,
                    manager.displayName));
            binding.managerRow.userItem.setUserId(manager.id);
            binding.managerRow.userItem.setImages(
                    manager.profilePictureImages);
            binding.managerRow.userItem.getRoot().setPadding(0, 0, 0, 0);
            binding.managerRow.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.managerRow.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * The observer of the sending flag. It keeps the manager's token in step with the checkbox,
     * and with no manager it only recounts.
     */
    private void onSendingChanged(boolean isSending) {
        DsApiUser manager = viewModel.currentManager();
        if (manager != null) {
            if (isSending) {
                binding.recipientsEditor.addRecipient(manager);
            } else {
                binding.recipientsEditor.removeRecipient(manager);
            }
        }
        updateRecipientCount();
        // hasContent depends on this flag, so the bar has to recheck its send state.
        messageBarFragment.updateSendState();
    }

    @CallbackKeep
    private void onUserManager(@NonNull DsApiResponse<DsApiUser> response) {
        if (ApiResponses.isSuccessful(response)) {
            DsApiUser manager = response.result;
            viewModel.addManager(manager);
            showManager(manager);
        } else {
            showManager(null);
        }
    }

    /**
     * The bar is disabled first so that repeated sends cannot start; onSendSuccess or onSendError
     * turns it back on.
     */
    @Override
    public void onMessageSubmit(@NonNull String message) {
        messageBarFragment.setSendingEnabled(false);
        Boolean isSending = viewModel.sendingLiveData().getValue();
        if (isSending != null && isSending) {
            // When the box is checked, the manager's id joins the recipient ids before the
            // selected results are added.
            viewModel.addUserId(viewModel.currentManager());
        }
        for (DsApiTypeAheadResult result : adapter.getSelectedResults()) {
            viewModel.addResult(result);
        }
        viewModel.sendMessage(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity, so MessageBarFragment, which uses the same owner, sees the
        // same instance and the same query text.
        viewModel = ViewModelProviders.of(getHostActivity()).get(NewMessageViewModel.class);
        getHostActivity().setTitle(R.string.title_fragment_new_message);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = NewMessageBinding
                .inflate(inflater, container, false);
        ListUtils.setUp(binding.header);
        binding.communityManagersOption.setOnClickListener(v -> openCommunityManagers());
        loadManagerRecipient();
        binding.managerRow.getRoot().setOnClickListener(
                v -> binding.managerRow.checkBox.toggle());
        // The checkbox only writes the view model flag; the manager's token changes later in
        // onSendingChanged, so the flag is the single source for it.
        binding.managerRow.checkBox.setOnCheckedChangeListener((v, isChecked) -> {
            viewModel.setSending(isChecked);
        });
        // Bound to this fragment's lifecycle, so the observer stops once the fragment is
        // destroyed.
        viewModel.sendingLiveData().observe(this, this::onSendingChanged);
        messageBarFragment = MessageBarFragment.newInstance();
        // The listener is set before the bar is committed, because the bar's onViewCreated may
        // already call onPostAttached and hasContent.
        messageBarFragment.setListener(this);
        getFragmentManager().beginTransaction()
                .replace(R.id.message_bar_container, messageBarFragment,
                        MessageBarFragment.TAG)
                .commit();
        // The adapter restores its selection from the saved state; onSaveInstanceState writes that
        // state back.
        adapter = new TypeAheadAdapter(savedInstanceState);
        // The selection cap is pageSize, the same 50 that updateRecipientCount subtracts from.
        adapter.setMaxSelection(viewModel.pageSize());
        adapter.bindFooter(this);
        adapter.setListener(
                (TypeAheadAdapter.SelectionListener) this);
        binding.resultsList.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.resultsList.setAdapter(adapter);
        viewModel.setCallback(this);
        binding.recipientsEditor.setMaxLines(2);
        binding.recipientsEditor.addMentionWatcher(this);
        binding.recipientsEditor.setQueryTokenReceiver(this);
        binding.recipientsEditor.setSuggestionsVisibilityManager(this);
        // The community managers option is hidden while a post id is attached.
        viewModel.observeQueryText(this, postId ->
                binding.communityManagersOption.setVisibility(TextUtils.isEmpty(postId) ? View.VISIBLE : View.GONE));
        updateRecipientCount();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The editor is initialized only once the view hierarchy exists.
        binding.recipientsEditor.initialize();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            adapter.saveState(outState);
        }
    }

    @Override
    public boolean hasContent() {
        Boolean isSendingManager = viewModel.sendingLiveData().getValue();
        // Typed text is not considered here; the bar checks it on its own in canSubmit.
        return (isSendingManager != null && isSendingManager)
                || !adapter.getSelectedResults().isEmpty();
    }

    // Searches after a one second pause in typing
    @Override
    public List<String> onQueryReceived(
            @NonNull QueryToken query) {
        // The previous pending search is cancelled even when the new keywords are blank, so
        // clearing the token also drops a queued search. The empty return value means the mentions
        // library shows no suggestions of its own; results appear through the adapter instead.
        binding.getRoot().removeCallbacks(pendingSearch);
        if (!TextUtils.isEmpty(query.getKeywords().trim())) {
            // The search uses the whole token string, and onResult compares the response against
            // the current token string to discard stale results.
            pendingSearch = () -> viewModel.search(query.getTokenString(), this);
            binding.getRoot().postDelayed(pendingSearch, 1000);
        }
        return Collections.emptyList();
    }

    @Override
    public void onMentionAdded(@NonNull Mentionable mention,
                                        @NonNull String currentToken, int newBeginIndex,
                                        int newEndIndex) {
    }

    @Override
    public void onMentionDeleted(@NonNull Mentionable mention,
                                        @NonNull String currentToken, int oldBeginIndex,
                                        int oldEndIndex) {
        // Assumes every mention in the editor is a RichUserEditorView.UserMention.
        long userId = ((RichUserEditorView.UserMention) mention).getUserId();
        DsApiUser manager = viewModel.currentManager();
        // Deleting the manager's token unchecks the manager through the flag; any other token
        // clears the adapter selection with the same id.
        if (manager != null && userId == manager.id) {
            viewModel.setSending(false);
        } else {
            adapter.deselectById(String.valueOf(userId));
        }
    }

    @Override
    public void onMentionPartiallyDeleted(@NonNull Mentionable mention,
                                        @NonNull String currentToken,
                                        int oldBeginIndex, int oldEndIndex) {
    }

    @Override
    public void onPostAttached(DsApiPost post) {
        viewModel.setQueryText(post != null ? post.postId : null);
    }

    @Override
    public boolean isDisplayingSuggestions() {
        // Reports whether the results list is visible. displaySuggestions is empty, so calls to it
        // never change that visibility.
        return binding.resultsList.getVisibility() == View.VISIBLE;
    }

    @Override
    public void displaySuggestions(boolean visible) {
    }

    @Override
    public void onFooterShown() {
    }

    @Override
    public void onFooterHidden() {
    }

    @Override
    public void onResult(@NonNull String originatingText,
                         @NonNull DsApiResponse<DsApiTypeAhead>
                                 response) {
        if (getContext() == null) { // No-op if we're not attached to a context.
            return;
        }
        if (ApiResponses.isSuccessful(response)) {
            // Results for text that is no longer the current token are ignored. For example, a
            // response for "ann" that arrives after the user has typed "anna" is dropped.
            if (ObjectUtils.areEqual(originatingText, binding.recipientsEditor.getCurrentTokenString())) {
                adapter.setFilterText(getString(R.string.new_message_search_not_found));
                // filterResults removes the current user and the manager from the list.
                adapter.setItems(viewModel.filterResults(response.result.results));
                displaySuggestions(true);
            }
        } else {
            // A failed search goes through the send error path, which also turns the bar back on
            // and may show the error.
            onSendError(response, null);
        }
    }

    /**
     * Suspended and preregistered users are not offered as recipients.
     */
    private static boolean isSelectable(@Nullable DsApiUser user) {
        return user != null
                && user.getStatus() != DsApiEnums.UserStatusEnum.Suspended
                && user.getStatus() != DsApiEnums.UserStatusEnum.Preregistered;
    }

    @Override
    public void onLimitReached(@NonNull TypeAheadAdapter adapter) {
    }

    @Override
    public boolean onBeforeSelect(@NonNull TypeAheadAdapter adapter,
                                  @NonNull DsApiTypeAheadResult result) {
        // An email result that is not whitelisted is refused with an alert, and returning false
        // stops the selection.
        if (result.getType() == DsApiEnums.SearchRequestResponseType.Email && !result.isWhitelisted) {
            DialogUtils.showAlert(getHostActivity(), getString(
                    R.string.new_message_search_email_not_whitelisted,
                    result.email), false);
            return false;
        }
        return true;
    }

    @Override
    public void onSelectionChanged(@NonNull TypeAheadAdapter adapter,
                                   @NonNull DsApiTypeAheadResult result,
                                   boolean selected) {
        // Normalizing first gives an email-only result a numeric id and a display name before its
        // token is created.
        NewMessageViewModel.normalizeEmail(result);
        if (selected) {
            binding.recipientsEditor.addRecipient(result);
            displaySuggestions(true);
        } else {
            binding.recipientsEditor.removeRecipient(result);
        }
        updateRecipientCount();
        messageBarFragment.updateSendState();
    }

    @Override
    public void onSendSuccess(@NonNull DsApiConversation conversation) {
        messageBarFragment.setSendingEnabled(true);
        String text = binding.recipientsEditor.getText().toString();
        // Assumes the editor text is at least two characters long; shorter text makes substring
        // throw.
        String title = text.substring(0, text.length() - 2); // drop the last two characters
        ConversationMessageListActivity.start(getHostActivity(), title,
                conversation.conversationId, conversation.getConversationType(),
                null);
        getHostActivity().finish();
    }

    @Override
    public void onSendError(@NonNull DsApiResponse response,
                            @Nullable Runnable resolution) {
        // The bar is turned back on and the resolution stored. The message is shown only when
        // handleErrors returns false.
        messageBarFragment.setSendingEnabled(true);
        this.pendingAction = resolution;
        if (!handleErrors(true, null, null, new DsApiError[]{response.error})) {
            ViewUtils.showMessage(getHostActivity(),
                    ErrorUtils.getErrorMessage(getHostActivity(), null, new DsApiError[]{response.error}));
        }
    }

    /**
     * Runs the stored resolution at most once and clears it; it returns false either way.
     */
    @Override
    protected boolean onErrorResult(int requestCode, Intent data) {
        super.onErrorResult(requestCode, data);
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
            return false;
        }
        return false;
    }
}
