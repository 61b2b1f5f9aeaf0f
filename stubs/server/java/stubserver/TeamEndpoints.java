/*
 * The team getters of the stand-in server, one set for every sport (the match's gameid picks the
 * seed's "sports" entry): player types with the team rules, a match's players (the seed's
 * "squads" of its two sides), creating and updating a team (checked against those rules), the
 * user's teams of a match, a team's players, and a player's points (the seed's "matchStats").
 * See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class TeamEndpoints {

    private TeamEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GetPlayerTypeUrl", TeamEndpoints::playerTypes);
        server.route("GetPlayersUrl", TeamEndpoints::players);
        server.route("CreateTeamUrl", c -> saveTeam(c, false));
        server.route("UpdateTeamUrl", c -> saveTeam(c, true));
        server.route("GetAllTeamUrl", TeamEndpoints::allTeams);
        server.route("GetTeamPlayersUrl", TeamEndpoints::teamPlayers);
        server.route("GetPlayerDetailsUrl", TeamEndpoints::playerDetail);
        server.route("GetPlayerPointsDetailsUrl", TeamEndpoints::playerPoints);
    }

    /** gameid: team size, credits, most players from one side, most teams per match, and the types. */
    static Reply playerTypes(Call c) {
        JsonObject sport = c.store.seedObject("sports").getAsJsonObject(c.str("gameid"));
        if (sport == null) return Reply.error(0, "Unknown game.");
        JsonObject data = new JsonObject();
        for (String field : new String[]{"tmsize", "mxfromteam", "maxteam"}) data.addProperty(field, (int) Store.num(sport, field));
        data.addProperty("credits", Store.num(sport, "credits"));
        JsonArray list = new JsonArray();
        for (JsonElement element : sport.getAsJsonArray("types")) {
            JsonObject type = new JsonObject();
            type.addProperty("name", Store.str(element.getAsJsonObject(), "name"));
            type.addProperty("min", (int) Store.num(element.getAsJsonObject(), "min"));
            type.addProperty("max", (int) Store.num(element.getAsJsonObject(), "max"));
            list.add(type);
        }
        data.add("list", list);
        return Reply.ok(0, "", data);
    }

    /** matchid: the players of both sides. */
    static Reply players(Call c) {
        JsonObject match = c.store.match(c.str("matchid"));
        if (match == null) return Reply.error(0, "Match not found.");
        JsonArray data = new JsonArray();
        for (JsonObject player : squad(c.store, match)) data.add(playerView(c.store, match, player, null));
        return Reply.ok(0, "", data);
    }

    /**
     * gameid, matchid, userteamplayers (pids), iscap, isvcap, and for an update userteamid. A new
     * team is named "Team <n>" after the user's teams of the match.
     */
    static Reply saveTeam(Call c, boolean update) {
        Store s = c.store;
        JsonObject user = c.user();
        String userId = Store.str(user, "id");
        JsonObject match = s.match(c.str("matchid"));
        if (match == null) return Reply.error(0, "Match not found.");
        if (!c.str("gameid").isEmpty() && !c.str("gameid").equals(Store.str(match, "gameid"))) {
            return Reply.error(0, "This match is not of that game.");
        }
        if (!Store.str(match, "status").equals("fixture")) return Reply.error(0, "The match has already started.");
        List<String> pids = new ArrayList<>();
        JsonElement list = c.body.get("userteamplayers");
        if (list != null && list.isJsonArray()) {
            for (JsonElement pid : list.getAsJsonArray()) pids.add(pid.getAsString().trim());
        }
        String problem = teamProblem(s, match, pids, c.str("iscap"), c.str("isvcap"));
        if (problem != null) return Reply.error(0, problem);

        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject team : s.teams) {
            if (Store.str(team, "userid").equals(userId) && Store.str(team, "matchid").equals(Store.str(match, "matchid"))) mine.add(team);
        }
        JsonObject team = null;
        if (update) {
            team = s.team(c.str("userteamid"));
            if (team == null || !mine.contains(team)) return Reply.error(0, "Team not found.");
        } else {
            int maxteam = (int) Store.num(sport(s, match), "maxteam");
            if (mine.size() >= maxteam) return Reply.error(0, "You can create at most " + maxteam + " teams for this match.");
        }
        for (JsonObject other : mine) {
            if (other != team && new HashSet<>(stringList(other, "players")).equals(new HashSet<>(pids))
                    && Store.str(other, "cap").equals(c.str("iscap")) && Store.str(other, "vcap").equals(c.str("isvcap"))) {
                return Reply.error(0, "You already have this team (" + Store.str(other, "teamname") + ").");
            }
        }
        if (!update) {
            team = new JsonObject();
            team.addProperty("id", s.newTeamId());
            team.addProperty("userid", userId);
            team.addProperty("matchid", Store.str(match, "matchid"));
            team.addProperty("teamname", "Team " + (mine.size() + 1));
        }
        JsonArray players = new JsonArray();
        for (String pid : pids) players.add(pid);
        team.add("players", players);
        team.addProperty("cap", c.str("iscap"));
        team.addProperty("vcap", c.str("isvcap"));
        if (!update) s.teams.add(team);
        return Reply.ok(0, update ? "Team updated successfully." : "Team created successfully.", teamView(s, team));
    }

    /** matchid: the user's teams of the match, as {"teams": [...]}. */
    static Reply allTeams(Call c) {
        Store s = c.store;
        String userId = Store.str(c.user(), "id");
        if (s.match(c.str("matchid")) == null) return Reply.error(0, "Match not found.");
        JsonArray teams = new JsonArray();
        for (JsonObject team : s.teams) {
            if (Store.str(team, "userid").equals(userId) && Store.str(team, "matchid").equals(c.str("matchid"))) {
                teams.add(teamView(s, team));
            }
        }
        JsonObject data = new JsonObject();
        data.add("teams", teams);
        return Reply.ok(0, "", data);
    }

    /**
     * teamid: the team's players with the captain (iscap) and vice-captain (isvcap) marked. Another
     * user's team is shown only once its match has started.
     */
    static Reply teamPlayers(Call c) {
        Store s = c.store;
        JsonObject user = c.user();
        JsonObject team = s.team(c.str("teamid"));
        JsonObject match = team == null ? null : s.match(Store.str(team, "matchid"));
        if (match == null || (!Store.str(team, "userid").equals(Store.str(user, "id"))
                && Store.str(match, "status").equals("fixture"))) {
            return Reply.error(0, "Team not found.");
        }
        List<String> pids = stringList(team, "players");
        JsonArray data = new JsonArray();
        for (JsonObject player : squad(s, match)) {
            if (pids.contains(Store.str(player, "pid"))) data.add(playerView(s, match, player, team));
        }
        return Reply.ok(0, "", data);
    }

    /**
     * GetPlayerDetailsUrl[/<sport>], pid, seriesid (all series when empty) and matchtype: the
     * player's matches of the series that have points, latest first, each with the share of this
     * server's teams of that match that picked the player (selectplyrper).
     */
    static Reply playerDetail(Call c) {
        Store s = c.store;
        String pid = c.str("pid");
        String side = sideOf(s, pid);
        if (side == null) return Reply.error(0, "Player not found.");
        List<JsonObject> played = new ArrayList<>();
        for (JsonObject match : s.matches) {
            boolean inSeries = c.str("seriesid").isEmpty() || c.str("seriesid").equals(Store.str(match, "seriesid"));
            boolean hisSide = side.equals(Store.str(match, "team1")) || side.equals(Store.str(match, "team2"));
            if (inSeries && hisSide && stats(s, match).has(pid)) played.add(match);
        }
        played.sort((a, b) -> Long.compare(b.get("mdate").getAsLong(), a.get("mdate").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject match : played) {
            int teams = 0;
            int picked = 0;
            for (JsonObject team : s.teams) {
                if (!Store.str(team, "matchid").equals(Store.str(match, "matchid"))) continue;
                teams++;
                if (stringList(team, "players").contains(pid)) picked++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("team1", Store.str(match, "team1"));
            row.addProperty("team2", Store.str(match, "team2"));
            row.addProperty("totalpoints", Store.amountText(Store.num(stats(s, match).getAsJsonObject(pid), "totalpoints")));
            row.addProperty("selectplyrper", Store.amountText(teams == 0 ? 0 : picked * 100.0 / teams));
            data.add(row);
        }
        return Reply.ok(0, "", data);
    }

    /**
     * GetPlayerPointsDetailsUrl/[<sport>/]<matchid>: the points breakdown of every player of the
     * match who has one, keyed by pid; empty before the match.
     */
    static Reply playerPoints(Call c) {
        String matchId = c.args.isEmpty() ? "" : c.args.get(c.args.size() - 1);
        JsonObject match = c.store.match(matchId);
        if (match == null) return Reply.error(0, "Match not found.");
        return Reply.ok(0, "", stats(c.store, match).deepCopy());
    }

    /** Why the players, captain and vice-captain do not make a team of the match's sport, or null. */
    static String teamProblem(Store s, JsonObject match, List<String> pids, String cap, String vcap) {
        JsonObject sport = sport(s, match);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject player : squad(s, match)) {
            if (pids.contains(Store.str(player, "pid"))) picked.add(player);
        }
        if (picked.size() != pids.size() || new HashSet<>(pids).size() != pids.size()) {
            return "Some of these players do not play in this match.";
        }
        int size = (int) Store.num(sport, "tmsize");
        if (pids.size() != size) return "Please select " + size + " players.";
        for (JsonElement element : sport.getAsJsonArray("types")) {
            JsonObject type = element.getAsJsonObject();
            int n = 0;
            for (JsonObject player : picked) {
                if (Store.num(player, "playertype") == Store.num(type, "playertype")) n++;
            }
            int min = (int) Store.num(type, "min");
            int max = (int) Store.num(type, "max");
            if (n < min || n > max) {
                return "Please select " + (min == max ? "" + min : min + " to " + max) + " " + Store.str(type, "title") + " players.";
            }
        }
        double credits = 0;
        for (JsonObject player : picked) credits += Store.num(player, "credit");
        if (Store.round(credits) > Store.num(sport, "credits")) {
            return "Your team uses " + Store.amountText(credits) + " credits; only " + Store.amountText(Store.num(sport, "credits")) + " are available.";
        }
        int max = (int) Store.num(sport, "mxfromteam");
        for (String side : new String[]{Store.str(match, "team1"), Store.str(match, "team2")}) {
            int n = 0;
            for (JsonObject player : picked) {
                if (Store.str(player, "teamname").equals(side)) n++;
            }
            if (n > max) return "You can select at most " + max + " players from one team.";
        }
        if (cap.isEmpty()) return "Please select a captain.";
        if (vcap.isEmpty()) return "Please select a vice-captain.";
        if (!pids.contains(cap) || !pids.contains(vcap)) return "The captain and vice-captain must be in the team.";
        if (cap.equals(vcap)) return "The captain and vice-captain must be different players.";
        return null;
    }

    /** A team as TeamModel: id, teamname, and the names of its captain (cap) and vice-captain (vcap). */
    static JsonObject teamView(Store s, JsonObject team) {
        JsonObject v = new JsonObject();
        v.addProperty("id", team.get("id").getAsLong());
        v.addProperty("teamname", Store.str(team, "teamname"));
        v.addProperty("cap", "");
        v.addProperty("vcap", "");
        JsonObject match = s.match(Store.str(team, "matchid"));
        for (JsonObject player : squad(s, match)) {
            if (Store.str(player, "pid").equals(Store.str(team, "cap"))) v.addProperty("cap", Store.str(player, "pname"));
            if (Store.str(player, "pid").equals(Store.str(team, "vcap"))) v.addProperty("vcap", Store.str(player, "pname"));
        }
        return v;
    }

    /** The sport of the match: the seed's "sports" entry of its gameid. */
    static JsonObject sport(Store s, JsonObject match) {
        return s.seedObject("sports").getAsJsonObject(Store.str(match, "gameid"));
    }

    /** Both sides' squads, each player with its side's short name as "teamname". */
    static List<JsonObject> squad(Store s, JsonObject match) {
        List<JsonObject> list = new ArrayList<>();
        for (String side : new String[]{Store.str(match, "team1"), Store.str(match, "team2")}) {
            JsonArray players = s.seedObject("squads").getAsJsonArray(side);
            if (players == null) continue;
            for (JsonElement element : players) {
                JsonObject player = element.getAsJsonObject().deepCopy();
                player.addProperty("teamname", side);
                list.add(player);
            }
        }
        return list;
    }

    /**
     * A player of the match as PlayerModel: points are the match's points, isplaying "1" or "0"
     * once the match has points or a lineup, "" before. With a team, iscap and isvcap mark its
     * captain and vice-captain.
     */
    static JsonObject playerView(Store s, JsonObject match, JsonObject player, JsonObject team) {
        String pid = Store.str(player, "pid");
        JsonObject type = typeOf(sport(s, match), (int) Store.num(player, "playertype"));
        JsonObject stats = stats(s, match);
        JsonArray lineup = s.seedObject("lineups").getAsJsonArray(Store.str(match, "matchid"));
        String playing = "";
        if (stats.size() > 0) playing = stats.has(pid) ? "1" : "0";
        else if (lineup != null) playing = lineup.contains(player.get("pid")) ? "1" : "0";
        JsonObject v = new JsonObject();
        v.addProperty("pid", pid);
        v.addProperty("pname", Store.str(player, "pname"));
        v.addProperty("fullname", Store.str(player, "pname"));
        v.addProperty("pimg", "");
        v.addProperty("teamname", Store.str(player, "teamname"));
        v.addProperty("ptype", Store.str(type, "name"));
        v.addProperty("ptypename", Store.str(type, "title"));
        v.addProperty("playertype", (int) Store.num(player, "playertype"));
        v.addProperty("credit", Store.num(player, "credit"));
        v.addProperty("pts", Store.num(player, "pts"));
        v.addProperty("points", Store.amountText(stats.has(pid) ? Store.num(stats.getAsJsonObject(pid), "totalpoints") : 0));
        v.addProperty("isplaying", playing);
        v.addProperty("iscap", team != null && Store.str(team, "cap").equals(pid) ? 1 : 0);
        v.addProperty("isvcap", team != null && Store.str(team, "vcap").equals(pid) ? 1 : 0);
        return v;
    }

    private static JsonObject typeOf(JsonObject sport, int playertype) {
        for (JsonElement element : sport.getAsJsonArray("types")) {
            if (Store.num(element.getAsJsonObject(), "playertype") == playertype) return element.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The match's points breakdown by pid (the seed's "matchStats"); empty when it has none. */
    private static JsonObject stats(Store s, JsonObject match) {
        JsonObject stats = s.seedObject("matchStats").getAsJsonObject(Store.str(match, "matchid"));
        return stats == null ? new JsonObject() : stats;
    }

    /** The short name of the side whose squad has the player, or null. */
    private static String sideOf(Store s, String pid) {
        for (Map.Entry<String, JsonElement> side : s.seedObject("squads").entrySet()) {
            for (JsonElement player : side.getValue().getAsJsonArray()) {
                if (Store.str(player.getAsJsonObject(), "pid").equals(pid)) return side.getKey();
            }
        }
        return null;
    }

    private static List<String> stringList(JsonObject object, String field) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : object.getAsJsonArray(field)) list.add(element.getAsString());
        return list;
    }
}
