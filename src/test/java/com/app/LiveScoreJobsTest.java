/*
 * Robolectric tests of the live score list and of one match's scoreboard, run after logging in as
 * the seed user. rows and page are static and shared with LiveScoreRulesTest. rows lays a
 * RecyclerView out tall enough for all its rows and joins each row's texts in the order of the ids
 * given; page switches the pager without animation and waits for that page's fragment view.
 * Screens the app starts are opened by hand from their started intents, so the checks read the
 * extras those intents carry.
 */
package com.app;

import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.livescore.NewLiveScoreActivity;
import com.app.ui.main.navmenu.livescore.details.LiveScoreDetailActivity;
import com.app.ui.webview.WebViewActivity;
import com.bramero.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live score jobs, run as the seed user against the stand-in server: the list of live matches
 * and a match's scoreboard (the seed's "scoreboards").
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreJobsTest {

    static DashboardActivity logIn() {
        return AppTestSupport.logIn("demo@example.com", "demo1234");
    }

    /** Each row of the list as the texts of these views, joined with " ". */
    static List<String> rows(RecyclerView list, int... ids) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // A space goes between texts but not before the first, so a row whose views are
                // all empty becomes only spaces; an id missing from a row makes getText throw on
                // null.
                row.append(row.length() > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void liveScoreListsTheLiveMatchesWithTheirScoresAndLinksTheirScoreCards() {
        DashboardActivity dashboard = logIn();
        dashboard.onMenuClick(R.id.menu_live_score);
        NewLiveScoreActivity live = open(NewLiveScoreActivity.class, waitForStarted(dashboard, NewLiveScoreActivity.class));
        RecyclerView list = live.findViewById(R.id.recycler_view);
        // Waiting for any item lets the list's reply arrive before the rows are read.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Each row reads team one, its score, team two and its score, in that order.
        assertEquals(Arrays.asList(
                "Mountain Lions 158/5 (20.0) Forest Foxes 83/2 (14.3)",
                "Forest Foxes 115/5 (50.0) City Comets 73/2 (31.4)"),
                rows(list, R.id.tv_team_one, R.id.tv_team_one_score, R.id.tv_team_two, R.id.tv_team_two_score));
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_live_score_card).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.tv_no_record_found).getVisibility());

        list.getChildAt(0).findViewById(R.id.tv_full_score_card).performClick();
        Intent card = waitForStarted(live, WebViewActivity.class);
        assertEquals("Full Score Card", card.getStringExtra("DATA2"));
        // The URL ends in WebScoreUrl/1/111, and the row tap below passes on the same match id,
        // 111.
        assertTrue(card.getStringExtra("DATA").endsWith("/WebScoreUrl/1/111"));

        list.getChildAt(0).performClick();
        assertEquals("111", waitForStarted(live, LiveScoreDetailActivity.class).getStringExtra("DATA"));
    }

    @Test
    public void scoreboardShowsTossResultAndEachSidesBattingBowlingExtrasAndTotal() {
        logIn();
        // The scoreboard is opened straight from an intent with match id 121, without going
        // through the list.
        LiveScoreDetailActivity board = open(LiveScoreDetailActivity.class, new Intent().putExtra("DATA", "121"));
        TabLayout tabs = board.findViewById(R.id.tabs);
        // Two tabs show that both sides of the reply have been read.
        waitFor(() -> tabs.getTabCount() == 2);

        View header = board.getWindow().getDecorView();
        assertEquals("Desert Falcons won the toss and chose to bowl", text(header, R.id.tv_toss));
        assertEquals("Harbor Hawks won by 116 runs", text(header, R.id.tv_match_result));
        assertEquals("Completed", text(header, R.id.tv_match_start_time));
        assertEquals("Harbor Hawks", tabs.getTabAt(0).getText().toString());
        assertEquals("Desert Falcons", tabs.getTabAt(1).getText().toString());

        ViewPager pager = board.findViewById(R.id.view_pager);
        View first = page(pager, 0);
        // The batting columns are name, runs, balls, fours, sixes, strike rate and dismissal; 71
        // runs off 50 balls gives a strike rate of 142.
        assertEquals("M. Joshi 71 50 5 2 142 b Hale", rows(first.findViewById(R.id.recycler_view_batsman),
                R.id.tv_batsman_name, R.id.tv_r, R.id.tv_b, R.id.tv_four, R.id.tv_six, R.id.tv_sr, R.id.tv_out_str).get(0));
        // The bowling columns are name, overs, maidens, runs, wickets, extras and economy; 12 runs
        // in 4.0 overs gives 3.
        assertEquals("C. Reid 4.0 0 12 1 1 3", rows(first.findViewById(R.id.recycler_view_bowler),
                R.id.tv_bowler_name, R.id.tv_o, R.id.tv_m, R.id.tv_r, R.id.tv_w, R.id.tv_ex, R.id.tv_econ).get(0));
        // The extras total 6 is 1 + 3 + 2 + 0 + 0.
        assertEquals("6( b 1, lb 3, w 2, nb 0, p 0)", text(first, R.id.tv_extras));
        assertEquals("194(5 wkts, 20.0 Ov)", text(first, R.id.tv_total));
        assertEquals("78(5 wkts, 20.0 Ov)", text(page(pager, 1), R.id.tv_total));
    }

    /** The view of the pager's page at this position, once it is shown. */
    static View page(ViewPager pager, int position) {
        // Passing false switches page at once, without the smooth scroll.
        pager.setCurrentItem(position, false);
        View[] view = new View[1];
        // The one-element array lets the lambda pass the found view out, and the wait ends once
        // the adapter's fragment for this position has a view.
        waitFor(() -> (view[0] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView()) != null);
        return view[0];
    }
}
