/*
 * Orders leaderboards so those whose id is a key in the rank map come first, then by title within
 * each group. The ranked-first step runs only while the repository still returns a rank map for
 * userId.
 */
package com.garlevio.android.voicestorm.profile;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRepository;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;

import java.util.Comparator;
import java.util.Map;

/**
 * Sort user ranked leaderboards first, then sort everything by title.
 */
final class LeaderboardRankComparator<T> implements Comparator<DsApiLeaderboard> {
    final Map userRankMap;
    final long userId;

    LeaderboardRankComparator(long userId, Map userRankMap) {
        this.userId = userId;
        this.userRankMap = userRankMap;
    }

    @Override
    public final int compare(DsApiLeaderboard lhs, DsApiLeaderboard rhs) {
        if (LeaderBoardRepository.INSTANCE.getUserRankInAllLeaderboardMap(userId) != null) {
            // The arguments are swapped on purpose: if only lhs is ranked, Boolean.compare(false,
            // true) gives -1, so lhs sorts ahead of rhs.
            int result = Boolean.compare(userRankMap.containsKey(rhs.leaderboardId),
                    userRankMap.containsKey(lhs.leaderboardId));
            if (result != 0) {
                return result;
            }
        }
        return lhs.title.compareTo(rhs.title);
    }
}
