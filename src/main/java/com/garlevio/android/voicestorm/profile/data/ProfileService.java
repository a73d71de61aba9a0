package com.garlevio.android.voicestorm.profile.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiMethods;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * Loads the user and the profile that the profile screen shows, through the API methods of the
 * profile component factory, on the app's job queue. Results and the error of a failed load are
 * handed on as process-wide LiveData; loaded profiles stay in the profile cache.
 */
public final class ProfileService extends ResettableSingleton {

    public static final ProfileService INSTANCE = new ProfileService(DefaultProfileComponentFactory.INSTANCE);

    private final DsApiMethods methods;
    private final ExpiringMap<Long, DsApiProfile> profileCache = new ExpiringMap<>();
    private final MutableLiveData<DsApiUser> selectedUser = new MutableLiveData<>();
    private final MutableLiveData<DsApiProfile> selectedUserProfile = new MutableLiveData<>();
    private final MutableLiveData<DsApiError> profileError = new MutableLiveData<>();

    private ProfileService(ProfileComponentFactory factory) {
        methods = factory.createMethods();
    }

    public LiveData<DsApiUser> getSelectedUserLiveData() {
        return selectedUser;
    }

    public LiveData<DsApiProfile> getSelectedUserProfileLiveData() {
        return selectedUserProfile;
    }

    /** The error of the last failed load; null again when a new load starts. */
    public LiveData<DsApiError> getProfileError() {
        return profileError;
    }

    public ExpiringMap<Long, DsApiProfile> getProfileCache() {
        return profileCache;
    }

    /** Loads the signed-in user, who then also replaces the session's user. */
    public void refreshCurrentUser() {
        load(new Load<DsApiUser>() {
            @Override
            public DsApiResponse<DsApiUser> performRequest() {
                return methods.getCurrentUser();
            }

            @Override
            protected void onSuccess() {
                DsApiCurrentUser.getInstance().setUser(result);
                selectedUser.setValue(result);
            }
        });
    }

    public void refreshSelectedUser(long userId) {
        load(new Load<DsApiUser>() {
            @Override
            public DsApiResponse<DsApiUser> performRequest() {
                return methods.getUser(userId);
            }

            @Override
            protected void onSuccess() {
                selectedUser.setValue(result);
            }
        });
    }

    public void refreshSelectedUserProfile(long userId) {
        load(new Load<DsApiProfile>() {
            @Override
            public DsApiResponse<DsApiProfile> performRequest() {
                return methods.getUserProfile(userId);
            }

            @Override
            protected void onSuccess() {
                profileCache.put(userId, result);
                selectedUserProfile.setValue(result);
            }
        });
    }

    /** Called on the main thread, as the screens' view models do. */
    private void load(Load<?> job) {
        profileError.setValue(null);
        VoiceStormApp.getAppContext().getJobManager().addJobInBackground(job);
    }

    @Override
    public void reset() {
        profileCache.reset();
    }

    /** A load whose failure is posted as the profile error (an empty error when none came back). */
    private abstract class Load<T> extends ApiJob<T> {
        @Override
        protected void onFailure() {
            profileError.setValue(getFailure() != null ? getFailure() : new DsApiError());
        }
    }
}
