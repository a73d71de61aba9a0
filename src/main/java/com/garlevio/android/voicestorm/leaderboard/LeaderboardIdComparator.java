/*
 * Orders leaderboards by ascending leaderboardId for LeaderBoardRepository.getAllLeaderboards,
 * through one shared INSTANCE.
 */
package com.garlevio.android.voicestorm.leaderboard;

import com.garlevio.dsapi.v1.type.DsApiLeaderboard;

import java.util.Comparator;

final class LeaderboardIdComparator<T> implements Comparator<DsApiLeaderboard> {
   public static final LeaderboardIdComparator INSTANCE;

   @Override
   public final int compare(DsApiLeaderboard l1, DsApiLeaderboard l2) {
      // Subtracts the int-cast ids; for example, ids 3 and 7 give -4, which puts 3 first.
      return (int)l1.leaderboardId - (int)l2.leaderboardId;
   }

   static {
      INSTANCE = new LeaderboardIdComparator<>();
   }
}
