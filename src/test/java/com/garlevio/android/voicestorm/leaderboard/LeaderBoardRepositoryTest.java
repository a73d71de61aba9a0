/*
 * Exercises LeaderBoardRepository's ranking pages through the LiveData it exposes. Every test
 * resets all singletons, signs in and attaches an observer that records each posted list. It then
 * asks the repository for a leaderboard and waits for the next posting. Pages hold twenty entries,
 * and fetching more appends the next page to the cached ones. The observer is removed after each
 * test because the repository is one shared instance.
 */
package com.garlevio.android.voicestorm.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.Observer;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.testing.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardRepositoryTest extends ServerTest {

    private final LeaderBoardRepository repository = LeaderBoardRepository.INSTANCE;
    private final List<List<DsApiLeaderboardUser>> posted = new ArrayList<>();
    private final Observer<List<DsApiLeaderboardUser>> observer = posted::add;

    @Before
    public void signInAndObserve() throws Exception {
        // Resetting the singletons keeps cached rankings from earlier tests out of the shared
        // repository.
        ResettableSingleton.resetAll();
        signInAndSave();
        repository.getLeaderboardUsersRank().observeForever(observer);
        // observeForever may deliver a current value at once; clearing drops it, so nextPosted
        // sees only the postings a test causes.
        posted.clear();
    }

    @After
    public void stopObserving() {
        repository.getLeaderboardUsersRank().removeObserver(observer);
    }

    private List<DsApiLeaderboardUser> nextPosted() throws InterruptedException {
        // The count is taken before waiting, so the list returned is the first one posted after
        // the call, not an older one.
        int count = posted.size();
        waitFor(() -> posted.size() > count);
        return posted.get(count);
    }

    private static String name(DsApiLeaderboardUser entry) {
        return entry.rank + " " + entry.user.displayName;
    }

    @Test
    public void rankingPagesOfTwentyLoadOneAfterTheOther() throws Exception {
        // Nothing is cached at first, so the call returns null and starts a load whose result
        // arrives through the observer.
        assertNull(repository.getLeaderboardRankings(2));
        List<DsApiLeaderboardUser> first = nextPosted();
        assertEquals(20, first.size());
        assertEquals("1 Alex Morgan", name(first.get(0)));

        // With page one cached, a refresh with true fetches the next page and appends it: 20 plus
        // 5 gives 25, with the first 20 unchanged, and the getter then returns the same list at
        // once.
        repository.refreshLeaderBoardRank(2, true);
        List<DsApiLeaderboardUser> both = nextPosted();
        assertEquals(25, both.size());
        assertEquals(first, both.subList(0, 20));
        assertEquals("25 Jo Park", name(both.get(24)));
        assertEquals(both, repository.getLeaderboardRankings(2));
    }

    @Test
    public void anotherLeaderboardStartsAtItsFirstPageAndFetchMoreNeedsTheCachedPages() throws Exception {
        repository.getLeaderboardRankings(2);
        assertEquals(20, nextPosted().size());

        // Switching to leaderboard 1 posts its own first page of 3 entries, not anything cached
        // for leaderboard 2.
        repository.getLeaderboardRankings(1);
        List<DsApiLeaderboardUser> top = nextPosted();
        assertEquals(3, top.size());
        assertEquals("1 Sam Lee", name(top.get(0)));

        // A refresh with false posts only the first 20 entries again.
        repository.refreshLeaderBoardRank(2, false);
        assertEquals(20, nextPosted().size());
        repository.resetCache();
        // After resetCache there are no cached pages to extend, so the next posting comes from the
        // get below and is page one again, starting at rank 1.
        repository.refreshLeaderBoardRank(2, true);
        repository.getLeaderboardRankings(2);
        List<DsApiLeaderboardUser> again = nextPosted();
        assertEquals(20, again.size());
        assertEquals("1 Alex Morgan", name(again.get(0)));
    }
}
