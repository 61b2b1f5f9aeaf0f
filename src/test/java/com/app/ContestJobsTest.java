/*
 * Drives the contest jobs through each sport's own screens. The parameterized runner builds one
 * instance per entry in SPORTS, so every test runs once for each sport. Each test reaches the
 * contests screen through contests(), which logs in, picks the sport and taps a fixture. It then
 * uses next() to follow each screen the app starts and open it from the recorded intent. Screen
 * classes are looked up by name under com.app.ui.main.<sport>, so each sport needs the same class
 * layout. Lists are read only after layout(), because a RecyclerView binds rows only when laid
 * out, and texts() and withText() walk the view tree skipping views that are not visible.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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

import com.app.ui.dialogs.SelectTeamDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.myaccount.MyAccountActivity;
import com.bramero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contests jobs, run for each sport through the app's screens against the stand-in server.
 * The seed's contest player (CONTESTER) has three teams in each sport's third fixture, two of them
 * in its mega contest; the joining player (JOINER) has one team in each sport's second fixture and
 * ₹200.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ContestJobsTest {

    /**
     * Order matters: chooseSport taps the sport-bar child at a sport's index here, and this list
     * also fixes the order of the parameters.
     */
    static final List<String> SPORTS = Arrays.asList("cricket", "football", "kabaddi");
    /**
     * The category headers, in the order the contests screen is expected to draw them.
     */
    static final List<String> CATEGORIES = Arrays.asList("Mega Contest", "Head to Head", "Winner Takes All");

    /**
     * The name pattern puts the sport into each test's reported name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> sports() {
        List<Object[]> list = new ArrayList<>();
        for (String sport : SPORTS) list.add(new Object[]{sport});
        return list;
    }

    private final String sport;

    public ContestJobsTest(String sport) {
        this.sport = sport;
    }

    @Test
    public void fixtureOpensItsContestsByCategoryWithCountdownAndCounts() {
        // Row 2 is the third fixture, where the contest player has three teams and one joined
        // contest.
        Activity contests = contests("contests@example.com", "contest123", sport, 2);
        RecyclerView list = contests.findViewById(R.id.recycler_view);
        // The category headers are drawn by list decorations rather than held in views, so they
        // are captured from drawing; retainAll drops every other drawn text but keeps drawing
        // order.
        List<String> headers = new ArrayList<>(drawnTexts(list));
        headers.retainAll(CATEGORIES);
        assertEquals(CATEGORIES, headers);
        // Fees come in list order, grouped by category, not sorted.
        assertEquals(Arrays.asList("₹ 49", "₹ 25", "₹ 100", "₹ 10"), texts(list, R.id.tv_entry_fees));
        assertEquals("My Teams (3)", text(contests, R.id.tv_my_teams_total));
        assertEquals("(1)", text(contests, R.id.tv_joined_contests_total));
        // One second on the clock lets the countdown update, so it reads days then hours, e.g. "3d
        // 05h left".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String countdown = text(contests, R.id.tv_timer_time);
        assertTrue(countdown, countdown.matches("\\dd \\d\\dh left"));

        // The user's teams, with room for one more under the sport's rules loaded by the dashboard.
        click(contests, R.id.ll_create_team);
        Activity myTeams = next(contests, sport, "myteam.myTeams.MyTeamsActivity");
        // The label settles only after later work on the main thread, so it is polled; 4 is the
        // next team after the three already made.
        waitFor(() -> "Create Team (4)".equals(text(myTeams, R.id.tv_create_team)));
        assertEquals(View.VISIBLE, myTeams.findViewById(R.id.tv_create_team).getVisibility());
    }

    @Test
    public void sortHeadersListEveryContestByFeeOrBySize() {
        Activity contests = contests("contests@example.com", "contest123", sport, 2);
        // Tapping the fee header opens the all-contests screen, where fees ascend: 10, 25, 49,
        // 100.
        click(contests, R.id.tv_entry_fees);
        Activity byFee = next(contests, sport, "allContest.AllContestsActivity");
        RecyclerView list = byFee.findViewById(R.id.recycler_view);
        // The list fills from a server reply, so the test waits until all four contests are there
        // before laying out.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        layout(byFee);
        assertEquals(Arrays.asList("₹ 10", "₹ 25", "₹ 49", "₹ 100"), texts(list, R.id.tv_entry_fees));
        assertEquals("4 contests available", text(byFee, R.id.tv_total_contests));

        // The size header starts a second all-contests screen from the same contests screen, this
        // time with spots ascending.
        click(contests, R.id.tv_contest_size);
        Activity bySize = next(contests, sport, "allContest.AllContestsActivity");
        RecyclerView sized = bySize.findViewById(R.id.recycler_view);
        waitFor(() -> sized.getAdapter().getItemCount() == 4);
        layout(bySize);
        assertEquals(Arrays.asList("2 spots", "2 spots", "10 spots", "1000 spots"), texts(sized, R.id.tv_total_team));
    }

    @Test
    public void contestDetailShowsPrizeBreakupAndLeaderboard() {
        Activity contests = contests("contests@example.com", "contest123", sport, 2);
        // row() climbs from the matched fee text to its list row, and it is the row that is
        // clicked.
        row(withText(contests.findViewById(R.id.recycler_view), R.id.tv_entry_fees, "₹ 49")).performClick();
        Activity detail = next(contests, sport, "contestDetail.ContestsDetailActivity");
        RecyclerView leaderboard = detail.findViewById(R.id.recycler_view);
        RecyclerView breakup = detail.findViewById(R.id.recycler_view_breakup);
        // The two lists and the leaderboard title fill from replies that can land at different
        // times, so all three are awaited together.
        waitFor(() -> leaderboard.getAdapter().getItemCount() == 2 && breakup.getAdapter().getItemCount() == 6
                && text(detail, R.id.tv_leaderboard).equals("Leaderboard (2 teams)"));
        layout(detail);
        assertEquals("₹ 40000", text(detail, R.id.tv_total_winning));
        // Six prize bands: three single ranks, then three rank ranges.
        assertEquals(Arrays.asList("Rank 1", "#2", "#3", "#4-10", "#11-50", "#51-300"), texts(breakup, R.id.tv_rank));
        assertEquals(Arrays.asList("₹5000", "₹3000", "₹2000", "₹500", "₹150", "₹82"), texts(breakup, R.id.tv_price));
        assertTrue(texts(leaderboard, R.id.tv_team_name).contains("CONTESTER (Team 1)"));
    }

    @Test
    public void joiningPaysTheFeeAndListsTheContestUnderJoinedContests() {
        // Row 1 is the second fixture, where the joining player has its one team.
        Activity contests = contests("joiner@example.com", "joiner123", sport, 1);
        withText(contests.findViewById(R.id.recycler_view), R.id.tv_entry_fees, "₹ 10").performClick();
        FragmentActivity choose = next(contests, sport, "myteam.chooseTeam.ChooseTeamActivity");
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        waitFor(() -> teams.getAdapter().getItemCount() == 1);
        layout(choose);
        // Tapping the only team selects it before the join button is pressed.
        teams.getChildAt(0).performClick();
        click(choose, R.id.tv_join_contest);
        View confirm = dialog(choose, ConfirmationJoinContestDialog.class).getView();
        // The confirmation dialog shows its details card only once the balance is in, so the card
        // is awaited before the balance text is read.
        waitFor(() -> confirm.findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        String balance = text(confirm, R.id.tv_remain_balance);
        assertTrue(balance, balance.startsWith("Unutilized Balance + Winnings = ₹"));
        assertEquals("₹10", text(confirm, R.id.tv_entry));
        confirm.findViewById(R.id.tv_join_contest).performClick();
        waitForToast("Contest joined successfully.");
        // A successful join finishes the choose-team screen.
        assertTrue(choose.isFinishing());

        // The joined-contests and wallet taps are made on the original contests screen, whose
        // started intents are the ones read next.
        click(contests, R.id.ll_joined_contests);
        Activity joined = next(contests, sport, "joinedContests.JoinedContestsActivity");
        RecyclerView joinedList = joined.findViewById(R.id.recycler_view);
        waitFor(() -> joinedList.getAdapter().getItemCount() > 0);
        layout(joined);
        assertTrue(texts(joinedList, R.id.tv_entry_fees).contains("₹ 10"));

        click(contests, R.id.iv_wallet);
        Activity account = open(MyAccountActivity.class, waitForStarted(contests, MyAccountActivity.class));
        // The expected balance is the amount after ₹ in the dialog text minus the ₹10 fee, e.g.
        // ₹200.00 gives 190.00. stripTrailingZeros with toPlainString turns that into "190" to
        // match the account screen.
        BigDecimal after = new BigDecimal(balance.substring(balance.indexOf('₹') + 1)).subtract(BigDecimal.TEN);
        waitFor(() -> text(account, R.id.tv_your_balance).equals("₹" + after.stripTrailingZeros().toPlainString()));
    }

    @Test
    public void switchingAJoinedTeamChangesTheLeaderboard() {
        Activity contests = contests("contests@example.com", "contest123", sport, 2);
        row(withText(contests.findViewById(R.id.recycler_view), R.id.tv_entry_fees, "₹ 49")).performClick();
        Class<? extends Activity> detailScreen = screen(sport, "contestDetail.ContestsDetailActivity");
        // The controller is kept so the detail screen can later be taken through pause and resume
        // after the switch.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(detailScreen, waitForStarted(contests, detailScreen)).setup();
        Activity detail = controller.get();
        RecyclerView leaderboard = detail.findViewById(R.id.recycler_view);
        waitFor(() -> leaderboard.getAdapter().getItemCount() == 2 && text(detail, R.id.tv_total_winning).equals("₹ 40000"));
        layout(detail);
        assertEquals(Arrays.asList("CONTESTER (Team 1)", "CONTESTER (Team 2)"), texts(leaderboard, R.id.tv_team_name));
        // The second row is the player's Team 2; tapping it opens team choosing for a switch,
        // where the join bar is hidden.
        leaderboard.getChildAt(1).performClick();

        FragmentActivity choose = next(detail, sport, "myteam.chooseTeam.ChooseTeamActivity");
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        // All three of the player's teams are listed.
        waitFor(() -> teams.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, choose.findViewById(R.id.ll_join_contest).getVisibility());
        click(choose, R.id.ll_option_team_name);
        View picker = dialog(choose, SelectTeamDialog.class).getView();
        layout(picker);
        // The picker offers only the two teams already in the contest.
        assertEquals(Arrays.asList("Team 1", "Team 2"), texts(picker, android.R.id.text1));
        row(withText(picker, android.R.id.text1, "Team 2")).performClick();
        // Idling runs the selection's work on the main thread before the chosen name is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Team 2", text(choose, R.id.tv_switch_team_name));
        layout(choose);
        // Team 3 is picked as the replacement through the row holding its checkbox label.
        row(withText(teams, R.id.cb_team_name, "Team 3")).performClick();
        click(choose, R.id.ll_switch_team);
        waitForToast("Team switched successfully.");
        assertTrue(choose.isFinishing());

        // The detail screen is paused and resumed as if the user returned to it. The new
        // leaderboard is then polled, with a layout before each read, since rows rebind only on
        // layout.
        controller.pause().resume();
        waitFor(() -> {
            layout(detail);
            return texts(leaderboard, R.id.tv_team_name).equals(Arrays.asList("CONTESTER (Team 1)", "CONTESTER (Team 3)"));
        });
    }

    /** A screen class of the sport, e.g. screen("football", "contests.ContestsActivity"). */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String sport, String name) {
        try {
            // For example, sport "football" and name "contests.ContestsActivity" load
            // com.app.ui.main.football.contests.ContestsActivity; a missing class fails the test.
            return (Class<? extends Activity>) Class.forName("com.app.ui.main." + sport + "." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in, picks the sport on the dashboard and taps its fixture in this row; returns the
     * contests screen once its three categories are shown.
     */
    static Activity contests(String email, String password, String sport, int row) {
        DashboardActivity dashboard = logIn(email, password);
        chooseSport(dashboard, sport);
        // The home fragment in fl_container holds a pager of fixture lists, and the list on page 0
        // is used.
        Fragment home = dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ViewPager pager = home.getView().findViewById(R.id.viewpager_match);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView fixtures = page.getView().findViewById(R.id.recycler_view);
        // The list must hold more than row items, so the chosen index exists before it is clicked.
        waitFor(() -> fixtures.getAdapter().getItemCount() > row);
        layout(fixtures);
        fixtures.getChildAt(row).performClick();
        Activity contests = next(dashboard, sport, "contests.ContestsActivity");
        RecyclerView list = contests.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(contests);
        return contests;
    }

    /** Opens the screen of the sport that the activity has started, which must be this one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, String sport, String name) {
        // Both calls resolve the same class: the started intent is checked against it and then
        // reused to build the screen, so its extras carry over.
        return (T) open(screen(sport, name), waitForStarted(from, screen(sport, name)));
    }

    /** Picks the sport in the dashboard's sport bar. */
    static void chooseSport(DashboardActivity dashboard, String sport) {
        RecyclerView sports = dashboard.findViewById(R.id.rv_game_type);
        layout(sports);
        // The bar's child index must equal the sport's index in SPORTS.
        sports.getChildAt(SPORTS.indexOf(sport)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out on a tall screen, so that every row of its lists is bound. */
    static void layout(View view) {
        // Pending main-thread work runs first, so adapters hold their latest data before
        // measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // AT_MOST lets the view take its own height up to 8000 pixels; the layout height is at
        // least 1, so an empty view is still laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
    }

    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** The shown texts of this view id under the view, top to bottom (rows of inner lists included). */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // Views that are not VISIBLE and everything under them are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id && view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // Children are visited in order, so texts from nested lists appear at their position in
        // the tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /** The shown view of this id whose text is this text, or null. */
    static View withText(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Depth-first, so the first match in child order is returned.
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The innermost list row that holds this view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop stops at the child directly under the nearest RecyclerView ancestor.
        return view;
    }

    /** The texts the view draws, in drawing order, headers that list decorations draw included. */
    static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        // The canvas overrides every drawText and drawTextRun form to record text instead of
        // painting it; the bitmap is at least 1 by 1, so a view with no size can still draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                texts.add(new String(text, index, count));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                texts.add(text.substring(start, end));
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                texts.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
                texts.add(new String(text, index, count));
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
                texts.add(text.subSequence(start, end).toString());
            }
        };
        // Drawing runs item decorations too, which is how headers not held by any TextView are
        // caught.
        view.draw(canvas);
        return texts;
    }

    /** The dialog of this class that the screen shows, once it is there. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A dialog counts only once its Dialog exists and is showing, not when the
                // fragment is merely added.
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        // waitFor fails the test on timeout, so found holds an element by this point.
        return found.get(0);
    }
}
