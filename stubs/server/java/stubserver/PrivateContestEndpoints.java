/*
 * The private contest getters of the stand-in server: the "pvtcontest" app settings (the seed's
 * "privateContest": prize pool and size limits, admin charge and least entry fee), the prize
 * breakup options for a contest size (the seed's "prizeSlabs"), creating a private contest (the
 * creator joins it with a team and pays through ContestEndpoints' join code; it gets an invite
 * code) and checking an invite code. See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class PrivateContestEndpoints {

    private PrivateContestEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GetAppSettingsUrl", PrivateContestEndpoints::appSettings);
        server.route("PrivateContestBreakUptUrl", PrivateContestEndpoints::breakup);
        server.route("CreatePrivateContestUrl", PrivateContestEndpoints::create);
        server.route("CheckInviteCode", PrivateContestEndpoints::checkInviteCode);
    }

    /** devicetoken and atype: the settings block named by atype; only "pvtcontest" exists. */
    static Reply appSettings(Call c) {
        if (!c.str("atype").equals("pvtcontest")) return Reply.error(0, "Unknown settings: " + c.str("atype"));
        JsonObject data = new JsonObject();
        data.add("pvtcontest", c.store.seedObject("privateContest").deepCopy());
        return Reply.ok(0, "", data);
    }

    /**
     * name, type, contestsize, entry_fees and tolwinprize: the winner slabs that fit the size
     * (fewer winners than spots), each with its ranks and each rank's percent of the prize pool.
     */
    static Reply breakup(Call c) {
        c.user();
        String problem = limitsProblem(c.store, c.str("contestsize"), c.str("tolwinprize"), c.str("entry_fees"));
        if (problem != null) return Reply.error(0, problem);
        JsonArray slabs = new JsonArray();
        for (JsonObject slab : slabs(c.store, Integer.parseInt(c.str("contestsize")))) slabs.add(slabView(slab));
        JsonObject data = new JsonObject();
        data.add("winnerslabs", slabs);
        return Reply.ok(0, "", data);
    }

    /**
     * atype "prejoin" or "join", matchid, name, contestsize, winningprize, joinfees, ismultiple
     * ("1" for several teams per user), prizebreakid (a slab's id) and, to join, uteamid. Pre-join
     * answers what the creator's entry costs; join makes the contest with a new invite code
     * (ccode), enters the creator's team and pays for it.
     */
    static Reply create(Call c) {
        Store s = c.store;
        JsonObject user = c.user();
        String atype = c.str("atype");
        if (!atype.equals("prejoin") && !atype.equals("join")) return Reply.error(0, "Invalid atype.");
        JsonObject match = s.match(c.str("matchid"));
        if (match == null) return Reply.error(0, "Match not found.");
        if (!Store.str(match, "status").equals("fixture")) return Reply.error(0, "The match has already started.");
        String problem = limitsProblem(s, c.str("contestsize"), c.str("winningprize"), c.str("joinfees"));
        if (problem != null) return Reply.error(0, problem);
        int size = Integer.parseInt(c.str("contestsize"));
        JsonObject slab = null;
        for (JsonObject option : slabs(s, size)) {
            if (Store.str(option, "id").equals(c.str("prizebreakid"))) slab = option;
        }
        if (slab == null) return Reply.error(0, "Please choose a winning breakup.");
        if (!c.str("uteamid").isEmpty()) problem = ContestEndpoints.teamProblem(s, user, match, null, c.str("uteamid"));
        if (problem != null) return Reply.error(0, problem);
        ContestEndpoints.Quote quote = new ContestEndpoints.Quote(s, Store.str(user, "id"), Double.parseDouble(c.str("joinfees")), 0);
        if (atype.equals("prejoin")) return Reply.ok(0, "", quote.view(""));
        if (c.str("uteamid").isEmpty()) return Reply.error(0, "Please select a team.");
        if (quote.missing > 0) return Reply.error(0, quote.missingMessage());

        double prize = Double.parseDouble(c.str("winningprize"));
        String ccode;
        do {
            ccode = s.randomCode(8);
        } while (s.contestByCode(ccode) != null);
        JsonObject contest = new JsonObject();
        contest.addProperty("id", s.newContestId());
        contest.addProperty("matchid", Store.str(match, "matchid"));
        contest.addProperty("category", "private");
        contest.addProperty("title", c.str("name").isEmpty() ? ContestEndpoints.ownerName(user) + "'s contest" : c.str("name"));
        contest.addProperty("ccode", ccode);
        contest.addProperty("joinfee", quote.fee);
        contest.addProperty("totalwining", prize);
        contest.addProperty("maxteams", size);
        contest.addProperty("winners", (int) Store.num(slab, "winner"));
        contest.addProperty("multiJoin", c.str("ismultiple").equals("1"));
        contest.addProperty("confirmWinning", false);
        contest.addProperty("privateContest", true);
        contest.addProperty("bonus", 0);
        contest.addProperty("taken", 0);
        contest.addProperty("createdby", Store.str(user, "id"));
        JsonArray breakup = new JsonArray();
        for (JsonElement element : slab.getAsJsonArray("ranks")) {
            JsonObject rank = element.getAsJsonObject();
            String[] range = Store.str(rank, "rank").split("-");
            JsonObject tier = new JsonObject();
            tier.addProperty("pmin", Integer.parseInt(range[0].trim()));
            tier.addProperty("pmax", Integer.parseInt(range[range.length - 1].trim()));
            tier.addProperty("amount", Store.round(prize * Store.num(rank, "percent") / 100));
            breakup.add(tier);
        }
        contest.add("breakup", breakup);
        s.contests.add(contest);
        ContestEndpoints.enter(s, user, contest, c.str("uteamid"), quote);
        return Reply.ok(0, "Contest created. Invite your friends with the code " + ccode + ".", ContestEndpoints.view(s, contest));
    }

    /** ccode and matchid: the private contest with that invite code, when it can still be joined. */
    static Reply checkInviteCode(Call c) {
        Store s = c.store;
        JsonObject user = c.user();
        JsonObject contest = s.contestByCode(c.str("ccode"));
        if (contest == null || !Store.str(contest, "matchid").equals(c.str("matchid"))) return Reply.error(0, "Invalid contest code.");
        String problem = ContestEndpoints.entryProblem(s, user, s.match(c.str("matchid")), contest);
        if (problem != null) return Reply.error(0, problem);
        return Reply.ok(0, "Contest found.", ContestEndpoints.view(s, contest));
    }

    /**
     * Why the size, prize pool and entry fee break the settings, or null. The fee must be the
     * prize pool per spot plus the admin charge, rounded up, and at least the least entry fee.
     */
    static String limitsProblem(Store s, String sizeText, String prizeText, String feeText) {
        JsonObject settings = s.seedObject("privateContest");
        JsonObject sizes = settings.getAsJsonObject("cnstsize");
        JsonObject prizes = settings.getAsJsonObject("winprize");
        int size;
        double prize;
        double fee;
        try {
            size = Integer.parseInt(sizeText);
            prize = Double.parseDouble(prizeText);
            fee = Double.parseDouble(feeText);
        } catch (NumberFormatException e) {
            return "Please enter the contest size, prize pool and entry fee.";
        }
        if (size < Store.num(sizes, "min") || size > Store.num(sizes, "max")) {
            return "Please enter contest size between " + (int) Store.num(sizes, "min") + " and " + (int) Store.num(sizes, "max") + ".";
        }
        if (prize < Store.num(prizes, "min") || prize > Store.num(prizes, "max")) {
            return "Please enter total prize pool between " + (int) Store.num(prizes, "min") + " and " + (int) Store.num(prizes, "max") + ".";
        }
        float perSpot = (float) prize / size;
        double expected = Math.ceil(perSpot + perSpot * (float) Store.num(settings, "adminchrg") / 100);
        if (expected < Store.num(settings, "min_entry_fees")) {
            return "Entry fee cannot be less than " + WalletEndpoints.RUPEE + Store.amountText(Store.num(settings, "min_entry_fees")) + ".";
        }
        if (Store.round(fee) != expected) {
            return "The entry fee for this prize pool and size is " + WalletEndpoints.RUPEE + Store.amountText(expected) + ".";
        }
        return null;
    }

    /** The seed's winner slabs with fewer winners than the contest has spots. */
    private static List<JsonObject> slabs(Store s, int size) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : s.seedArray("prizeSlabs")) {
            if (Store.num(element.getAsJsonObject(), "winner") < size) list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** A slab as WinnerLavelModel: _id ($oid), winner and ranks (rank, percent). */
    private static JsonObject slabView(JsonObject slab) {
        JsonObject id = new JsonObject();
        id.addProperty("$oid", Store.str(slab, "id"));
        JsonObject v = new JsonObject();
        v.add("_id", id);
        v.addProperty("winner", (int) Store.num(slab, "winner"));
        v.add("ranks", slab.get("ranks").deepCopy());
        return v;
    }
}
