/*
 * Runs each team job once per sport through the parameterized Robolectric runner, with a Sport
 * object carrying everything that differs: the package its screens live in, tab names, preview row
 * ids, a full team to pick and expected counters, plus fixture data set in the static block.
 * Static helpers walk from the dashboard to a match, a tab, a list row or a dialog, laying out
 * views and running the main looper before anything is read. A job's starting state is either
 * picked through the creation and captain screens or posted straight to the server with
 * saveTeamOnServer. Results of finished child screens are handed back by hand with receiveResult,
 * innermost screen first.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.layOut;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.appbase.ViewPagerAdapter;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.splash.SplashActivity;
import com.bramero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The team jobs of each sport, run through the sport's own screens against the stand-in server:
 * creating a team, editing and cloning one, previewing one, choosing one for a contest, a player's
 * details and points, and sorting the player list. Teams are saved only by the second seed user,
 * each job on its own fixture of the sport (choose on the first, create on the second, edit and
 * clone on the third), so that the jobs do not depend on one another's order; the first user's
 * teams stay as seeded.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TeamJobsTest {

    /** What differs between the sports: their screens, tabs, preview rows and a team to pick. */
    static final class Sport {
        /**
         * Lower-case sport name; it is both the test label and the package segment in pkg, so it
         * must match the app's package.
         */
        final String name;
        /**
         * Index of the sport in the dashboard's game-type list; it also gives the match ids
         * (position * 100 + 101, 102 or 103) and, plus one, the game id sent to the server.
         */
        final int position;
        /**
         * Tab labels of the creation screen in tab order; the created-team job expects each as the
         * label with the picked count in brackets.
         */
        final String[] tabs;
        /**
         * Preview row view ids, parallel to tabs.
         */
        final int[] previewRows;
        /**
         * Players to pick, one array per tab; the names must match rows of the second fixture's
         * lists.
         */
        final String[][] team;
        /**
         * Credits expected to be left once the whole team is picked.
         */
        final String creditsLeft;
        /**
         * Players picked from the first and from the second side, as the creation screen shows
         * them.
         */
        final String[] sides;
        /**
         * Package prefix ending in a dot, so a name such as createTeam.CreateTeamActivity is
         * appended straight on.
         */
        final String pkg;
        /** A team the edit job starts from, on the sport's third fixture: captain, vice-captain, then all players. */
        String[] saved;
        /**
         * Name of the player whose id is saved[0], used to find the saved team's row by its
         * captain.
         */
        String savedCaptain;
        /** The edit: in this tab, this player out and this one in (the new captain); the clone's vice-captain. */
        int swapTab;
        String swapOut;
        String swapIn;
        String cloneVice;
        /**
         * A seeded team of the first user on a started match (its id, and the home tab that lists
         * it): its captain and vice-captain with their preview rows, and the captain's points
         * there as some detail views and their texts.
         */
        String startedMatch;
        int startedTab;
        String captain;
        int captainRow;
        String vice;
        int viceRow;
        /**
         * Ids on the points screen, parallel to points; the first is also waited on as the sign
         * the player's points loaded.
         */
        int[] pointViews;
        String[] points;
        /**
         * The text on the captain's preview tile; for football the points screen shows 16.0 while
         * the tile shows 16 Pts.
         */
        String captainPoints;
        /** A team the choose job starts from, on the sport's first fixture: captain, vice-captain, players; its captain's name and preview row. */
        String[] toChoose;
        String chooseCaptain;
        int chooseCaptainRow;
        /** A player of the first tab of the second fixture, his credits and series points, and his earlier match's row. */
        String detailPlayer;
        /**
         * Expected in order: credits, total points, then the one series match's name, its points
         * and its selected-by share.
         */
        String[] detail;

        Sport(String name, int position, String[] tabs, int[] previewRows, String[][] team, String creditsLeft, String[] sides) {
            this.name = name;
            this.position = position;
            this.tabs = tabs;
            this.previewRows = previewRows;
            this.team = team;
            this.creditsLeft = creditsLeft;
            this.sides = sides;
            // For example, cricket gives com.app.ui.main.cricket.myteam.
            this.pkg = "com.app.ui.main." + name + ".myteam.";
        }

        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen(String name) {
            try {
                return (Class<? extends Activity>) Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * The name the parameterized runner puts in each test's label through {0}.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * position must match the order of the dashboard's game-type list, since openMatch taps the
     * child at that index: cricket 0, football 1, kabaddi 2.
     */
    static final Sport CRICKET = new Sport("cricket", 0, new String[]{"WK", "BAT", "AR", "BOWL"},
            new int[]{R.id.wicket_keeper, R.id.batsman, R.id.allrounder, R.id.bowler},
            new String[][]{{"J. Ward"}, {"B. Reid", "L. Hale", "R. Gill", "T. Marsh"}, {"L. Reid", "J. Khanna"}, {"D. Foster", "H. Pandey", "C. Quinn", "V. Lowe"}},
            "5.0", new String[]{"6", "5"});
    static final Sport FOOTBALL = new Sport("football", 1, new String[]{"GK", "DEF", "MID", "FWD"},
            new int[]{R.id.goalKeeper, R.id.defender, R.id.midDefender, R.id.forward},
            new String[][]{{"E. Baird"}, {"P. Joshi", "N. Doyle", "K. Moss", "G. Shetty"}, {"T. Dutta", "H. Chawla", "M. Ward"}, {"V. Rao", "A. Bhatt", "T. Shetty"}},
            "8.5", new String[]{"5", "6"});
    static final Sport KABADDI = new Sport("kabaddi", 2, new String[]{"DEF", "RAID", "AR"},
            new int[]{R.id.defender, R.id.raider, R.id.allrounder},
            new String[][]{{"A. Menon", "L. Grant", "D. Reid"}, {"M. Menon", "V. Reid"}, {"N. Carter", "K. Mehta"}},
            "41.0", new String[]{"4", "3"});

    static {
        // saved holds 13 ids, so 11 players follow the two captain ids, the same 11 as the picked
        // cricket team (1 + 4 + 2 + 4), which the edit job's size check relies on.
        CRICKET.saved = new String[]{"1303", "1301", "1301", "1303", "1304", "1403", "1404", "1306", "1406", "1307", "1308", "1407", "1408"};
        CRICKET.savedCaptain = "T. Marsh";
        CRICKET.swapTab = 1;
        CRICKET.swapOut = "R. Gill";
        CRICKET.swapIn = "C. Sethi";
        CRICKET.cloneVice = "E. Lowe";
        CRICKET.startedMatch = "111";
        CRICKET.startedTab = 1;
        CRICKET.captain = "R. Bose";
        CRICKET.captainRow = R.id.batsman;
        CRICKET.vice = "B. Lyons";
        CRICKET.viceRow = R.id.allrounder;
        CRICKET.pointViews = new int[]{R.id.tv_runs, R.id.tv_catch, R.id.tv_total_points};
        CRICKET.points = new String[]{"8", "1", "20"};
        CRICKET.captainPoints = "20 Pts";
        CRICKET.toChoose = new String[]{"1103", "1101", "1101", "1103", "1104", "1203", "1204", "1106", "1206", "1107", "1108", "1207", "1208"};
        CRICKET.chooseCaptain = "D. Pandey";
        CRICKET.chooseCaptainRow = R.id.batsman;
        CRICKET.detailPlayer = "J. Ward";
        CRICKET.detail = new String[]{"9", "180.0", "HAW Vs DSF", "34", "100%"};

        // Football's saved also holds 11 players after the captain ids, matching 1 + 4 + 3 + 3
        // picked.
        FOOTBALL.saved = new String[]{"2304", "2301", "2301", "2304", "2305", "2404", "2405", "2307", "2308", "2407", "2408", "2311", "2411"};
        FOOTBALL.savedCaptain = "K. Moss";
        FOOTBALL.swapTab = 1;
        FOOTBALL.swapOut = "G. Shetty";
        FOOTBALL.swapIn = "N. Fleming";
        FOOTBALL.cloneVice = "M. Nair";
        FOOTBALL.startedMatch = "221";
        FOOTBALL.startedTab = 2;
        FOOTBALL.captain = "C. Malhotra";
        FOOTBALL.captainRow = R.id.defender;
        FOOTBALL.vice = "Y. Baird";
        FOOTBALL.viceRow = R.id.midDefender;
        FOOTBALL.pointViews = new int[]{R.id.tv_playing_point, R.id.tv_total_points};
        FOOTBALL.points = new String[]{"4.0", "16.0"};
        FOOTBALL.captainPoints = "16 Pts";
        FOOTBALL.toChoose = new String[]{"2104", "2101", "2101", "2104", "2105", "2204", "2205", "2107", "2108", "2207", "2208", "2111", "2211"};
        FOOTBALL.chooseCaptain = "Y. Pandey";
        FOOTBALL.chooseCaptainRow = R.id.defender;
        FOOTBALL.detailPlayer = "E. Baird";
        FOOTBALL.detail = new String[]{"9", "45.0", "STH Vs WWD", "10", "100%"};

        // Kabaddi's saved holds 9 ids, so 7 players, matching 3 + 2 + 2 picked.
        KABADDI.saved = new String[]{"3305", "3302", "3302", "3303", "3402", "3305", "3405", "3307", "3407"};
        KABADDI.savedCaptain = "V. Reid";
        KABADDI.swapTab = 0;
        KABADDI.swapOut = "D. Reid";
        KABADDI.swapIn = "M. Sharp";
        KABADDI.cloneVice = "V. Menon";
        KABADDI.startedMatch = "321";
        KABADDI.startedTab = 2;
        KABADDI.captain = "B. Chawla";
        KABADDI.captainRow = R.id.allrounder;
        KABADDI.vice = "S. Grant";
        KABADDI.viceRow = R.id.raider;
        KABADDI.pointViews = new int[]{R.id.tv_touch, R.id.tv_success_tackle, R.id.tv_total_points};
        KABADDI.points = new String[]{"8", "1", "15"};
        KABADDI.captainPoints = "15 Pts";
        KABADDI.toChoose = new String[]{"3105", "3102", "3102", "3103", "3202", "3105", "3205", "3107", "3207"};
        KABADDI.chooseCaptain = "E. Reid";
        KABADDI.chooseCaptainRow = R.id.raider;
        KABADDI.detailPlayer = "E. Moss";
        KABADDI.detail = new String[]{"8.5", "150.0", "BLZ Vs TID", "3", "100%"};
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> sports() {
        // One Sport per row, each passed to the constructor as its single argument.
        return Arrays.asList(new Object[]{CRICKET}, new Object[]{FOOTBALL}, new Object[]{KABADDI});
    }

    /**
     * The sport this run of the test class covers.
     */
    final Sport sport;

    public TeamJobsTest(Sport sport) {
        this.sport = sport;
    }

    // ---- shared helpers (TeamRulesTest uses them too) ----

    static void idle() {
        // Runs every task queued on the paused main looper, so clicks and posted updates take
        // effect before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the sport on the dashboard, then the match with this id in the list at this tab of the
     * sport's home (0 fixtures, 1 live, 2 results); returns the screen the tap opened.
     */
    static Intent openMatch(DashboardActivity dashboard, int sport, int tab, String matchId) {
        RecyclerView sports = dashboard.findViewById(R.id.rv_game_type);
        layOut(sports);
        // The sport index picks a child of the game-type list, so that list is laid out first for
        // its children to exist.
        sports.getChildAt(sport).performClick();
        idle();
        // The sport's home is the fragment now in fl_container.
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ViewPager pager = shown.getView().findViewById(R.id.viewpager_match);
        pager.setCurrentItem(tab);
        idle();
        // The page is taken from the adapter once idle has let the pager show the tab.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        // Rows are tapped in turn until the app's selected match has the wanted id; each tap's
        // started intent is drained so a later tap never returns an earlier one. Only laid-out
        // rows are tried, so the match must be among them.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
            if (matchId.equals(MyApplication.getInstance().getSelectedMatch().getMatchid())) return started;
        }
        throw new AssertionError("no match " + matchId);
    }

    /** Opens the team creation of a fixture without teams of the user, through its contests screen. */
    static Activity createTeamScreen(DashboardActivity dashboard, Sport sport, String matchId) {
        // Tab 0 is the fixtures list.
        Intent contestsIntent = openMatch(dashboard, sport.position, 0, matchId);
        Activity contests = open(activityClass(contestsIntent), contestsIntent);
        // A non-empty my-teams total is the sign the contests data has loaded before create is
        // tapped.
        waitFor(() -> ((TextView) contests.findViewById(R.id.tv_my_teams_total)).getText().length() > 0);
        click(contests, R.id.ll_create_team);
        Activity create = open(sport.screen("createTeam.CreateTeamActivity"), waitForStarted(contests, sport.screen("createTeam.CreateTeamActivity")));
        // The creation screen is ready once its pager has an adapter, which page() casts and
        // reads.
        waitFor(() -> ((ViewPager) create.findViewById(R.id.view_pager)).getAdapter() != null);
        return create;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Turns the started intent's component back into a class so open can start that same
            // screen with it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Switches the creation pager to the tab, runs the looper and returns the adapter's fragment
     * for it.
     */
    static Fragment page(Activity create, int tab) {
        ViewPager pager = create.findViewById(R.id.view_pager);
        pager.setCurrentItem(tab);
        idle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /**
     * Laid out before returning so the rows exist as children for row and column.
     */
    static RecyclerView list(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        layOut(list);
        return list;
    }

    /** The texts of this view in each row of the list, in order. */
    static List<String> column(RecyclerView list, int textId) {
        // Only laid-out children are read, so rows beyond the shown area are not part of the
        // result.
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, int textId, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose text view matches exactly; if none is laid out the test fails
            // naming the text.
            if (text.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the add button of these players in this tab of the creation screen. */
    static void pick(Activity create, int tab, String... names) {
        // Every name is looked up on the same list, with idle after each tap so counts and buttons
        // update first. Tapping an already picked player's button removes him, which the edit job
        // uses to swap a player out.
        RecyclerView list = list(page(create, tab));
        for (String name : names) {
            row(list, R.id.tv_player_name, name).findViewById(R.id.iv_add_player).performClick();
            idle();
        }
    }

    static void pickTeam(Activity create, String[][] team) {
        // Tab t gets team[t], so team must be in tab order.
        for (int tab = 0; tab < team.length; tab++) pick(create, tab, team[tab]);
    }

    static List<String> tabTitles(Activity create) {
        com.google.android.material.tabs.TabLayout tabs = create.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        return titles;
    }

    static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        // Waits until the tagged fragment exists and has a view; the one-element array lets the
        // lambda hand the found dialog out.
        waitFor(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getView() != null);
        return dialog[0];
    }

    /** The preview's players of one row, each as its name with " (c)" or " (vc)" when marked. */
    static List<String> previewRow(DialogFragment preview, int rowId) {
        // The dialog is laid out and the looper run before reading, so marks set after it was
        // shown are seen.
        layOut(preview.getView());
        idle();
        ViewGroup row = preview.getView().findViewById(rowId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView mark = row.getChildAt(i).findViewById(R.id.tv_player_type);
            // A visible mark adds its text in brackets, so a captain shows as the name followed by
            // (c).
            names.add(text(row.getChildAt(i), R.id.tv_players_name) + (mark.getVisibility() == View.VISIBLE ? " (" + mark.getText() + ")" : ""));
        }
        return names;
    }

    static View previewPlayer(DialogFragment preview, int rowId, String name) {
        layOut(preview.getView());
        idle();
        ViewGroup row = preview.getView().findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (text(row.getChildAt(i), R.id.tv_players_name).equals(name)) return row.getChildAt(i);
        }
        throw new AssertionError("no " + name + " in the preview");
    }

    /** Taps C or VC (by the view id) of this player on the captain screen. */
    static void captain(Activity caption, int id, String name) {
        RecyclerView list = caption.findViewById(R.id.recycler_view);
        // The tapped view id picks C or VC in the player's row.
        row(list, R.id.tv_player_name, name).findViewById(id).performClick();
        idle();
    }

    /** The result a screen set, once it finishes. */
    static Intent finishedWith(Activity activity) {
        // Waits for the finish, asserts RESULT_OK and returns the result data to pass on with
        // receiveResult.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Saves a team straight on the server, as the signed-in user: the state a job starts from. */
    static void saveTeamOnServer(String gameId, String matchId, String cap, String vcap, String... pids) {
        try {
            // Posts to the test server's create-team endpoint on its local port with the logged-in
            // user's token, so a user must be logged in first.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server().getPort() + "/CreateTeamUrl").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("token", MyApplication.getInstance().getUserPrefs().getLoggedInUser().getToken());
            // pids become a JSON string array, so ids 1301 and 1303 give ["1301","1303"]; the
            // captain and vice ids go in iscap and isvcap.
            String body = "{\"gameid\":\"" + gameId + "\",\"matchid\":\"" + matchId + "\",\"iscap\":\"" + cap + "\",\"isvcap\":\"" + vcap
                    + "\",\"userteamplayers\":[\"" + String.join("\",\"", pids) + "\"]}";
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // A reply without "error":false fails the test with the reply as the message.
            assertTrue(reply, reply.contains("\"error\":false"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the jobs ----

    @Test
    public void createdTeamWithCaptainsShowsInMyTeams() {
        DashboardActivity dashboard = logIn("kyc@example.com", "kyc12345");
        // 102, 202 or 302: the sport's second fixture, where this user has no team yet.
        Activity create = createTeamScreen(dashboard, sport, sport.position * 100 + 102 + "");
        pickTeam(create, sport.team);
        int size = 0;
        List<String> titles = new ArrayList<>();
        // size adds up the whole team, for example 11 for cricket, shown as 11/11; each expected
        // title is the tab label with its count, such as BAT (4).
        for (int t = 0; t < sport.team.length; t++) {
            size += sport.team[t].length;
            titles.add(sport.tabs[t] + " (" + sport.team[t].length + ")");
        }
        assertEquals(titles, tabTitles(create));
        assertEquals(size + "/" + size, text(create, R.id.tv_selected_player));
        assertEquals(sport.creditsLeft, text(create, R.id.tv_credit_limit));
        assertEquals(sport.sides[0], text(create, R.id.tv_team1players));
        assertEquals(sport.sides[1], text(create, R.id.tv_team2players));

        // Before captains are chosen the preview lists each tab's players in its row in pick order
        // with no marks.
        click(create, R.id.tv_team_preview);
        DialogFragment preview = dialog(create, "TeamPreviewDialog");
        for (int t = 0; t < sport.team.length; t++) assertEquals(Arrays.asList(sport.team[t]), previewRow(preview, sport.previewRows[t]));
        // Tapping a player before the match starts only shows a toast.
        previewPlayer(preview, sport.previewRows[0], sport.team[0][0]).performClick();
        waitForToast("Player stats available after match start.");
        preview.dismiss();

        click(create, R.id.tv_continue);
        Intent toCaption = waitForStarted(create, sport.screen("selectcaption.ChooseCaptionActivity"));
        Activity caption = open(sport.screen("selectcaption.ChooseCaptionActivity"), toCaption);
        // Captain is the first player of the second tab, vice-captain the first of the first tab.
        String cap = sport.team[1][0];
        String vcap = sport.team[0][0];
        captain(caption, R.id.tv_captain, cap);
        captain(caption, R.id.tv_vice_captain, vcap);
        click(caption, R.id.tv_save);
        waitForToast("Team created successfully.");
        // The captain screen's result goes back to the creation screen, which then finishes with
        // its own result.
        shadowOf(create).receiveResult(toCaption, Activity.RESULT_OK, finishedWith(caption));
        finishedWith(create);

        // Opened with an empty intent; the list should hold only the team just created, named Team
        // 1.
        Activity myTeams = open(sport.screen("myTeams.MyTeamsActivity"), new Intent());
        RecyclerView teams = myTeams.findViewById(R.id.recycler_view);
        waitFor(() -> teams.getAdapter().getItemCount() == 1);
        View team = row(teams, R.id.tv_team_name, "Team 1");
        assertEquals(cap, text(team, R.id.tv_captain));
        assertEquals(vcap, text(team, R.id.tv_vice_captain));
    }

    @Test
    public void editedAndClonedTeamsShowInMyTeams() {
        DashboardActivity dashboard = logIn("kyc@example.com", "kyc12345");
        // 103, 203 or 303: the sport's third fixture, used only by this job.
        String matchId = sport.position * 100 + 103 + "";
        // Tapping the match makes it the app's selected match before the team is saved and my
        // teams loads.
        openMatch(dashboard, sport.position, 0, matchId);
        // The game id is position + 1; the captain and vice ids go apart from the player list.
        saveTeamOnServer(String.valueOf(sport.position + 1), matchId, sport.saved[0], sport.saved[1], Arrays.copyOfRange(sport.saved, 2, sport.saved.length));
        Activity myTeams = open(sport.screen("myTeams.MyTeamsActivity"), new Intent());
        RecyclerView teams = myTeams.findViewById(R.id.recycler_view);
        waitFor(() -> teams.getAdapter().getItemCount() == 1);

        row(teams, R.id.tv_captain, sport.savedCaptain).findViewById(R.id.ll_edit).performClick();
        Intent toEdit = waitForStarted(myTeams, sport.screen("createTeam.CreateTeamActivity"));
        Activity edit = open(sport.screen("createTeam.CreateTeamActivity"), toEdit);
        waitFor(() -> ((ViewPager) edit.findViewById(R.id.view_pager)).getAdapter() != null);
        // Two of the saved ids are the captain and vice-captain.
        int size = sport.saved.length - 2;
        assertEquals(size + "/" + size, text(edit, R.id.tv_selected_player));
        // Tapping swapOut removes him and swapIn adds him, so the count stays the same.
        pick(edit, sport.swapTab, sport.swapOut, sport.swapIn);
        assertEquals(size + "/" + size, text(edit, R.id.tv_selected_player));
        click(edit, R.id.tv_continue);
        Intent toCaption = waitForStarted(edit, sport.screen("selectcaption.ChooseCaptionActivity"));
        Activity caption = open(sport.screen("selectcaption.ChooseCaptionActivity"), toCaption);
        // The saved captain shows 2x on the captain screen.
        assertEquals("2x", text(row(caption.findViewById(R.id.recycler_view), R.id.tv_player_name, sport.savedCaptain), R.id.tv_captain));
        captain(caption, R.id.tv_captain, sport.swapIn);
        click(caption, R.id.tv_save);
        waitForToast("Team updated successfully.");
        shadowOf(edit).receiveResult(toCaption, Activity.RESULT_OK, finishedWith(caption));
        // Results go back innermost first: captain screen to the edit screen, then the edit screen
        // to my teams, after which the list shows the new captain.
        shadowOf(myTeams).receiveResult(toEdit, Activity.RESULT_OK, finishedWith(edit));
        waitFor(() -> text(row(teams, R.id.tv_team_name, "Team 1"), R.id.tv_captain).equals(sport.swapIn));

        row(teams, R.id.tv_team_name, "Team 1").findViewById(R.id.ll_clone).performClick();
        Intent toClone = waitForStarted(myTeams, sport.screen("createTeam.CreateTeamActivity"));
        Activity clone = open(sport.screen("createTeam.CreateTeamActivity"), toClone);
        waitFor(() -> ((ViewPager) clone.findViewById(R.id.view_pager)).getAdapter() != null);
        click(clone, R.id.tv_continue);
        toCaption = waitForStarted(clone, sport.screen("selectcaption.ChooseCaptionActivity"));
        caption = open(sport.screen("selectcaption.ChooseCaptionActivity"), toCaption);
        // Saving the clone unchanged matches Team 1, so the save is refused and the captain screen
        // stays open.
        click(caption, R.id.tv_save);
        waitForToast("You already have this team (Team 1).");
        assertFalse(caption.isFinishing());
        // Changing only the vice-captain makes the clone a distinct team.
        captain(caption, R.id.tv_vice_captain, sport.cloneVice);
        click(caption, R.id.tv_save);
        waitForToast("Team created successfully.");
        shadowOf(clone).receiveResult(toCaption, Activity.RESULT_OK, finishedWith(caption));
        shadowOf(myTeams).receiveResult(toClone, Activity.RESULT_OK, finishedWith(clone));
        waitFor(() -> teams.getAdapter().getItemCount() == 2);
        View cloned = row(teams, R.id.tv_team_name, "Team 2");
        assertEquals(sport.swapIn, text(cloned, R.id.tv_captain));
        assertEquals(sport.cloneVice, text(cloned, R.id.tv_vice_captain));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void previewFromMyTeamsMarksCaptainsAndOpensAPlayersPoints() throws Exception {
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        // Selects the started match; the joined-contests screen is then opened directly with an
        // empty intent.
        openMatch(dashboard, sport.position, sport.startedTab, sport.startedMatch);
        // The finished match's joined contests (as my matches open them) lead to the user's teams.
        Activity joined = open((Class<? extends Activity>) Class.forName(sport.pkg.replace("myteam.", "joinedContests.JoinedContestsActivity")), new Intent());
        joined.findViewById(R.id.tv_my_teams).performClick();
        Activity myTeams = open(sport.screen("myTeams.MyTeamsActivity"), waitForStarted(joined, sport.screen("myTeams.MyTeamsActivity")));
        RecyclerView teams = myTeams.findViewById(R.id.recycler_view);
        waitFor(() -> teams.getAdapter().getItemCount() == 1);
        row(teams, R.id.tv_captain, sport.captain).findViewById(R.id.ll_preview).performClick();
        DialogFragment preview = dialog(myTeams, "TeamPreviewDialog");
        // The captain and vice-captain rows carry their marks in the preview.
        assertTrue(previewRow(preview, sport.captainRow).contains(sport.captain + " (c)"));
        assertTrue(previewRow(preview, sport.viceRow).contains(sport.vice + " (vc)"));
        View captain = previewPlayer(preview, sport.captainRow, sport.captain);
        // The captain's tile shows his points for this match.
        assertEquals(sport.captainPoints, text(captain, R.id.tv_players_points));

        captain.performClick();
        Activity points = open(sport.screen("playerDetail.PlayerPointsDetailActivity"), waitForStarted(myTeams, sport.screen("playerDetail.PlayerPointsDetailActivity")));
        // Waits on the first value as the sign the player's points arrived.
        waitFor(() -> text(points, sport.pointViews[0]).equals(sport.points[0]));
        for (int i = 0; i < sport.pointViews.length; i++) assertEquals(sport.points[i], text(points, sport.pointViews[i]));
        // The points screen is titled with the player's name.
        assertEquals(sport.captain, points.getTitle().toString());
    }

    @Test
    public void chosenTeamIsPreviewedAndJoinsAContest() {
        DashboardActivity dashboard = logIn("kyc@example.com", "kyc12345");
        // 101, 201 or 301: the sport's first fixture.
        String matchId = sport.position * 100 + 101 + "";
        openMatch(dashboard, sport.position, 0, matchId);
        saveTeamOnServer(String.valueOf(sport.position + 1), matchId, sport.toChoose[0], sport.toChoose[1], Arrays.copyOfRange(sport.toChoose, 2, sport.toChoose.length));
        // The contest id is the match id followed by 04, for example 10104 for cricket.
        String contestId = matchId + "04";
        // The extras are true, the contest id and a JSON contest with join fee 10, which the join
        // dialog later shows as ₹10.
        Activity choose = open(sport.screen("chooseTeam.ChooseTeamActivity"), new Intent().putExtra("DATA", true)
                .putExtra("DATA1", contestId).putExtra("DATA2", "{\"id\":" + contestId + ",\"joinfee\":10}"));
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        waitFor(() -> teams.getAdapter().getItemCount() > 0);

        row(teams, R.id.tv_captain, sport.chooseCaptain).findViewById(R.id.ll_preview).performClick();
        DialogFragment preview = dialog(choose, "TeamPreviewDialog");
        assertTrue(previewRow(preview, sport.chooseCaptainRow).contains(sport.chooseCaptain + " (c)"));
        // The dismissal is flushed with idle before rows behind the dialog are tapped.
        preview.dismiss();
        idle();

        View team = row(teams, R.id.tv_captain, sport.chooseCaptain);
        team.performClick();
        idle();
        // The row is looked up again after idle, and its checkbox shows the team chosen.
        assertTrue(((android.widget.CheckBox) row(teams, R.id.tv_captain, sport.chooseCaptain).findViewById(R.id.cb_team_name)).isChecked());
        click(choose, R.id.tv_join_contest);
        DialogFragment join = dialog(choose, "ConfirmationJoinContestDialog");
        // The dialog's data card appears once its data loads, and then the entry fee is read.
        waitFor(() -> join.getView().findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("\u20B910", text(join.getView(), R.id.tv_entry));
    }

    @Test
    public void captainScreenGoesBackToTheStartOnATickWithNoMatchChosen() {
        logIn("demo@example.com", "demo1234");
        // An empty player list is passed while no match is chosen in the app.
        open(sport.screen("selectcaption.ChooseCaptionActivity"), new Intent().putExtra("DATA", "[]"));
        Intent[] started = new Intent[1];
        // Advances the clock one second per poll until the app starts some screen.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return (started[0] = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null;
        });
        // The screen started from the app is the splash screen.
        assertEquals(SplashActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void playerDetailShowsHisSeriesMatches() {
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        Activity create = createTeamScreen(dashboard, sport, sport.position * 100 + 102 + "");
        // Tapping a player's image on the first tab opens his detail screen.
        row(list(page(create, 0)), R.id.tv_player_name, sport.detailPlayer).findViewById(R.id.rl_player_image).performClick();
        Activity detail = open(sport.screen("playerDetail.PlayerDetailActivity"), waitForStarted(create, sport.screen("playerDetail.PlayerDetailActivity")));
        RecyclerView matches = detail.findViewById(R.id.recycler_view);
        // Exactly one earlier series match is expected.
        waitFor(() -> matches.getAdapter().getItemCount() == 1);
        assertEquals(sport.detailPlayer, detail.getTitle().toString());
        assertEquals(sport.detail[0], text(detail, R.id.tv_player_credits));
        assertEquals(sport.detail[1], text(detail, R.id.tv_player_total_points));
        assertEquals(Arrays.asList(sport.detail[2]), column(matches, R.id.tv_match_name));
        assertEquals(Arrays.asList(sport.detail[3]), column(matches, R.id.tv_points));
        assertEquals(Arrays.asList(sport.detail[4]), column(matches, R.id.tv_selected_by));
    }

    /** The column's values in list order, each made comparable by the given parse. */
    static <T extends Comparable<T>> void assertSorted(RecyclerView list, int textId, java.util.function.Function<String, T> value, boolean ascending) {
        // Re-reads the whole column on every poll until it equals a sorted copy of itself, so a
        // sort applied after a delay still passes; equal values may sit in either order.
        List<T> shown = new ArrayList<>();
        waitFor(() -> {
            shown.clear();
            for (String text : column(list, textId)) shown.add(value.apply(text));
            List<T> sorted = new ArrayList<>(shown);
            // Natural order when ascending, reverse otherwise; names are lower-cased by the
            // caller's parse so case does not change the order.
            sorted.sort(ascending ? java.util.Comparator.naturalOrder() : java.util.Comparator.reverseOrder());
            return sorted.equals(shown);
        });
    }

    @Test
    public void playerListSortsByPointsCreditsAndNameBothWays() {
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        Activity create = createTeamScreen(dashboard, sport, sport.position * 100 + 102 + "");
        Fragment tab = page(create, 1);
        RecyclerView list = list(tab);
        // Each pair is the header to tap and the column text it sorts by.
        int[][] columns = {{R.id.ll_points, R.id.tv_player_points}, {R.id.ll_credit, R.id.tv_credit}};
        for (int[] column : columns) {
            // The first tap sorts ascending and the second descending.
            tab.getView().findViewById(column[0]).performClick();
            assertSorted(list, column[1], Double::valueOf, true);
            tab.getView().findViewById(column[0]).performClick();
            assertSorted(list, column[1], Double::valueOf, false);
        }
        tab.getView().findViewById(R.id.ll_player).performClick();
        assertSorted(list, R.id.tv_player_name, String::toLowerCase, true);
        tab.getView().findViewById(R.id.ll_player).performClick();
        assertSorted(list, R.id.tv_player_name, String::toLowerCase, false);
        // Only the arrow of the last sorted column is visible.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_player_arrow).getVisibility());
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.iv_points_arrow).getVisibility());

        // The name sort chosen on tab 1 is expected to hold on the last tab too.
        Fragment last = page(create, sport.tabs.length - 1);
        assertSorted(list(last), R.id.tv_player_name, String::toLowerCase, false);
    }
}
