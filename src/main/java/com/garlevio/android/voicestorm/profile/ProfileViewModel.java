/*
 * Feeds profile and leaderboard data to the UI by delegating to the shared ProfileService and
 * LeaderBoardRepository singletons, so every instance sees the same LiveData streams and caches.
 * The refresh methods start loads whose results later arrive through the LiveData getters.
 * getProfile and getUserRankInAllLeaderboardMap read whatever those singletons hold at the moment
 * of the call. The only state kept here is the selected user, which the caller sets.
 * sortLeaderboards combines the leaderboard list with one user's rank map to build a display
 * order.
 */
package com.garlevio.android.voicestorm.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository;
import com.garlevio.android.voicestorm.profile.data.ProfileService;
import com.garlevio.android.voicestorm.profile.data.SelectedUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ProfileViewModel extends ViewModel {
    private SelectedUser selectedUser;

    public LiveData<DsApiError> getLeaderBoardError() {
        return LeaderBoardRepository.INSTANCE.getErrorLiveData();
    }

    public SelectedUser getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(SelectedUser selectedUser) {
        this.selectedUser = selectedUser;
    }

    public LiveData<DsApiUser> getSelectedUserLiveData() {
        return ProfileService.INSTANCE.getSelectedUserLiveData();
    }

    public LiveData<DsApiProfile> getSelectedUserProfileLiveData() {
        return ProfileService.INSTANCE.getSelectedUserProfileLiveData();
    }

    public LiveData<List<DsApiUserLeaderboardMember>> getUserRankInLeaderBoards() {
        return LeaderBoardRepository.INSTANCE.getUserRankInLeaderboards();
    }
    public boolean isLeaderBoardsEmpty() {
        return LeaderBoardRepository.INSTANCE.isLeaderBoardsEmpty();
    }

    public void refreshCurrentUser() {
        ProfileService.INSTANCE.refreshCurrentUser();
    }

    /**
     * Reads the profile cache only and starts no fetch; call refreshSelectedUserProfile to load or
     * update it.
     */
    public DsApiProfile getProfile(long selectedUserId) {
        return ProfileService.INSTANCE.getProfileCache().getItem(selectedUserId);
    }

    public Map<Long, DsApiUserLeaderboardMember> getUserRankInAllLeaderboardMap(long userId) {
        return LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(userId);
    }

    public LiveData<DsApiError> getProfileError() {
        return ProfileService.INSTANCE.getProfileError();
    }

    public void refreshSelectedUser(long selectedUserId) {
        ProfileService.INSTANCE.refreshSelectedUser(selectedUserId);
    }

    public void refreshSelectedUserProfile(long selectedUserId) {
        ProfileService.INSTANCE.refreshSelectedUserProfile(selectedUserId);
    }

    public List<DsApiLeaderboard> sortLeaderboards(long userId) {
        // Sorting works on this copy, so the repository's own list keeps its order.
        List<DsApiLeaderboard> leaderboards = new ArrayList<>(LeaderBoardRepository.INSTANCE.getAllLeaderboards());
        Map<Long, DsApiUserLeaderboardMember> userRankMap = LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(userId);
        // With no rank map for the user, the list keeps the repository's order. With one, ranked
        // leaderboards move ahead of unranked ones, and each group is sorted by title.
        if (userRankMap != null) {
            CollectionsKt.sortWith(leaderboards, new LeaderboardRankComparator<>(userId, userRankMap));
            return leaderboards;
        }
        return leaderboards;
    }

    public void refreshLeaderBoard(Long selectedUserId) {
        LeaderBoardRepository.INSTANCE.getLeaderboards(selectedUserId);
    }
}
