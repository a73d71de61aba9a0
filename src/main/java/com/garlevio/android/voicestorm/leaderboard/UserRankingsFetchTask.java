/*
 * Background job that fetches a user's rank in each leaderboard. It caches the ranks in the
 * repository, under the user id, as a map from leaderboard id to member, and posts the raw list to
 * the repository's LiveData.
 */
package com.garlevio.android.voicestorm.leaderboard;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards;

import java.util.HashMap;
import java.util.Map;

public final class UserRankingsFetchTask extends ApiJob<DsApiUserLeaderboards> {
   final long userId;

   @Override
   public DsApiResponse<DsApiUserLeaderboards> performRequest() {
      DsApiResponse<DsApiUserLeaderboards> userRankingsResponse = BroadcastRequests.getUserLeaderboards(this.userId);
      ApiResponses.logResponse("LeaderBoardRepository", "getUserRankings", userRankingsResponse);
      return userRankingsResponse;
   }

   @Override
   protected void onFailure() {
      LeaderBoardRepository.accessError(LeaderBoardRepository.INSTANCE).postValue(this.getResponse().error);
   }

   @Override
   protected void onSuccess() {
      // Index the user's rankings by leaderboard id
      Map<Long, DsApiUserLeaderboardMember> membersByLeaderboard = new HashMap<>();
      DsApiUserLeaderboards result = this.response.result;
      // A null list still caches an empty map, so getUserRankInAllLeaderboardMap returns an empty
      // map, while null is posted to observers.
      if (result.leaderboards != null) {
         for (DsApiUserLeaderboardMember member : result.leaderboards) {
            // If two members share a leaderboard id, the later one in the list replaces the
            // earlier.
            membersByLeaderboard.put(member.leaderboardId, member);
         }
      }

      LeaderBoardRepository.accessUserRankingsMapCache(LeaderBoardRepository.INSTANCE).put(this.userId, membersByLeaderboard);
      LeaderBoardRepository.accessUserRankInLeaderBoards(LeaderBoardRepository.INSTANCE).postValue(this.response.result.leaderboards);
   }

   UserRankingsFetchTask(long userId) {
      this.userId = userId;
   }
}
