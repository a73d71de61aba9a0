/*
 * Keeps one shared instance holding the messaging state, which screens reach through getInstance.
 * postConversation runs a background ApiJob. On success the job puts the conversation in the
 * ObservableStore under its id, then notifies observers with the caller's token and
 * CONVERSATION_POSTED. On failure it passes the token and the response to every ResponseListener.
 * Callers compare the token to pick out their own requests. reset empties the store, drops all
 * listeners and forgets the user.
 */
package com.garlevio.android.voicestorm.messaging;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.job.TypeAheadJob;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's messaging data: the conversations the server handed back (their store tells
 * its observers of each one, with the token of the request), the user's manager once loaded, and
 * the recipient search. A request that fails goes to the ResponseListeners with its token instead.
 */
public class DataRepository extends ResettableSingleton {

    /** Status of a conversation that the server handed back for a request. */
    public static final int CONVERSATION_POSTED = 0;

    /**
     * Created on the first getInstance call and kept afterwards; reset clears its contents but
     * keeps the instance.
     */
    private static DataRepository instance;

    /**
     * Copy-on-write, so onFailure can loop over the listeners while screens add or remove
     * themselves.
     */
    private final List<ResponseListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by conversationId.
     */
    private final ObservableStore<String, DsApiConversation> conversations = new ObservableStore<>();
    private DsApiUser user;

    public interface ResponseListener {
        /** A request made with requestToken failed. */
        void onResult(int requestToken, DsApiResponse response, Object data);
    }

    /**
     * Synchronized so that threads racing on the first call all get the same instance.
     */
    public static synchronized DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    public void addListener(ResponseListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

    public ObservableStore<String, DsApiConversation> getConversations() {
        return conversations;
    }

    /** The user's manager. */
    public synchronized void setUser(DsApiUser user) {
        // Guarded by the instance lock, as are getUser and reset.
        this.user = user;
    }

    public synchronized DsApiUser getUser() {
        return user;
    }

    /** Searches users and email addresses; listener gets the response. */
    public void searchByEmail(String text, TypeAheadJob.ResultListener listener) {
        // The search runs through TypeAheadJob with the Email response type; the repository keeps
        // none of its results.
        TypeAheadJob.startWithListener(text, listener, DsApiEnums.SearchRequestResponseType.Email);
    }

    /**
     * Posts a message to the users and email addresses given, with the post attached when postId is
     * set; the conversation comes back with its last messageCount messages.
     */
    public void postConversation(int requestToken, DsApiEnums.ConversationTypeEnum type, String messageText,
                                 String postId, String subject, int messageCount, List<Long> userIds,
                                 List<String> emails, boolean includeParticipants) {
        VoiceStormApp.getInstance().getJobManager().addJobInBackground(new ApiJob<DsApiConversation>() {
            @Override
            public DsApiResponse<DsApiConversation> performRequest() {
                // The job captures the method's parameters and sends them when it runs in the
                // background.
                DsApiResponse<DsApiConversation> response = BroadcastRequests.postConversation(type, messageText,
                        postId, subject, messageCount, userIds, emails, includeParticipants);
                // Every response, success or failure, is logged under this tag before it is
                // returned.
                ApiResponses.logResponse("DataRepository", "postConversation", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                // The store is updated before observers are told, so an observer that reads the
                // store already finds the new conversation.
                conversations.put(result.conversationId, result);
                conversations.notifyItemChanged(requestToken, CONVERSATION_POSTED, result, null);
            }

            @Override
            protected void onFailure() {
                for (ResponseListener listener : listeners) {
                    // Every listener hears every failure, so each one must check the token to know
                    // whether the request was its own.
                    listener.onResult(requestToken, getResponse(), null);
                }
            }
        });
    }

    /** The id of the conversation with the community managers, when the store holds it. */
    public String getManagerConversationId() {
        // Returns the first ManagerToMember conversation in the store's iteration order, or null
        // when there is none, such as before any conversation has been loaded.
        for (DsApiConversation conversation : conversations.values()) {
            if (conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
                return conversation.conversationId;
            }
        }
        return null;
    }

    @Override
    public synchronized void reset() {
        conversations.reset();
        // After a reset, a listener must register again to hear about failures.
        listeners.clear();
        user = null;
    }
}
