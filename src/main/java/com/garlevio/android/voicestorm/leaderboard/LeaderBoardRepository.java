package com.garlevio.android.voicestorm.leaderboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Metadata(
   d1 = "\0`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\"\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u000e\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u000b0\rJ\f\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00050\u0018J\u0010\u0010\u0019\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\u001a\u001a\u00020\bJ\u0012\u0010\u001b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u0004J\u0016\u0010\u001c\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010\r2\u0006\u0010\u001a\u001a\u00020\bJ\u0018\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001f\u001a\u00020 H\u0002J\u0012\u0010!\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\u0004J\u0017\u0010\"\u001a\u00020\u001e2\b\u0010#\u001a\u0004\u0018\u00010\bH\u0002\u00a2\u0006\u0002\u0010$J\u001c\u0010%\u001a\u0010\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u00152\u0006\u0010#\u001a\u00020\bJ\u0012\u0010&\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\r0\u0004J\u0018\u0010'\u001a\u0004\u0018\u00010\u00132\u0006\u0010\u001a\u001a\u00020\b2\u0006\u0010#\u001a\u00020\bJ\u0010\u0010(\u001a\u00020\u001e2\u0006\u0010#\u001a\u00020\bH\u0002J\u0006\u0010)\u001a\u00020 J\b\u0010*\u001a\u00020\u001eH\u0016J\u0016\u0010+\u001a\u00020\u001e2\u0006\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001f\u001a\u00020 J\u0015\u0010,\u001a\u00020\u001e2\b\u0010#\u001a\u0004\u0018\u00010\b\u00a2\u0006\u0002\u0010$J\u0006\u0010-\u001a\u00020\u001eR\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0006\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000b0\nX\u0082\u000e\u00a2\u0006\u0002\n\0R \u0010\f\u001a\u0014\u0012\u0004\u0012\u00020\b\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0012\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\r0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R&\u0010\u0014\u001a\u001a\u0012\u0004\u0012\u00020\b\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u00130\u00150\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006.",
   d2 = {"Lcom/garlevio/android/voicestorm/leaderboard/LeaderBoardRepository;", "Lcom/garlevio/android/voicestorm/BaseDataRepository;", "()V", "error", "Landroidx/lifecycle/MutableLiveData;", "Lcom/garlevio/dsapi/v1/DsApiError;", "leaderBoardIdSet", "", "", "leaderBoardMapCache", "Lcom/garlevio/android/voicestorm/messaging/MemoryCache$MapCacheItem;", "Lcom/garlevio/dsapi/v1/type/DsApiLeaderboard;", "leaderBoardUserRankMapCache", "", "Lcom/garlevio/dsapi/v1/type/DsApiLeaderboardUser;", "leaderBoardUsersRank", "pos", "", "userRankInLeaderBoards", "Lcom/garlevio/dsapi/v1/type/DsApiUserLeaderboardMember;", "userRankingsMapCache", "", "getAllLeaderboards", "getErrorLiveData", "Landroidx/lifecycle/LiveData;", "getLeaderboard", "leaderboardId", "getLeaderboardIdChangeSet", "getLeaderboardRanking", "getLeaderboardRankings", "", "isFetchMore", "", "getLeaderboardUsersRank", "getLeaderboards", "userId", "(Ljava/lang/Long;)V", "getUserRankInAllLeaderboardMap", "getUserRankInLeaderboards", "getUserRankInSelectedLeaderboard", "getUserRankings", "isLeaderBoardsEmpty", "onDestroy", "refreshLeaderBoardRank", "refreshLeaderboards", "resetCache", "VoiceStorm_customWebConnectRelease"},
   mv = {1, 1, 15}
)
public final class LeaderBoardRepository extends ResettableSingleton {
   public static final LeaderBoardRepository INSTANCE;
   private static int pos;
   private static final MutableLiveData<List<DsApiUserLeaderboardMember>> userRankInLeaderBoards;
   private static final MutableLiveData<List<DsApiLeaderboardUser>> leaderBoardUsersRank;
   private static final MutableLiveData<Set<Long>> leaderBoardIdSet;
   private static final MutableLiveData<DsApiError> error;
   private static ExpiringMap<Long, DsApiLeaderboard> leaderBoardMapCache = new ExpiringMap<>();
   private static ExpiringMap<Long, List<DsApiLeaderboardUser>> leaderBoardUserRankMapCache = new ExpiringMap<>();
   private static ExpiringMap<Long, Map<Long, DsApiUserLeaderboardMember>> userRankingsMapCache = new ExpiringMap<>();

   private LeaderBoardRepository() {
   }

   public final void resetCache() {
      leaderBoardMapCache.clear();
      leaderBoardUserRankMapCache.clear();
      userRankingsMapCache.clear();
   }

   private final void fetchUserRankings(long userId) {
      VoiceStormApp.getAppContext().getJobManager().addJobInBackground(new UserRankingsFetchTask(userId));
   }

   private final void fetchLeaderboards(Long userId) {
      VoiceStormApp.getAppContext().getJobManager().addJobInBackground(new LeaderboardsFetchTask(userId));
   }

   private final void fetchLeaderboardRankings(long leaderboardId, boolean isFetchMore) {
      VoiceStormApp.getAppContext().getJobManager().addJobInBackground(new RankingsFetchTask(leaderboardId, isFetchMore));
   }

   public final List<DsApiLeaderboard> getAllLeaderboards() {
      List<DsApiLeaderboard> leaderboards = new ArrayList<>(leaderBoardMapCache.values());
      CollectionsKt.sortWith(leaderboards, LeaderboardIdComparator.INSTANCE);
      return leaderboards;
   }

   public final LiveData<DsApiError> getErrorLiveData() {
      return error;
   }

   public final MutableLiveData<Set<Long>> getLeaderboardIdChangeSet() {
      return leaderBoardIdSet;
   }

   public final List<DsApiLeaderboardUser> getLeaderboardRankings(long leaderboardId) {
      List<DsApiLeaderboardUser> rankings;
      if (leaderBoardUserRankMapCache.getItem(leaderboardId) == null) {
         refreshLeaderBoardRank(leaderboardId, false);
         rankings = null;
      } else {
         rankings = leaderBoardUserRankMapCache.getItem(leaderboardId);
      }

      return rankings;
   }

   public final MutableLiveData<List<DsApiLeaderboardUser>> getLeaderboardUsersRank() {
      return leaderBoardUsersRank;
   }

   public final DsApiLeaderboard getLeaderboard(long leaderboardId) {
      return leaderBoardMapCache.getItem(leaderboardId);
   }

   public final MutableLiveData<List<DsApiUserLeaderboardMember>> getUserRankInLeaderboards() {
      return userRankInLeaderBoards;
   }

   public final Map<Long, DsApiUserLeaderboardMember> getUserRankInAllLeaderboardMap(long userId) {
      return userRankingsMapCache.getItem(userId);
   }

   public final boolean isLeaderBoardsEmpty() {
      return leaderBoardMapCache.isEmpty();
   }

   public final void getLeaderboards(Long userId) {
      fetchLeaderboards(userId);
   }

   public final void refreshLeaderBoardRank(long leaderboardId, boolean isFetchMore) {
      // A position of 0 means there is no further page to load; a fetch-more also needs the
      // earlier pages of this leaderboard in the cache
      if (isFetchMore && (pos == 0 || leaderBoardUserRankMapCache.getItem(leaderboardId) == null)) {
         return;
      }

      if (!isFetchMore) {
         pos = 0;
      }

      fetchLeaderboardRankings(leaderboardId, isFetchMore);
   }

   public final DsApiUserLeaderboardMember getUserRankInSelectedLeaderboard(long leaderboardId, long userId) {
      DsApiUserLeaderboardMember member;
      if (userRankingsMapCache.getItem(userId) != null) {
         member = userRankingsMapCache.getItem(userId).get(leaderboardId);
      } else {
         member = null;
      }

      return member;
   }

   @Override
   public void reset() {
      leaderBoardMapCache.reset();
      leaderBoardUserRankMapCache.reset();
      userRankingsMapCache.reset();
   }

   // Accessors used by the fetch tasks
   public static final MutableLiveData accessError(LeaderBoardRepository repository) {
      return error;
   }

   public static final MutableLiveData accessLeaderBoardIdSet(LeaderBoardRepository repository) {
      return leaderBoardIdSet;
   }

   public static final ExpiringMap accessLeaderBoardMapCache(LeaderBoardRepository repository) {
      return leaderBoardMapCache;
   }

   public static final ExpiringMap accessLeaderBoardUserRankMapCache(LeaderBoardRepository repository) {
      return leaderBoardUserRankMapCache;
   }

   public static final MutableLiveData accessLeaderBoardUsersRank(LeaderBoardRepository repository) {
      return leaderBoardUsersRank;
   }

   public static final int accessPos(LeaderBoardRepository repository) {
      return pos;
   }

   public static final MutableLiveData accessUserRankInLeaderBoards(LeaderBoardRepository repository) {
      return userRankInLeaderBoards;
   }

   public static final ExpiringMap accessUserRankingsMapCache(LeaderBoardRepository repository) {
      return userRankingsMapCache;
   }

   public static final void accessFetchUserRankings(LeaderBoardRepository repository, long userId) {
      repository.fetchUserRankings(userId);
   }

   public static final void accessSetPos(LeaderBoardRepository repository, int pos) {
      LeaderBoardRepository.pos = pos;
   }

   static {
      INSTANCE = new LeaderBoardRepository();
      userRankInLeaderBoards = new MutableLiveData<>();
      leaderBoardUsersRank = new MutableLiveData<>();
      leaderBoardIdSet = new MutableLiveData<>();
      error = new MutableLiveData<>();
   }
}
