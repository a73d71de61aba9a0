/*
 * Keeps in-memory leaderboard data for the app: the list of leaderboards, the paged ranking list
 * of each leaderboard, and each user's rank per leaderboard. Public methods either read the three
 * ExpiringMap caches or queue a background fetch task on the app's job manager. The tasks write
 * their results back through the static access methods: they fill the caches and post to the
 * LiveData fields, and callers receive fetched data by observing those fields. All state is static
 * and shared by the single INSTANCE.
 */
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

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LeaderBoardRepository extends ResettableSingleton {
   public static final LeaderBoardRepository INSTANCE;
   /**
    * Offset of the next rankings page. RankingsFetchTask reads it when its request runs and sets
    * it from the response's next value after each successful page. One value serves every
    * leaderboard, so paging two leaderboards at once shares it.
    */
   private static int pos;
   /**
    * LiveData channels that the fetch tasks fill from background threads through postValue: user
    * ranks, one leaderboard's rankings, the ids of changed leaderboards, and request errors.
    */
   private static final MutableLiveData<List<DsApiUserLeaderboardMember>> userRankInLeaderBoards;
   private static final MutableLiveData<List<DsApiLeaderboardUser>> leaderBoardUsersRank;
   private static final MutableLiveData<Set<Long>> leaderBoardIdSet;
   private static final MutableLiveData<DsApiError> error;
   /**
    * Leaderboards and their ranking lists are cached by leaderboard id. User ranks are cached by
    * user id, each entry being a map from leaderboard id to that user's member.
    */
   private static ExpiringMap<Long, DsApiLeaderboard> leaderBoardMapCache = new ExpiringMap<>();
   private static ExpiringMap<Long, List<DsApiLeaderboardUser>> leaderBoardUserRankMapCache = new ExpiringMap<>();
   private static ExpiringMap<Long, Map<Long, DsApiUserLeaderboardMember>> userRankingsMapCache = new ExpiringMap<>();

   private LeaderBoardRepository() {
   }

   /**
    * Empties all three caches, so isLeaderBoardsEmpty returns true until LeaderboardsFetchTask
    * stores a new response.
    */
   public final void resetCache() {
      leaderBoardMapCache.clear();
      leaderBoardUserRankMapCache.clear();
      userRankingsMapCache.clear();
   }

   /**
    * The fetch helpers only queue a job and return at once; results arrive later through the
    * caches and LiveData fields.
    */
   private final void fetchUserRankings(long userId) {
      VoiceStormApp.getAppContext().getJobManager().addJobInBackground(new UserRankingsFetchTask(userId));
   }

   private final void fetchLeaderboards(Long userId) {
      VoiceStormApp.getAppContext().getJobManager().addJobInBackground(new LeaderboardsFetchTask(userId));
   }

   private final void fetchLeaderboardRankings(long leaderboardId, boolean isFetchMore) {
      VoiceStormApp.getAppContext().getJobManager().addJobInBackground(new RankingsFetchTask(leaderboardId, isFetchMore));
   }

   /**
    * Copies the cached leaderboards into a new list sorted by ascending id, so callers can reorder
    * it without touching the cache. The list is empty if nothing is cached.
    */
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

   /**
    * On a cache hit it returns the cached rankings. On a miss it queues a fresh first-page fetch,
    * which resets pos to 0, and returns null, so the caller must observe getLeaderboardUsersRank
    * for the result.
    */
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

   /**
    * Null until UserRankingsFetchTask has stored a map for this user.
    */
   public final Map<Long, DsApiUserLeaderboardMember> getUserRankInAllLeaderboardMap(long userId) {
      return userRankingsMapCache.getItem(userId);
   }

   public final boolean isLeaderBoardsEmpty() {
      return leaderBoardMapCache.isEmpty();
   }

   /**
    * Returns nothing; it queues the leaderboard list fetch, and a non-null userId also leads to
    * that user's rankings fetch.
    */
   public final void getLeaderboards(Long userId) {
      fetchLeaderboards(userId);
   }

   public final void refreshLeaderBoardRank(long leaderboardId, boolean isFetchMore) {
      // A position of 0 means there is no further page to load; a fetch-more also needs the
      // earlier pages of this leaderboard in the cache
      if (isFetchMore && (pos == 0 || leaderBoardUserRankMapCache.getItem(leaderboardId) == null)) {
         return;
      }

      // A fresh load restarts paging at offset 0 before the job is queued, because the job reads
      // pos only when it runs.
      if (!isFetchMore) {
         pos = 0;
      }

      fetchLeaderboardRankings(leaderboardId, isFetchMore);
   }

   /**
    * Looks up the user's map first, then the leaderboard within it; the result is null when either
    * the user or that leaderboard is absent.
    */
   public final DsApiUserLeaderboardMember getUserRankInSelectedLeaderboard(long leaderboardId, long userId) {
      DsApiUserLeaderboardMember member;
      if (userRankingsMapCache.getItem(userId) != null) {
         member = userRankingsMapCache.getItem(userId).get(leaderboardId);
      } else {
         member = null;
      }

      return member;
   }

   /**
    * Resets the three ExpiringMap instances through their own reset; the LiveData values and pos
    * are left unchanged.
    */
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

   /**
    * Lets LeaderboardsFetchTask queue the user rankings fetch after its own request.
    */
   public static final void accessFetchUserRankings(LeaderBoardRepository repository, long userId) {
      repository.fetchUserRankings(userId);
   }

   /**
    * Called by RankingsFetchTask with the response's next offset; a value of 0 stops further
    * fetch-more calls in refreshLeaderBoardRank.
    */
   public static final void accessSetPos(LeaderBoardRepository repository, int pos) {
      LeaderBoardRepository.pos = pos;
   }

   static {
      // The LiveData fields start with no value, so observers see nothing until a task posts.
      INSTANCE = new LeaderBoardRepository();
      userRankInLeaderBoards = new MutableLiveData<>();
      leaderBoardUsersRank = new MutableLiveData<>();
      leaderBoardIdSet = new MutableLiveData<>();
      error = new MutableLiveData<>();
   }
}
