/*
 * Background job that requests 20 rankings of one leaderboard, starting at the repository's shared
 * pos offset as read when the request runs. On success it either replaces the cached ranking list
 * (a fresh load) or appends the page to it (fetch more). It then posts the whole cached list and
 * stores the response's next offset for the following page.
 */
package com.garlevio.android.voicestorm.leaderboard;

import com.garlevio.android.voicestorm.ApiJob;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.BroadcastRequests;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RankingsFetchTask extends ApiJob<DsApiLeaderboardRanking> {
   final long leaderboardId;
   /**
    * False replaces the cached list; true appends to the list that refreshLeaderBoardRank required
    * to be cached when the job was queued.
    */
   final boolean isFetchMore;

   @Override
   public DsApiResponse<DsApiLeaderboardRanking> performRequest() {
      DsApiResponse<DsApiLeaderboardRanking> leaderboardRankingsResponse = BroadcastRequests.getLeaderboardRanking(this.leaderboardId,
            LeaderBoardRepository.accessPos(LeaderBoardRepository.INSTANCE), 20, 1,
            DsApiEnums.LeaderboardSortModeEnum.Rank);
      ApiResponses.logResponse("LeaderBoardRepository", "getLeaderboardRankings", leaderboardRankingsResponse);
      return leaderboardRankingsResponse;
   }

   @Override
   protected void onFailure() {
      LeaderBoardRepository.accessError(LeaderBoardRepository.INSTANCE).postValue(this.getResponse().error);
   }

   @Override
   protected void onSuccess() {
      if (!this.isFetchMore) {
         LeaderBoardRepository.accessLeaderBoardUserRankMapCache(LeaderBoardRepository.INSTANCE).put(this.leaderboardId, this.response.result.rankings);
      } else {
         // Append the new page to the rankings already cached
         List rankingsList = new ArrayList<>((Collection)LeaderBoardRepository.accessLeaderBoardUserRankMapCache(LeaderBoardRepository.INSTANCE).getItem(this.leaderboardId));
         rankingsList.addAll(this.response.result.rankings);
         LeaderBoardRepository.accessLeaderBoardUserRankMapCache(LeaderBoardRepository.INSTANCE).put(this.leaderboardId, rankingsList);
      }

      // Posts the stored list rather than the page alone, so observers get every row loaded so
      // far.
      LeaderBoardRepository.accessLeaderBoardUsersRank(LeaderBoardRepository.INSTANCE).postValue(LeaderBoardRepository.accessLeaderBoardUserRankMapCache(LeaderBoardRepository.INSTANCE).getItem(this.leaderboardId));
      // pos is updated after posting; a next of 0 makes later fetch-more requests return early in
      // refreshLeaderBoardRank.
      LeaderBoardRepository.accessSetPos(LeaderBoardRepository.INSTANCE, this.response.result.next);
   }

   RankingsFetchTask(long leaderboardId, boolean isFetchMore) {
      this.leaderboardId = leaderboardId;
      this.isFetchMore = isFetchMore;
   }
}
