/*
 * Robolectric tests of how the live score screens treat replies with parts missing, each body fed
 * in through the app's own WebRequest path. reply runs a one-off HttpServer on the loopback
 * address, sends a WebRequest with the given id to it, hands the finished request to the screen's
 * onWebRequestResponse and waits for that to run. scoreboard fetches the full reply for match 121
 * from the test server, lets the test cut parts out of its match object and replays the result
 * into a scoreboard opened without a match id. The tests then read tabs and rows back to see which
 * sides and figures remain.
 */
package com.app;

import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.waitFor;
import static com.app.LiveScoreJobsTest.page;
import static com.app.LiveScoreJobsTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.ui.main.navmenu.livescore.NewLiveScoreActivity;
import com.app.ui.main.navmenu.livescore.details.LiveScoreDetailActivity;
import com.bramero.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

/**
 * How the live score screens read replies that lack parts: an empty or failed live list, and a
 * scoreboard (the stand-in's reply for match 121, cut down) without a side or without a player's
 * figures. Each reply is served from a server of the test's own and handed to the screen as the
 * app's own request would.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreRulesTest {

    /** Serves this body once to a request of this id sent to the screen, and waits for its reply. */
    private static void reply(AppBaseActivity screen, int id, String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // request URL is built.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // The content length is the UTF-8 byte count, not the character count, so a body with
            // non-ASCII text such as the rupee sign is sent whole.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        try {
            boolean[] done = new boolean[1];
            // The callback passes the finished request to the screen as if the screen had sent it,
            // then marks it done.
            new WebRequest(id, "http://127.0.0.1:" + http.getAddress().getPort() + "/", "GET").send(screen, request -> {
                screen.onWebRequestResponse(request);
                done[0] = true;
            });
            // Waiting on the flag keeps the server up until the screen has handled the reply;
            // stop(0) then closes it without delay.
            waitFor(() -> done[0]);
        } finally {
            http.stop(0);
        }
    }

    /** The scoreboard screen, opened without a match, after the reply for match 121 changed by cut. */
    private static LiveScoreDetailActivity scoreboard(Consumer<JsonObject> cut) throws Exception {
        JsonObject board;
        // The full reply is fetched again from the test server, so each cut starts from an
        // unchanged scoreboard.
        try (InputStream in = new URL("http://127.0.0.1:" + server().getPort() + "/ScoreBoardUrl/121/fullscore").openStream()) {
            board = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The cut changes data.match in place, so the board serialized below already includes it.
        cut.accept(board.getAsJsonObject("data").getAsJsonObject("match"));
        // The intent carries no match id, so the screen's content comes from the replayed reply.
        LiveScoreDetailActivity screen = open(LiveScoreDetailActivity.class, new Intent());
        reply(screen, WebRequestConstants.ID_SCORE_BOARD, board.toString());
        return screen;
    }

    private static String tabs(LiveScoreDetailActivity screen) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        // Each title goes in brackets, so a screen with no tabs gives "" and one tab gives a
        // single bracketed name.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append("[").append(tabs.getTabAt(i).getText()).append("]");
        return titles.toString();
    }

    @Test
    public void liveListSaysNoneOnlyWhenAReplyLeavesItEmpty() throws Exception {
        // server() is called before the screen opens because the first list, two matches, comes
        // from the test server.
        server();
        NewLiveScoreActivity live = open(NewLiveScoreActivity.class, new Intent());
        RecyclerView list = live.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // An error reply leaves the two rows already loaded in place and keeps the empty message
        // hidden.
        reply(live, WebRequestConstants.ID_LIVE_DATA, "{\"error\":true,\"code\":0,\"msg\":\"Failed\",\"data\":null}");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, live.findViewById(R.id.tv_no_record_found).getVisibility());

        // Only a successful reply with an empty list clears the rows, shows the empty message and
        // hides the score card header.
        reply(live, WebRequestConstants.ID_LIVE_DATA, "{\"error\":false,\"code\":0,\"msg\":\"\",\"data\":{\"list\":[]}}");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("No Live Score available", text(live.getWindow().getDecorView(), R.id.tv_no_record_found));
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_no_record_found).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.tv_live_score_card).getVisibility());
    }

    @Test
    public void aSideMissingFromTheTeamsGetsNoTabAndTheOtherKeepsItsOwnScore() throws Exception {
        // With side b removed, one tab is left for side a, and side b's playing eleven text is
        // blank.
        LiveScoreDetailActivity noB = scoreboard(match -> match.getAsJsonObject("teams").remove("b"));
        assertEquals("[Harbor Hawks]", tabs(noB));
        assertEquals("", text(noB.getWindow().getDecorView(), R.id.tv_playing_11_two));

        LiveScoreDetailActivity noA = scoreboard(match -> match.getAsJsonObject("teams").remove("a"));
        assertEquals("[Desert Falcons]", tabs(noA));
        // With side a removed, the only page belongs to side b and shows side b's own total of 78.
        assertEquals("78(5 wkts, 20.0 Ov)", text(page(noA.findViewById(R.id.view_pager), 0), R.id.tv_total));
        assertEquals("", text(noA.getWindow().getDecorView(), R.id.tv_playing_11_one));

        LiveScoreDetailActivity none = scoreboard(match -> match.remove("teams"));
        assertEquals("", tabs(none));
        // With no teams at all there are no tabs, but the match result still shows.
        assertEquals("Harbor Hawks won by 116 runs", text(none.getWindow().getDecorView(), R.id.tv_match_result));
    }

    @Test
    public void aPlayerWithoutFiguresIsListedWithBlankFigures() throws Exception {
        LiveScoreDetailActivity screen = scoreboard(match -> {
            // Two player ids get an empty object for innings "1", so their figures are missing
            // while their names stay.
            for (String pid : Arrays.asList("1101", "1107")) {
                match.getAsJsonObject("players").getAsJsonObject(pid).getAsJsonObject("match")
                        .getAsJsonObject("innings").add("1", new JsonObject());
            }
        });
        View harborHawks = page(screen.findViewById(R.id.view_pager), 0);
        // Six blank figure texts joined by spaces leave a name followed by six spaces. The next
        // batter keeps full figures: 36 off 37 balls gives a strike rate of 97.3.
        assertEquals(Arrays.asList("M. Joshi      ", "B. Kapoor 36 37 3 1 97.3 c Iyer b Foster"),
                rows(harborHawks.findViewById(R.id.recycler_view_batsman), R.id.tv_batsman_name, R.id.tv_r, R.id.tv_b,
                        R.id.tv_four, R.id.tv_six, R.id.tv_sr, R.id.tv_out_str).subList(0, 2));
        assertEquals(Collections.singletonList("C. Reid      "),
                rows(harborHawks.findViewById(R.id.recycler_view_bowler), R.id.tv_bowler_name, R.id.tv_o, R.id.tv_m,
                        R.id.tv_r, R.id.tv_w, R.id.tv_ex, R.id.tv_econ).subList(0, 1));
    }

    @Test
    public void aRowReusedForABowlerWithoutFiguresShowsNoneOfTheLastBowlersFigures() throws Exception {
        // Removing the match object of player 1108 leaves that bowler with a name and no figures.
        LiveScoreDetailActivity screen = scoreboard(match -> match.getAsJsonObject("players").getAsJsonObject("1108").remove("match"));
        RecyclerView bowlers = page(screen.findViewById(R.id.view_pager), 0).findViewById(R.id.recycler_view_bowler);
        assertEquals(Arrays.asList("C. Reid 4.0 0 12 1 1 3", "B. Quinn      "), rows(bowlers, R.id.tv_bowler_name, R.id.tv_o,
                R.id.tv_m, R.id.tv_r, R.id.tv_w, R.id.tv_ex, R.id.tv_econ));

        View reused = bowlers.getChildAt(0);
        // Position 1 is bound into the holder that showed position 0, so each figure has to be
        // cleared rather than left from the earlier bowler.
        bowlers.getAdapter().bindViewHolder(bowlers.getChildViewHolder(reused), 1);
        assertEquals("B. Quinn", text(reused, R.id.tv_bowler_name));
        for (int id : new int[]{R.id.tv_o, R.id.tv_m, R.id.tv_r, R.id.tv_w, R.id.tv_ex, R.id.tv_econ}) assertEquals("", text(reused, id));
    }
}
