// Replacement server (see ReplacementServer): users, profiles, leaderboards, rankings, divisions, providers and languages.
package stubserver;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiProviders;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards;
import com.garlevio.dsapi.v1.type.DsApiUserTheme;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ProfileRoutes {

    /** The fields of a user that the user may change. */
    private static final List<String> EDITABLE = Arrays.asList("address", "affiliations", "apiInfo", "birthday",
            "divisions", "email", "externalApiUserId", "firstName", "gender", "languages", "lastName", "location",
            "managerUserId", "phoneNumber", "primaryLanguage", "profileUrls", "timeZone", "title", "scheduleSettings");

    /** A leaderboard with the points of its members, from which the ranks are worked out. */
    static class Board extends DsApiLeaderboard {
        List<Member> members;
    }

    /** A member who is not one of the seeded users carries a display name. */
    static class Member {
        long userId;
        String displayName;
        long points;
    }

    /** What seed-profile.json holds. */
    static class Seed {
        List<Board> leaderboards;
        DsApiDivisions divisions;
        /** The theme that members of a division get, by division id. */
        Map<Long, DsApiUserTheme> divisionThemes;
    }

    private ProfileRoutes() {
    }

    static void register(ReplacementServer server) {
        ServerState state = server.state;
        Seed seed = ServerState.readSeed("seed-profile.json", Seed.class);

        server.on("GET", "/v1/users/(\\d+)/profile", call -> {
            DsApiUser user = state.user(Long.parseLong(call.param(0)));
            DsApiProfile profile = new DsApiProfile();
            profile.userId = user.id;
            profile.firstName = user.firstName;
            profile.lastName = user.lastName;
            profile.email = user.email;
            profile.profilePictureImages = user.profilePictureImages;
            profile.userMessageable = user.id != call.userId;
            return profile;
        });
        server.on("POST", "/v1/users/(\\d+)", call -> {
            long userId = Long.parseLong(call.param(0));
            if (userId != call.userId) {
                throw new ReplacementServer.HttpError(403, "forbidden");
            }
            synchronized (state) {
                DsApiUser user = state.user(userId);
                JsonObject fields = ReplacementServer.GSON.toJsonTree(user).getAsJsonObject();
                for (String name : EDITABLE) {
                    if (call.body.has(name)) {
                        fields.add(name, call.body.get(name));
                    }
                }
                DsApiUser changed = ReplacementServer.GSON.fromJson(fields, DsApiUser.class);
                // The theme of the first of the user's divisions that has one
                changed.theme = null;
                for (DsApiDivision division : changed.divisions != null ? changed.divisions : new ArrayList<DsApiDivision>()) {
                    if (changed.theme == null) {
                        changed.theme = seed.divisionThemes.get(division.divisionId);
                    }
                }
                state.users.set(state.users.indexOf(user), changed);
                return changed;
            }
        });
        server.on("GET", "/v1/users/current/providers", call -> {
            DsApiProviders providers = new DsApiProviders();
            providers.displayLanguage = state.user(call.userId).primaryLanguage;
            providers.providers = state.community.providers;
            return providers;
        });
        server.on("GET", "/v1/divisions", call -> seed.divisions);

        server.on("GET", "/v1/leaderboards", call -> {
            DsApiLeaderboardList list = new DsApiLeaderboardList();
            list.leaderboards = new HashMap<>();
            for (Board board : seed.leaderboards) {
                list.leaderboards.put(board.leaderboardId, ReplacementServer.GSON.fromJson(
                        ReplacementServer.GSON.toJsonTree(board), DsApiLeaderboard.class));
            }
            return list;
        });
        server.on("GET", "/v1/leaderboards/(\\d+)/rankings", call -> {
            String sortMode = call.get("sortMode");
            if (sortMode != null && !sortMode.equals("Rank")) {
                throw new ReplacementServer.HttpError(400, "unsupported_sort_mode");
            }
            List<DsApiLeaderboardUser> ranked = ranking(state, board(seed, Long.parseLong(call.param(0))));
            int offset = (int) Math.min(call.getLong("offset", 0), ranked.size());
            int end = (int) Math.min(offset + call.getLong("count", 20), ranked.size());
            DsApiLeaderboardRanking page = new DsApiLeaderboardRanking();
            page.total = ranked.size();
            page.rankings = new ArrayList<>(ranked.subList(offset, end));
            page.next = end < ranked.size() ? end : 0;
            return page;
        });
        server.on("GET", "/v1/users/(\\d+)/leaderboards", call -> {
            long userId = Long.parseLong(call.param(0));
            DsApiUserLeaderboards result = new DsApiUserLeaderboards();
            result.leaderboards = new ArrayList<>();
            for (Board board : seed.leaderboards) {
                for (DsApiLeaderboardUser entry : ranking(state, board)) {
                    if (entry.user.id == userId) {
                        DsApiUserLeaderboardMember member = new DsApiUserLeaderboardMember();
                        member.leaderboardId = board.leaderboardId;
                        member.title = board.title;
                        member.rank = entry.rank;
                        member.points = entry.points;
                        result.leaderboards.add(member);
                    }
                }
            }
            return result;
        });
    }

    private static Board board(Seed seed, long leaderboardId) {
        for (Board board : seed.leaderboards) {
            if (board.leaderboardId == leaderboardId) {
                return board;
            }
        }
        throw new ReplacementServer.HttpError(404, "leaderboard_not_found");
    }

    /** The members by points, most first (equal points by name); equal points share a rank. */
    private static List<DsApiLeaderboardUser> ranking(ServerState state, Board board) {
        List<DsApiLeaderboardUser> ranked = new ArrayList<>();
        for (Member member : board.members) {
            DsApiLeaderboardUser entry = new DsApiLeaderboardUser();
            entry.leaderboardId = board.leaderboardId;
            entry.points = member.points;
            entry.user = seededUser(state, member.userId);
            if (entry.user == null) {
                entry.user = new DsApiUser();
                entry.user.id = member.userId;
                entry.user.displayName = member.displayName;
            }
            for (Member other : board.members) {
                entry.rank += other.points > member.points ? 1 : 0;
            }
            entry.rank++;
            ranked.add(entry);
        }
        ranked.sort(Comparator.comparingLong((DsApiLeaderboardUser entry) -> entry.rank)
                .thenComparing(entry -> entry.user.displayName, Comparator.nullsLast(Comparator.naturalOrder())));
        return ranked;
    }

    private static DsApiUser seededUser(ServerState state, long userId) {
        synchronized (state) {
            for (DsApiUser user : state.users) {
                if (user.id == userId) {
                    return user;
                }
            }
        }
        return null;
    }
}
