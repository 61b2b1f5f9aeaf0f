/*
 * The live score getters of the stand-in server: the live score list and a match's full
 * scoreboard, both read from the seed's "scoreboards" (by match id; side "a" is the match's team1,
 * "b" its team2, each with its innings totals and its players' batting and bowling figures), and
 * the full score card page the list links to. See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class LiveScoreEndpoints {

    private static final String[] ROLES = {"", "keeper", "batsman", "allrounder", "bowler"};

    private LiveScoreEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GetLiveDataUrl", LiveScoreEndpoints::liveData);
        server.route("GetLiveScoreBoardUrl", LiveScoreEndpoints::liveData);
        server.route("ScoreBoardUrl", LiveScoreEndpoints::scoreBoard);
        server.route("WebScoreUrl", LiveScoreEndpoints::scoreCard);
    }

    /**
     * GetLiveDataUrl/<matchid>/<status> (the app sends an empty match id, which is not looked at)
     * or GetLiveScoreBoardUrl/<status>: under "list", the matches with a scoreboard whose status is
     * the last path segment ("live"), in seed order: matchid, both sides' names and score lines.
     */
    static Reply liveData(Call c) {
        String status = c.args.isEmpty() ? "" : c.args.get(c.args.size() - 1);
        JsonArray list = new JsonArray();
        for (JsonObject match : c.store.matches) {
            JsonObject board = c.store.seedObject("scoreboards").getAsJsonObject(Store.str(match, "matchid"));
            if (board == null || !Store.str(match, "status").equals(status)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("matchid", Store.str(match, "matchid"));
            item.addProperty("team1", Store.str(board.getAsJsonObject("a"), "name"));
            item.addProperty("team2", Store.str(board.getAsJsonObject("b"), "name"));
            item.addProperty("team1score", scoreLine(board.getAsJsonObject("a")));
            item.addProperty("team2score", scoreLine(board.getAsJsonObject("b")));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(0, "", data);
    }

    /**
     * ScoreBoardUrl/<matchid>/<kind>: the match's full scoreboard. inningsdetail holds both sides
     * (team_a, team_b) and their score lines (a and b, under "_$1"); match holds the names, toss,
     * venue, result (msgs.completed), each side's playing XI (teams), innings totals (innings a_1,
     * b_1) and the players by pid, each with fullname, name, seasonal_role and
     * match.innings."1".batting / bowling.
     */
    static Reply scoreBoard(Call c) {
        JsonObject match = c.args.isEmpty() ? null : c.store.match(c.args.get(0));
        JsonObject board = match == null ? null : c.store.seedObject("scoreboards").getAsJsonObject(Store.str(match, "matchid"));
        if (board == null) return Reply.error(0, "No scoreboard for this match.");

        JsonObject inningsDetail = new JsonObject();
        JsonObject teams = new JsonObject();
        JsonObject innings = new JsonObject();
        JsonObject players = new JsonObject();
        for (String side : new String[]{"a", "b"}) {
            JsonObject seedSide = board.getAsJsonObject(side);
            JsonObject team = new JsonObject();
            team.addProperty("full_name", Store.str(seedSide, "name"));
            team.addProperty("short_name", Store.str(match, "a".equals(side) ? "team1" : "team2"));
            team.addProperty("logo", Store.str(match, "a".equals(side) ? "team1logo" : "team2logo"));
            inningsDetail.add("team_" + side, team);
            JsonObject score = new JsonObject();
            score.addProperty("_$1", scoreLine(seedSide));
            inningsDetail.add(side, score);

            JsonObject totals = new JsonObject();
            totals.addProperty("key", side + "_1");
            totals.addProperty("run_str", scoreLine(seedSide));
            JsonArray playingXi = new JsonArray();
            for (Map.Entry<String, JsonElement> field : seedSide.entrySet()) {
                if (field.getKey().equals("players")) {
                    for (Map.Entry<String, JsonElement> entry : field.getValue().getAsJsonObject().entrySet()) {
                        playingXi.add(entry.getKey());
                        players.add(entry.getKey(), player(c.store, Store.str(match, "a".equals(side) ? "team1" : "team2"),
                                entry.getKey(), entry.getValue().getAsJsonObject()));
                    }
                } else if (!field.getKey().equals("name")) {
                    totals.add(field.getKey(), field.getValue());
                }
            }
            innings.add(side + "_1", totals);
            JsonObject teamMatch = new JsonObject();
            teamMatch.add("playing_xi", playingXi);
            JsonObject teamEntry = new JsonObject();
            teamEntry.add("match", teamMatch);
            teams.add(side, teamEntry);
        }

        JsonObject detail = new JsonObject();
        detail.addProperty("short_name", Store.str(match, "team1") + " vs " + Store.str(match, "team2"));
        detail.addProperty("related_name", Store.str(board, "related_name"));
        detail.addProperty("status", Store.str(match, "status"));
        detail.addProperty("venue", Store.str(board, "venue"));
        detail.add("season", text("name", Store.str(match, "seriesname")));
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        detail.add("start_date", text("str", format.format(new Date((long) Store.num(match, "mdate") * 1000))));
        detail.add("toss", text("str", Store.str(board, "toss")));
        detail.add("msgs", board.has("result") ? text("completed", Store.str(board, "result")) : new JsonObject());
        detail.add("teams", teams);
        detail.add("innings", innings);
        detail.add("players", players);

        JsonObject data = new JsonObject();
        data.addProperty("type", Store.str(match, "mtype"));
        data.addProperty("status", Store.str(match, "status"));
        data.add("inningsdetail", inningsDetail);
        data.add("match", detail);
        return Reply.ok(0, "", data);
    }

    /** WebScoreUrl/<gameid>/<matchid>: an HTML page with both sides' score lines and the result. */
    static Reply scoreCard(Call c) {
        JsonObject match = c.args.size() < 2 ? null : c.store.match(c.args.get(1));
        JsonObject board = match == null ? null : c.store.seedObject("scoreboards").getAsJsonObject(Store.str(match, "matchid"));
        if (board == null) return Reply.html(404, PageEndpoints.html("Not found", "<p>No score card for this match.</p>"));
        StringBuilder body = new StringBuilder("<h3>" + PageEndpoints.escape(Store.str(match, "matchname")) + "</h3>");
        for (String side : new String[]{"a", "b"}) {
            body.append("<p>").append(PageEndpoints.escape(Store.str(board.getAsJsonObject(side), "name")))
                    .append(" ").append(PageEndpoints.escape(scoreLine(board.getAsJsonObject(side)))).append("</p>");
        }
        body.append("<p>").append(PageEndpoints.escape(Store.str(board, "result"))).append("</p>");
        return Reply.html(200, PageEndpoints.html("Full Score Card", body.toString()));
    }

    /** A player of the scoreboard: names and role from the side's squad, and the seed's figures. */
    private static JsonObject player(Store store, String side, String pid, JsonObject figures) {
        JsonObject player = new JsonObject();
        for (JsonElement element : store.seedObject("squads").getAsJsonArray(side)) {
            JsonObject squadPlayer = element.getAsJsonObject();
            if (!Store.str(squadPlayer, "pid").equals(pid)) continue;
            player.addProperty("fullname", Store.str(squadPlayer, "pname"));
            player.addProperty("name", Store.str(squadPlayer, "pname"));
            player.addProperty("seasonal_role", ROLES[(int) Store.num(squadPlayer, "playertype")]);
        }
        JsonObject first = new JsonObject();
        first.add("1", figures);
        JsonObject inningsOf = new JsonObject();
        inningsOf.add("innings", first);
        player.add("match", inningsOf);
        return player;
    }

    /** A side's score line, "158/5 (20.0)". */
    private static String scoreLine(JsonObject side) {
        return Store.str(side, "runs") + "/" + Store.str(side, "wickets") + " (" + Store.str(side, "overs") + ")";
    }

    private static JsonObject text(String field, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(field, value);
        return object;
    }
}
