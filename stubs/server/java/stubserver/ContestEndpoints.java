/*
 * The contest getters of the stand-in server, the same for every sport: a match's contests by
 * category, the signed-in user's joined contests, pre-join (what joining would cost) and join
 * (pays the entry fee from the stored wallet and stores the entry with the chosen team), team
 * switch, contest detail with its prize breakup, the leaderboard of joined teams and its count.
 * Private contests (PrivateContestEndpoints) join through the same code. See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class ContestEndpoints {

    private ContestEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GetMatchContestListFrontUrl", ContestEndpoints::contestList);
        server.route("GetJoinedContestUrl", ContestEndpoints::joinedContests);
        server.route("GetJoinContestUrl", ContestEndpoints::join);
        server.route("SwitchTeamUrl", ContestEndpoints::switchTeam);
        server.route("ContestDetailUrl", ContestEndpoints::detail);
        server.route("GetContestJoinedTeamsAll", ContestEndpoints::leaderboard);
        server.route("GetLeaderBoardCountUrl", ContestEndpoints::leaderboardCount);
        server.route("GetJoinedTeamUrl", ContestEndpoints::joinedTeams);
    }

    /**
     * matchid: the match's public contests grouped by the seed's "contestCategories" (a category
     * without contests is left out), with "details" beside data: the user's team count for the
     * match (totalteams) and the number of its contests the user has joined (totaljc).
     */
    static Reply contestList(Call c) {
        Store s = c.store;
        String userId = Store.str(c.user(), "id");
        JsonObject match = s.match(c.str("matchid"));
        if (match == null) return Reply.error(0, "Match not found.");
        JsonArray categories = new JsonArray();
        for (JsonElement element : s.seedArray("contestCategories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray pools = new JsonArray();
            for (JsonObject contest : s.contests) {
                if (Store.str(contest, "matchid").equals(Store.str(match, "matchid"))
                        && Store.str(contest, "category").equals(Store.str(category, "id"))) {
                    pools.add(view(s, contest));
                }
            }
            if (pools.size() == 0) continue;
            JsonObject view = new JsonObject();
            view.addProperty("title", Store.str(category, "title"));
            view.addProperty("subtitle", Store.str(category, "subtitle"));
            view.addProperty("contestlogo", Store.str(category, "contestlogo"));
            view.add("contestPools", pools);
            categories.add(view);
        }
        JsonObject details = new JsonObject();
        details.addProperty("totalteams", teamsOf(s, userId, Store.str(match, "matchid")).size());
        details.addProperty("totaljc", joinedContestsOf(s, userId, Store.str(match, "matchid")).size());
        return Reply.ok(0, "", categories, "details", details);
    }

    /** matchid: the contests of the match the user has joined (public and private), each once. */
    static Reply joinedContests(Call c) {
        Store s = c.store;
        String userId = Store.str(c.user(), "id");
        if (s.match(c.str("matchid")) == null) return Reply.error(0, "Match not found.");
        JsonArray list = new JsonArray();
        for (JsonObject contest : joinedContestsOf(s, userId, c.str("matchid"))) list.add(view(s, contest));
        return Reply.ok(0, "", list);
    }

    /**
     * atype "prejoin" or "join", matchid, the contest (poolcontestid, or ccode for a private
     * contest) and uteamid (needed to join). Pre-join answers what joining costs (PreJoinedModel:
     * fees is the amount still missing). Join refuses a full contest, a started match, a team
     * already in the contest and a wallet that cannot pay; otherwise it pays, stores the entry and
     * records the match as joined.
     */
    static Reply join(Call c) {
        Store s = c.store;
        JsonObject user = c.user();
        String atype = c.str("atype");
        if (!atype.equals("prejoin") && !atype.equals("join")) return Reply.error(0, "Invalid atype.");
        JsonObject match = s.match(c.str("matchid"));
        if (match == null) return Reply.error(0, "Match not found.");
        JsonObject contest = c.str("ccode").isEmpty() ? s.contest(c.str("poolcontestid")) : s.contestByCode(c.str("ccode"));
        if (contest == null || !Store.str(contest, "matchid").equals(Store.str(match, "matchid"))) {
            return Reply.error(0, c.str("ccode").isEmpty() ? "Contest not found." : "Invalid contest code.");
        }
        String problem = entryProblem(s, user, match, contest);
        if (problem == null && !c.str("uteamid").isEmpty()) problem = teamProblem(s, user, match, contest, c.str("uteamid"));
        if (problem != null) return Reply.error(0, problem);
        Quote quote = new Quote(s, Store.str(user, "id"), Store.num(contest, "joinfee"), (int) Store.num(contest, "bonus"));
        if (atype.equals("prejoin")) return Reply.ok(0, "", quote.view(Store.str(contest, "id")));
        if (c.str("uteamid").isEmpty()) return Reply.error(0, "Please select a team.");
        if (quote.missing > 0) return Reply.error(0, quote.missingMessage());
        enter(s, user, contest, c.str("uteamid"), quote);
        return Reply.ok(0, "Contest joined successfully.", view(s, contest));
    }

    /**
     * matchid, poolcontestid, uteamid (the joined team) and switchteamid (the team to put in its
     * place), while the match has not started.
     */
    static Reply switchTeam(Call c) {
        Store s = c.store;
        JsonObject user = c.user();
        JsonObject contest = s.contest(c.str("poolcontestid"));
        if (contest == null || !Store.str(contest, "matchid").equals(c.str("matchid"))) return Reply.error(0, "Contest not found.");
        JsonObject match = s.match(c.str("matchid"));
        if (!Store.str(match, "status").equals("fixture")) return Reply.error(0, "The match has already started.");
        JsonObject entry = null;
        for (JsonObject e : s.entriesOf(contest)) {
            if (Store.str(e, "userid").equals(Store.str(user, "id")) && Store.str(e, "teamid").equals(c.str("uteamid"))) entry = e;
        }
        if (entry == null) return Reply.error(0, "That team has not joined this contest.");
        String problem = teamProblem(s, user, match, contest, c.str("switchteamid"));
        if (problem != null) return Reply.error(0, problem);
        entry.addProperty("teamid", s.team(c.str("switchteamid")).get("id").getAsLong());
        return Reply.ok(0, "Team switched successfully.", null);
    }

    /** matchid and poolcontestid: the contest, with its prize breakup beside data as "breakup". */
    static Reply detail(Call c) {
        JsonObject contest = contestOf(c);
        if (contest == null) return Reply.error(0, "Contest not found.");
        JsonElement breakup = contest.has("breakup") ? contest.get("breakup").deepCopy() : new JsonArray();
        return Reply.ok(0, "", view(c.store, contest), "breakup", breakup);
    }

    /**
     * matchid and poolcontestid: every team that joined the contest, ranked ones first by rank,
     * the others in joining order. A team is named "<owner's team name> (<team name>)".
     */
    static Reply leaderboard(Call c) {
        Store s = c.store;
        c.user();
        JsonObject contest = contestOf(c);
        if (contest == null) return Reply.error(0, "Contest not found.");
        List<JsonObject> list = new ArrayList<>(s.entriesOf(contest));
        list.sort((a, b) -> Integer.compare(rankOrder(a), rankOrder(b)));
        JsonArray data = new JsonArray();
        for (JsonObject entry : list) {
            JsonObject team = s.team(Store.str(entry, "teamid"));
            JsonObject view = new JsonObject();
            view.addProperty("teamname", ownerName(s.userById(Store.str(entry, "userid"))) + " (" + Store.str(team, "teamname") + ")");
            view.addProperty("rank", (int) Store.num(entry, "rank"));
            view.addProperty("totalPoints", Store.num(entry, "points"));
            view.addProperty("winbal", Store.num(entry, "winbal"));
            data.add(view);
        }
        return Reply.ok(0, "", data);
    }

    /** matchid and poolcontestid: the number of teams on the contest's leaderboard. */
    static Reply leaderboardCount(Call c) {
        c.user();
        JsonObject contest = contestOf(c);
        if (contest == null) return Reply.error(0, "Contest not found.");
        return Reply.ok(0, "", new JsonPrimitive(c.store.entriesOf(contest).size()));
    }

    /** matchid and poolcontestid: the user's teams in that contest, as uteamid; none without a contest. */
    static Reply joinedTeams(Call c) {
        Store s = c.store;
        String userId = Store.str(c.user(), "id");
        JsonArray data = new JsonArray();
        JsonObject contest = contestOf(c);
        if (contest != null) {
            for (JsonObject entry : s.entriesOf(contest)) {
                if (!Store.str(entry, "userid").equals(userId)) continue;
                JsonObject view = new JsonObject();
                view.addProperty("uteamid", Store.str(entry, "teamid"));
                data.add(view);
            }
        }
        return Reply.ok(0, "", data);
    }

    /** A contest as ContestModel: joinleft counts the spots still open. */
    static JsonObject view(Store s, JsonObject contest) {
        JsonObject match = s.match(Store.str(contest, "matchid"));
        JsonObject v = new JsonObject();
        v.addProperty("id", contest.get("id").getAsLong());
        v.addProperty("title", Store.str(contest, "title"));
        v.addProperty("ccode", Store.str(contest, "ccode"));
        v.addProperty("joinfee", Store.num(contest, "joinfee"));
        v.addProperty("totalwining", Store.num(contest, "totalwining"));
        v.addProperty("maxteams", (int) Store.num(contest, "maxteams"));
        v.addProperty("joinleft", spotsLeft(s, contest));
        v.addProperty("winners", (int) Store.num(contest, "winners"));
        v.addProperty("multiJoin", Store.flag(contest, "multiJoin"));
        v.addProperty("confirmWinning", Store.flag(contest, "confirmWinning"));
        v.addProperty("cancel", match != null && Store.str(match, "status").equals("canceled"));
        v.addProperty("privateContest", Store.flag(contest, "privateContest"));
        return v;
    }

    static int spotsLeft(Store s, JsonObject contest) {
        int left = (int) Store.num(contest, "maxteams") - (int) Store.num(contest, "taken") - s.entriesOf(contest).size();
        return Math.max(0, left);
    }

    /** Why the user may not enter the contest now, or null: match started, contest full, joined. */
    static String entryProblem(Store s, JsonObject user, JsonObject match, JsonObject contest) {
        String status = Store.str(match, "status");
        if (status.equals("canceled")) return "The match has been canceled.";
        if (!status.equals("fixture")) return "The match has already started.";
        if (spotsLeft(s, contest) <= 0) return "This contest is full.";
        if (!Store.flag(contest, "multiJoin")) {
            for (JsonObject entry : s.entriesOf(contest)) {
                if (Store.str(entry, "userid").equals(Store.str(user, "id"))) return "You have already joined this contest.";
            }
        }
        return null;
    }

    /** Why the team cannot go into the contest (contest may be null for one not made yet), or null. */
    static String teamProblem(Store s, JsonObject user, JsonObject match, JsonObject contest, String teamId) {
        JsonObject team = s.team(teamId);
        if (team == null || !Store.str(team, "userid").equals(Store.str(user, "id"))
                || !Store.str(team, "matchid").equals(Store.str(match, "matchid"))) {
            return "Team not found.";
        }
        if (contest != null) {
            for (JsonObject entry : s.entriesOf(contest)) {
                if (Store.str(entry, "teamid").equals(teamId)) return "This team has already joined this contest.";
            }
        }
        return null;
    }

    /** Pays the quote from the wallet and stores the team's entry; the match counts as joined. */
    static void enter(Store s, JsonObject user, JsonObject contest, String teamId, Quote quote) {
        String userId = Store.str(user, "id");
        JsonObject wallet = s.wallet(userId);
        double fromCash = quote.fromWallet;
        double fromDeposit = Math.min(Store.num(wallet, "deposit"), fromCash);
        wallet.addProperty("bonus", Store.round(Store.num(wallet, "bonus") - quote.usedBonus));
        wallet.addProperty("deposit", Store.round(Store.num(wallet, "deposit") - fromDeposit));
        wallet.addProperty("winning", Store.round(Store.num(wallet, "winning") - (fromCash - fromDeposit)));
        if (quote.fee > 0) {
            s.addTransaction(userId, "Joined " + contestName(s, contest), quote.fee, false, System.currentTimeMillis() / 1000);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("contestid", contest.get("id").getAsLong());
        entry.addProperty("teamid", s.team(teamId).get("id").getAsLong());
        entry.addProperty("userid", userId);
        entry.addProperty("points", 0);
        entry.addProperty("rank", 0);
        entry.addProperty("winbal", 0);
        s.entries.add(entry);
        s.recordJoin(userId, Store.str(contest, "matchid"));
        s.addNotification(userId, "Contest joined", "You joined " + contestName(s, contest) + ".");
    }

    /** What an entry fee costs the user: the bonus part, the wallet part and what is missing. */
    static final class Quote {
        final double fee;
        final int bonusPercent;
        final double usedBonus;
        final double fromWallet;
        final double balance;
        final double missing;
        final JsonObject wallet;

        Quote(Store s, String userId, double fee, int bonusPercent) {
            JsonObject w = s.wallet(userId);
            this.fee = Store.round(fee);
            this.bonusPercent = bonusPercent;
            this.usedBonus = Store.round(Math.min(Store.num(w, "bonus"), fee * bonusPercent / 100.0));
            this.fromWallet = Store.round(this.fee - usedBonus);
            this.balance = Store.round(Store.num(w, "deposit") + Store.num(w, "winning"));
            this.missing = Store.round(Math.max(0, fromWallet - balance));
            this.wallet = WalletEndpoints.view(s, userId);
        }

        /** As PreJoinedModel. */
        JsonObject view(String contestId) {
            JsonObject v = new JsonObject();
            v.addProperty("poolcontestid", contestId);
            v.addProperty("entry_fees", fee);
            v.addProperty("fees", missing);
            v.addProperty("usedBonus", usedBonus);
            v.addProperty("payBalanceWallet", fromWallet);
            v.addProperty("remainBalance", balance);
            v.addProperty("bonsdeduction", bonusPercent);
            v.add("wallet", wallet);
            return v;
        }

        String missingMessage() {
            return "Insufficient balance: add " + WalletEndpoints.RUPEE + Store.amountText(missing) + " to join this contest.";
        }
    }

    /** The contest named by the body's poolcontestid, when it belongs to the body's matchid. */
    private static JsonObject contestOf(Call c) {
        JsonObject contest = c.store.contest(c.str("poolcontestid"));
        return contest != null && Store.str(contest, "matchid").equals(c.str("matchid")) ? contest : null;
    }

    private static List<JsonObject> teamsOf(Store s, String userId, String matchId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject team : s.teams) {
            if (Store.str(team, "userid").equals(userId) && Store.str(team, "matchid").equals(matchId)) list.add(team);
        }
        return list;
    }

    private static List<JsonObject> joinedContestsOf(Store s, String userId, String matchId) {
        Set<JsonObject> set = new LinkedHashSet<>();
        for (JsonObject entry : s.entries) {
            if (!Store.str(entry, "userid").equals(userId)) continue;
            JsonObject contest = s.contest(Store.str(entry, "contestid"));
            if (contest != null && Store.str(contest, "matchid").equals(matchId)) set.add(contest);
        }
        return new ArrayList<>(set);
    }

    private static int rankOrder(JsonObject entry) {
        int rank = (int) Store.num(entry, "rank");
        return rank > 0 ? rank : Integer.MAX_VALUE;
    }

    /** The name a user's teams go by: the team name, else the name, else the username. */
    static String ownerName(JsonObject user) {
        if (user == null) return "Player";
        for (String field : new String[]{"teamname", "name", "username"}) {
            if (!Store.str(user, field).isEmpty()) return Store.str(user, field);
        }
        return "Player " + Store.str(user, "id");
    }

    private static String contestName(Store s, JsonObject contest) {
        if (!Store.str(contest, "title").isEmpty()) return Store.str(contest, "title");
        for (JsonElement category : s.seedArray("contestCategories")) {
            if (Store.str(category.getAsJsonObject(), "id").equals(Store.str(contest, "category"))) {
                return Store.str(category.getAsJsonObject(), "title");
            }
        }
        return "contest";
    }
}
