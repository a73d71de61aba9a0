/*
 * Holds the state of a new conversation shared by the activity's fragments: the manager-checkbox
 * flag, the attached post id kept as query text, and the recipient ids and email addresses
 * gathered at submit. On construction it registers with the DataRepository singleton as response
 * listener and conversation-store observer, and onCleared unregisters both. sendMessage posts with
 * a fixed request token, and repository callbacks that carry that token go to the single
 * SendCallback: conversation events through onItemChanged, responses through onResult.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.job.TypeAheadJob;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.ArrayList;
import java.util.List;

public class NewMessageViewModel extends AndroidViewModel
        implements DataRepository.ResponseListener, ObservableStore.ItemObserver<DsApiConversation> {
    private SendCallback callback;
    private MutableLiveData<Boolean> sendingState = new MutableLiveData<>(false);
    /**
     * Despite its name, this holds the attached post's id, or null when no post is attached.
     */
    private MutableLiveData<String> queryText = new MutableLiveData<>();
    private DataRepository repository;
    private DsApiEnums.ConversationTypeEnum conversationType;
    private List<Long> recipientIds;
    /**
     * Created on the first Email result, so it is passed as null when no email recipient was
     * added.
     */
    private List<String> emailAddresses;

    public NewMessageViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance();
        repository.addListener(this);
        repository.getConversations().addObserver(this);
        recipientIds = new ArrayList<>();
        conversationType = DsApiEnums.ConversationTypeEnum.MemberToMember;
    }

    /**
     * A result counts as email-only when its id equals its email, meaning the address was not
     * matched to a user.
     */
    private static boolean isEmailOnly(DsApiTypeAheadResult result) {
        return result.getType() == DsApiEnums.SearchRequestResponseType.Email
                && ObjectUtils.areEqual(result.id, result.email);
    }

    public static boolean isMemberMessagingEnabled() {
        return DsApiSettings.getInstance().getCommunitySettings().enableMemberToMemberMessages;
    }

    /**
     * The manager is kept on the repository singleton, not on this view model.
     */
    void addManager(DsApiUser manager) {
        this.repository.setUser(manager);
    }

    DsApiUser currentManager() {
        return this.repository.getUser();
    }

    public LiveData<Boolean> sendingLiveData() {
        return sendingState;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.getConversations().removeObserver(this);
        repository.removeListener(this);
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    void setQueryText(String queryText) {
        this.queryText.setValue(queryText);
    }

    public void setSending(boolean isSending) {
        // postValue delivers the value later on the main thread, so a getValue call right after
        // this may still return the old value.
        sendingState.postValue(isSending);
    }

    public String getQueryText() {
        return queryText.getValue();
    }

    /**
     * Mutates the result in place. The id becomes the decimal string of its hashCode, so later
     * Long.parseLong calls succeed. A second call does nothing because the id no longer equals the
     * email.
     */
    static void normalizeEmail(DsApiTypeAheadResult result) {
        if (isEmailOnly(result)) {
            result.id = String.valueOf(result.id.hashCode());
            result.name = result.email;
        }
    }

    public List<DsApiTypeAheadResult> filterResults(
            ArrayList<DsApiTypeAheadResult> items) {
        DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
        DsApiUser manager = currentManager();
        // Zero stands in as the id when there is no current user or no manager.
        return excludeIds(items,
                (currentUser != null) ? currentUser.getUserId() : 0L,
                (manager != null) ? manager.id : 0L);
    }

    private List<DsApiTypeAheadResult> excludeIds(List<DsApiTypeAheadResult> items,
                                                  long currentUserId, long managerId) {
        List<DsApiTypeAheadResult> filtered = new ArrayList<>(items.size());
        for (DsApiTypeAheadResult item : items) {
            if (isEmailOnly(item)) {
                filtered.add(item);
                continue;
            }
            // Every result that is not email-only must have a numeric id; otherwise Long.parseLong
            // throws NumberFormatException.
            long userId = Long.parseLong(item.id);
            if (userId != currentUserId && userId != managerId) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    void addUserId(DsApiUser user) {
        recipientIds.add(user.id);
    }

    void addResult(DsApiTypeAheadResult result) {
        // Result types other than Email and User are ignored.
        switch (result.getType()) {
            case Email:
                if (emailAddresses == null) {
                    emailAddresses = new ArrayList<>();
                }
                emailAddresses.add(result.email);
                break;
            case User:
                recipientIds.add(Long.parseLong(result.id));
                break;
        }
    }

    void observeQueryText(LifecycleOwner lifecycleOwner, Observer<String> observer) {
        queryText.observe(lifecycleOwner, observer);
    }

    public void search(String text, TypeAheadJob.ResultListener listener) {
        repository.searchByEmail(text, listener);
    }

    public void sendMessage(@NonNull String message) {
        // The request token must match the value checked in onResult and onItemChanged, or the
        // callback never fires.
        repository.postConversation(234234632,
                conversationType, message, queryText.getValue(), null,
                15, recipientIds, emailAddresses, true);
    }

    int pageSize() {
        // Serves both as the recipient selection cap and as the base of the remaining-count
        // display.
        return 50;
    }

    public String getSearchText() {
        return queryText.getValue();
    }

    @Override
    public void onResult(int requestToken, DsApiResponse response, Object data) {
        // Every response carrying the send token is reported through onSendError.
        if (requestToken == 234234632) {
            callback.onSendError(response, null);
        }
    }

    @Override
    public void onItemChanged(int requestToken, int status, @NonNull DsApiConversation message, Object data) {
        // Only conversation events for this send token are reported; events for other requests are
        // ignored.
        if ((status == DataRepository.CONVERSATION_POSTED || status == 6)
                && requestToken == 234234632) {
            //noinspection ConstantConditions
            callback.onSendSuccess(message);
        }
    }

    @Override
    public void onItemsChanged(int status, @NonNull List<DsApiConversation> items, Object data) {
    }

    public interface SendCallback {
        void onSendSuccess(@NonNull DsApiConversation conversation);

        void onSendError(@NonNull DsApiResponse response, @Nullable Runnable action);
    }
}
