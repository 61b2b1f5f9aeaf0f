/*
 * Robolectric tests that log in as seeded users and open a fixture's team screens through helpers
 * shared with TeamJobsTest and AppTestSupport. They tap players on the per-type tabs and check the
 * counters, toasts and row labels that come back. Screens the flow would start are opened
 * directly: from the Intent a previous screen started (via waitForStarted) or from a hand-built
 * one with DATA extras. Each test logs in on its own, so no test relies on another having run
 * first.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static com.app.TeamJobsTest.CRICKET;
import static com.app.TeamJobsTest.FOOTBALL;
import static com.app.TeamJobsTest.KABADDI;
import static com.app.TeamJobsTest.captain;
import static com.app.TeamJobsTest.createTeamScreen;
import static com.app.TeamJobsTest.dialog;
import static com.app.TeamJobsTest.list;
import static com.app.TeamJobsTest.openMatch;
import static com.app.TeamJobsTest.page;
import static com.app.TeamJobsTest.pick;
import static com.app.TeamJobsTest.previewPlayer;
import static com.app.TeamJobsTest.row;
import static com.app.TeamJobsTest.tabTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.myTeams.MyTeamsActivity;
import com.app.ui.main.cricket.myteam.playerDetail.PlayerPointsDetailActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.bramero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The rules the team jobs rest on, each tried on one sport's screens: what a pick may not break,
 * what the captain screen asks for, which team a contest may take, and when a player's points are
 * shown. Nothing here saves a team.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamRulesTest {

    /** Taps the player, expecting a refusal with this message and no change to the count. */
    private static void refused(Activity create, int tab, String name, String message) {
        // The count is read before the tap so the last check catches a pick that shows the refusal
        // toast but is still counted.
        String count = text(create, R.id.tv_selected_player);
        // Clears Robolectric's record of shown toasts, so a matching toast from an earlier step
        // cannot satisfy the wait below.
        ShadowToast.reset();
        pick(create, tab, name);
        waitForToast(message);
        assertEquals(count, text(create, R.id.tv_selected_player));
    }

    @Test
    public void cricketPicksKeepRoomForEachTypesMinimumAndStayWithinCreditsAndTeamSize() {
        Activity create = createTeamScreen(logIn("demo@example.com", "demo1234"), CRICKET, "102");
        pick(create, 0, "J. Ward", "Y. Stone");
        pick(create, 1, "P. Iyer", "B. Reid", "B. Sharp", "T. Marsh");
        pick(create, 2, "Y. Sethi", "S. Pandey");
        // Eight of eleven are picked with none from tab 3, so one more from tab 2 would leave two
        // slots for a three-player minimum.
        refused(create, 2, "L. Reid", "Every team needs at least 3 bowler");
        click(create, R.id.tv_continue);
        // With 8 of 11 picked, continuing is refused and asks for 11 − 8 = 3 more.
        waitForToast("Pick 3 more players to complete your team");

        pick(create, 3, "D. Foster", "C. Quinn");
        assertEquals("7.0", text(create, R.id.tv_credit_limit));
        // H. Pandey costs more than the 7.0 credits left after ten picks.
        refused(create, 3, "H. Pandey", "Only 7.0 credit left");
        // Tapping a player already picked removes him: the count falls from 10 to 9 and credit
        // rises from 7.0 to 17.0, so B. Sharp cost 10.0.
        pick(create, 1, "B. Sharp");
        assertEquals("9/11", text(create, R.id.tv_selected_player));
        assertEquals("17.0", text(create, R.id.tv_credit_limit));
        pick(create, 3, "H. Pandey", "V. Lowe");
        assertEquals("11/11", text(create, R.id.tv_selected_player));
        // H. Pandey and V. Lowe together take 16.0 of the 17.0 credits.
        assertEquals("1.0", text(create, R.id.tv_credit_limit));
        // The expected text, trailing space included, must match the app's toast exactly.
        refused(create, 1, "L. Hale", "you already selected 11 players ");
    }

    @Test
    public void footballAllowsOneGoalkeeperAndSevenFromASide() {
        Activity create = createTeamScreen(logIn("demo@example.com", "demo1234"), FOOTBALL, "202");
        // The goalkeeper tab's page states its limit in its title.
        assertEquals("Pick 1 goalkeeper", text(page(create, 0).getView(), R.id.tv_title));
        pick(create, 0, "E. Baird");
        refused(create, 0, "V. Pandey", "Only 1 goalkeeper allowed");
        pick(create, 1, "N. Sharp", "C. Malhotra", "P. Joshi");
        pick(create, 2, "T. Sethi", "T. Carter", "T. Dutta");
        // All seven picks so far come from the first side, which is the most allowed.
        assertEquals("7", text(create, R.id.tv_team1players));
        refused(create, 3, "K. Hughes", "Max 7 players from 1 team");
        pick(create, 3, "T. Shetty");
        // T. Shetty is from the second side, so his pick is not stopped by the first side's limit.
        assertEquals("1", text(create, R.id.tv_team2players));
    }

    @Test
    public void kabaddiTakesAtMostFiveFromASideAndTwoAllRounders() {
        Activity create = createTeamScreen(logIn("demo@example.com", "demo1234"), KABADDI, "302");
        pick(create, 0, "R. Reddy", "A. Menon");
        pick(create, 1, "M. Menon");
        pick(create, 2, "N. Carter", "V. Hale");
        assertEquals("5", text(create, R.id.tv_team1players));
        // Five picks from the first side already fill that side's limit.
        refused(create, 0, "L. Grant", "Max 5 players from 1 team");
        // Tab 2 already holds N. Carter and V. Hale, the two all-rounders allowed.
        refused(create, 2, "B. Chawla", "Only 2 All Rounder allowed");
        pick(create, 0, "E. Moss");
        assertEquals("1", text(create, R.id.tv_team2players));
    }

    @Test
    public void aFixtureWhoseSquadsAreNotOutStillGetsAPagePerType() {
        Activity create = createTeamScreen(logIn("demo@example.com", "demo1234"), FOOTBALL, "204");
        // Each type still gets a tab with a zero count when the fixture has no players.
        assertEquals(Arrays.asList("GK (0)", "DEF (0)", "MID (0)", "FWD (0)"), tabTitles(create));
        assertEquals("Pick 1 goalkeeper", text(page(create, 0).getView(), R.id.tv_title));
    }

    @Test
    public void captainScreenSavesOnlyWithACaptainAndADifferentViceCaptain() {
        Activity create = createTeamScreen(logIn("demo@example.com", "demo1234"), KABADDI, "302");
        pick(create, 0, "A. Menon", "L. Grant", "D. Reid");
        pick(create, 1, "M. Menon", "V. Reid");
        pick(create, 2, "N. Carter", "K. Mehta");
        click(create, R.id.tv_continue);
        // waitForStarted returns the Intent the create screen started, and open launches the
        // captain screen from it.
        Activity caption = open(KABADDI.screen("selectcaption.ChooseCaptionActivity"), waitForStarted(create, KABADDI.screen("selectcaption.ChooseCaptionActivity")));
        click(caption, R.id.tv_save);
        waitForToast("please select captaion");
        captain(caption, R.id.tv_captain, "M. Menon");
        click(caption, R.id.tv_save);
        waitForToast("please select vise captaion");
        // Making the captain the vice-captain as well moves him to the new role and leaves the
        // team with no captain.
        captain(caption, R.id.tv_vice_captain, "M. Menon");
        RecyclerView players = caption.findViewById(R.id.recycler_view);
        // An unselected column shows its letter ("C"), a selected vice-captain shows "1.5x", so M.
        // Menon now holds only the vice-captain role.
        assertEquals("C", text(row(players, R.id.tv_player_name, "M. Menon"), R.id.tv_captain));
        assertEquals("1.5x", text(row(players, R.id.tv_player_name, "M. Menon"), R.id.tv_vice_captain));
        // The same captain toast was shown before, so it is cleared for the wait to prove a second
        // one.
        ShadowToast.reset();
        click(caption, R.id.tv_save);
        waitForToast("please select captaion");
        // The screen stays open because the save was refused.
        assertFalse(caption.isFinishing());
    }

    @Test
    public void aSavedCaptainOrViceCaptainTakingTheOtherRoleLeavesHisFirst() {
        // Eleven players as an edit hands them over, the saved vice-captain and captain last,
        // below the rows the screen first shows.
        StringBuilder players = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            // For i = 1 this appends [{"pid":"1","pname":"P1","iscap":0,"isvcap":0}; only P11 is
            // the saved captain and only P10 the saved vice-captain, and the closing bracket is
            // added when the Intent is built.
            players.append(i == 1 ? "[" : ",").append("{\"pid\":\"").append(i).append("\",\"pname\":\"P").append(i)
                    .append("\",\"iscap\":").append(i == 11 ? 1 : 0).append(",\"isvcap\":").append(i == 10 ? 1 : 0).append("}");
        }
        // Round 0 taps captain then vice-captain on the first row and round 1 the reverse; the
        // second tapped role is then given to the saved holder of the first.
        int[][] roles = {{R.id.tv_captain, R.id.tv_vice_captain}, {R.id.tv_vice_captain, R.id.tv_captain}};
        String[][] expected = {{"P11", "C", "1.5x"}, {"P10", "2x", "VC"}};
        for (int r = 0; r < 2; r++) {
            Activity caption = open(FOOTBALL.screen("selectcaption.ChooseCaptionActivity"), new Intent().putExtra("DATA", players + "]").putExtra("EDIT", true));
            RecyclerView list = caption.findViewById(R.id.recycler_view);
            // The saved P10 and P11 rows are not yet laid out when the first row is tapped.
            assertTrue(list.getChildCount() < 10);
            // The first player takes one role and then the other, which leaves the first role empty.
            list.getChildAt(0).findViewById(roles[r][0]).performClick();
            list.getChildAt(0).findViewById(roles[r][1]).performClick();
            // Gives the saved captain (round 0) or saved vice-captain (round 1) the role the first
            // row ended with.
            captain(caption, roles[r][1], expected[r][0]);
            View saved = row(list, R.id.tv_player_name, expected[r][0]);
            // His old role must show its unselected label ("C" or "VC"), and his new one its
            // selected label ("1.5x" or "2x").
            assertEquals(expected[r][1], text(saved, R.id.tv_captain));
            assertEquals(expected[r][2], text(saved, R.id.tv_vice_captain));
        }
    }

    @Test
    public void contestTakesOnlyATeamNotYetInItAndNeedsOneChosen() {
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        openMatch(dashboard, 0, 0, "101");
        // DATA marks a contest join, DATA1 is the contest id and DATA2 the contest's JSON with its
        // entry fee.
        Activity choose = open(ChooseTeamActivity.class, new Intent().putExtra("DATA", true)
                .putExtra("DATA1", "10101").putExtra("DATA2", "{\"id\":10101,\"joinfee\":49}"));
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        waitFor(() -> teams.getAdapter().getItemCount() > 0);
        // The seeded team captained by M. Joshi is already in contest 10101 and is marked as
        // added.
        View joined = row(teams, R.id.tv_captain, "M. Joshi");
        assertEquals(View.VISIBLE, joined.findViewById(R.id.tv_all_ready_added).getVisibility());
        joined.performClick();
        click(choose, R.id.tv_join_contest);
        waitForToast("Please select Team for join");
        // No confirmation dialog opens when no team is selected.
        assertNull(((FragmentActivity) choose).getSupportFragmentManager().findFragmentByTag("ConfirmationJoinContestDialog"));
    }

    @Test
    public void kabaddiContestTakesATeamWhoseIdIsPartOfAJoinedTeamsId() {
        // The seed's PAN user has teams 512 and 5120 in kabaddi's first fixture, 5120 in its mega contest.
        openMatch(logIn("pan@example.com", "pan12345"), 2, 0, "301");
        Activity choose = open(KABADDI.screen("chooseTeam.ChooseTeamActivity"), new Intent().putExtra("DATA", true)
                .putExtra("DATA1", "30101").putExtra("DATA2", "{\"id\":30101,\"joinfee\":49}"));
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        // Both of the user's teams, 512 and 5120, are listed.
        waitFor(() -> teams.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(teams, R.id.cb_team_name, "Team 2").findViewById(R.id.tv_all_ready_added).getVisibility());
        // Only one row carries the added marker, so a team whose id is contained in a joined
        // team's id stays open to join.
        assertEquals(View.GONE, row(teams, R.id.cb_team_name, "Team 1").findViewById(R.id.tv_all_ready_added).getVisibility());
    }

    @Test
    public void pointsOfAPlayerWaitForTheMatchAndForHisPlaying() {
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        openMatch(dashboard, 0, 1, "111");
        Activity myTeams = open(MyTeamsActivity.class, new Intent());
        RecyclerView teams = myTeams.findViewById(R.id.recycler_view);
        waitFor(() -> teams.getAdapter().getItemCount() == 1);
        // The preview control on the team's row opens its TeamPreviewDialog.
        row(teams, R.id.tv_captain, "R. Bose").findViewById(R.id.ll_preview).performClick();
        DialogFragment preview = dialog(myTeams, "TeamPreviewDialog");
        // Tapping a player in the preview's bowler section starts the player points detail screen.
        previewPlayer(preview, R.id.bowler, "T. Foster").performClick();
        Activity points = open(PlayerPointsDetailActivity.class, waitForStarted(myTeams, PlayerPointsDetailActivity.class));
        // The player is shown as left out of the playing XI instead of being given points.
        assertEquals("Not in playing XI", text(points, R.id.tv_did_not_play));
        assertEquals(View.VISIBLE, points.findViewById(R.id.tv_did_not_play).getVisibility());
    }
}
