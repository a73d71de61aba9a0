/*
 * Background job that fetches the full leaderboard list, replaces LeaderBoardRepository's
 * leaderboard cache with it, and posts the ids of leaderboards that are new or changed. When built
 * with a user id, it also queues UserRankingsFetchTask from inside performRequest, after the list
 * request returns and whether or not that request failed. Failures post the response error to the
 * repository's error LiveData.
 */
package com.garlevio.android.voicestorm.leaderboard;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class LeaderboardsFetchTask extends ApiJob<DsApiLeaderboardList> {
   /**
    * Null means no user rankings fetch is queued.
    */
   final Long userId;

   @Override
   public DsApiResponse<DsApiLeaderboardList> performRequest() {
      DsApiResponse<DsApiLeaderboardList> leaderboardsResponse = BroadcastRequests.getLeaderboards();
      ApiResponses.logResponse("LeaderBoardRepository", "getLeaderboards", leaderboardsResponse);
      if (userId != null) {
         LeaderBoardRepository.accessFetchUserRankings(LeaderBoardRepository.INSTANCE, userId.longValue());
      }

      return leaderboardsResponse;
   }

   @Override
   protected void onFailure() {
      LeaderBoardRepository.accessError(LeaderBoardRepository.INSTANCE).postValue(this.getResponse().error);
   }

   @Override
   protected void onSuccess() {
      Set<Long> changedIds = new HashSet<>();
      Set cachedIds = LeaderBoardRepository.accessLeaderBoardMapCache(LeaderBoardRepository.INSTANCE).keySet();
      Set<Long> fetchedIds = this.response.result.leaderboards.keySet();
      // Compares the key sets both ways, and modified dates are checked only when cache and
      // response hold exactly the same ids; otherwise every id in the response is reported. For
      // example, cache {1,2} with response {1,2,3} reports {1,2,3}, and cache {1,2,3} with
      // response {2,3} reports {2,3}.
      if (cachedIds.containsAll(fetchedIds)) {
         Set<Long> responseIds = this.response.result.leaderboards.keySet();
         Set currentIds = LeaderBoardRepository.accessLeaderBoardMapCache(LeaderBoardRepository.INSTANCE).keySet();
         if (responseIds.containsAll(currentIds)) {
            // Same leaderboards as cached: report only those modified since
            for (Long leaderboardId : (Set<Long>)LeaderBoardRepository.accessLeaderBoardMapCache(LeaderBoardRepository.INSTANCE).keySet()) {
               Date modifiedDate = ((DsApiLeaderboard)LeaderBoardRepository.accessLeaderBoardMapCache(LeaderBoardRepository.INSTANCE).getItem(leaderboardId)).modifiedDate;
               DsApiLeaderboard latest = this.response.result.leaderboards.get(leaderboardId);
               // Only a strictly later date in the response marks the id as changed; equal dates
               // report nothing.
               if (modifiedDate.before(latest.modifiedDate)) {
                  changedIds.add(leaderboardId);
               }
            }
         } else {
            changedIds.addAll(this.response.result.leaderboards.keySet());
         }
      } else {
         changedIds.addAll(this.response.result.leaderboards.keySet());
      }

      // Replaces the cache wholesale, so leaderboards missing from the response drop out; the
      // change set was already computed from the old contents.
      LeaderBoardRepository.accessLeaderBoardMapCache(LeaderBoardRepository.INSTANCE).clear();
      LeaderBoardRepository.accessLeaderBoardMapCache(LeaderBoardRepository.INSTANCE).putAll(this.response.result.leaderboards);
      LeaderBoardRepository.accessLeaderBoardIdSet(LeaderBoardRepository.INSTANCE).postValue(changedIds);
   }

   LeaderboardsFetchTask(Long userId) {
      this.userId = userId;
   }
}
