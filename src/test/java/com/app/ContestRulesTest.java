/*
 * Robolectric tests that walk the contest screens through helpers shared with AppTestSupport and
 * ContestJobsTest, each starting from a logged-in contests screen or dashboard that talks to the
 * test server. Two private helpers carry steps used more than once: allContests taps the entry fee
 * header and waits for the four-row all-contests list, and joinWithTheTeam waits for the single
 * team, taps it and taps join. When the app starts another screen, the tests take the started
 * intent, then open that screen or hand a result back through the Robolectric shadow, in the order
 * the app's own flow needs.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.pullToRefresh;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static com.app.ContestJobsTest.chooseSport;
import static com.app.ContestJobsTest.contests;
import static com.app.ContestJobsTest.dialog;
import static com.app.ContestJobsTest.layout;
import static com.app.ContestJobsTest.next;
import static com.app.ContestJobsTest.screen;
import static com.app.ContestJobsTest.texts;
import static com.app.ContestJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.model.ContestModel;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.dialogs.paytmpayment.PaytmPaymentDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.myaccount.LowBalanceActivity;
import com.bramero.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stubserver.PaymentGateway;

/**
 * The rules the contests jobs rest on: sorting all contests, the team and balance checks before
 * joining, a full contest, and the joined contests of a finished match. The seed's short player
 * (SHORTCASH) has ₹5 and one team, in football's second fixture.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestRulesTest {

    /** Opens all contests from the contests screen's entry fee header. */
    private static Activity allContests(Activity contests, String sport) {
        // Tapping the entry fee header is how the contests screen leads to all contests; next then
        // picks up that started screen for this sport.
        click(contests, R.id.tv_entry_fees);
        Activity all = next(contests, sport, "allContest.AllContestsActivity");
        RecyclerView list = all.findViewById(R.id.recycler_view);
        // The list is filled by an asynchronous reply, so the wait on exactly four items ends only
        // once it has arrived; the layout pass afterwards creates the row views that later text
        // lookups search.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        layout(all);
        return all;
    }

    /** Picks the only team on the team choice screen and taps join. */
    private static void joinWithTheTeam(FragmentActivity choose) {
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        // The wait for exactly one item holds because each player used here has a single team, so
        // child 0 is that team.
        waitFor(() -> teams.getAdapter().getItemCount() == 1);
        layout(choose);
        // The row is tapped to pick the team before the join button is tapped.
        teams.getChildAt(0).performClick();
        click(choose, R.id.tv_join_contest);
    }

    @Test
    public void eachSortHeaderTapTurnsItsOrderAround() throws Exception {
        Activity all = allContests(contests("contests@example.com", "contest123", "kabaddi", 2), "kabaddi");
        // A pull to refresh loads the list again in the order it came in with.
        SwipeRefreshLayout swipe = all.findViewById(R.id.swipeRefresh);
        pullToRefresh(all);
        waitFor(() -> !swipe.isRefreshing());
        layout(all);
        // After the refresh the fees read 10, 25, 49, 100, which is the base order the header taps
        // below turn around.
        assertEquals(Arrays.asList("₹ 10", "₹ 25", "₹ 49", "₹ 100"), texts(all.findViewById(R.id.recycler_view), R.id.tv_entry_fees));
        // The first tap on the entry fee header turns that order to the highest fee first.
        click(all, R.id.ll_filter_entry);
        layout(all);
        assertEquals(Arrays.asList("₹ 100", "₹ 49", "₹ 25", "₹ 10"), texts(all.findViewById(R.id.recycler_view), R.id.tv_entry_fees));
        // Moving to the prize pool header sorts by the pool, lowest first, so the check reads
        // tv_total_winning. The order 45, 90, 180, 40000 shows the values are compared as numbers;
        // compared as strings, "₹ 40000" would come before "₹ 45".
        click(all, R.id.ll_filter_price_pool);
        layout(all);
        assertEquals(Arrays.asList("₹ 45", "₹ 90", "₹ 180", "₹ 40000"), texts(all.findViewById(R.id.recycler_view), R.id.tv_total_winning));
        // A second tap on the same header turns that order around, so the largest pool comes
        // first.
        click(all, R.id.ll_filter_price_pool);
        layout(all);
        assertEquals(Arrays.asList("₹ 40000", "₹ 180", "₹ 90", "₹ 45"), texts(all.findViewById(R.id.recycler_view), R.id.tv_total_winning));
    }

    @Test
    public void tooLittleBalanceAsksForTheMissingAmountThenConfirmsTheJoin() {
        // This player has ₹5 against the ₹10 fee, so the join has to pass through the low balance
        // screen.
        Activity contests = contests("short@example.com", "short1234", "football", 1);
        withText(contests.findViewById(R.id.recycler_view), R.id.tv_entry_fees, "₹ 10").performClick();
        FragmentActivity choose = next(contests, "football", "myteam.chooseTeam.ChooseTeamActivity");
        joinWithTheTeam(choose);
        // The intent that team choice started is opened by hand, so the low balance screen gets
        // exactly the extras it was sent.
        Intent lowBalance = waitForStarted(choose, LowBalanceActivity.class);
        FragmentActivity low = (FragmentActivity) open(LowBalanceActivity.class, lowBalance);
        // ₹10 fee minus ₹5 balance leaves ₹5 missing, which is also prefilled as the amount to
        // add.
        assertEquals("₹10", text(low, R.id.tv_entry));
        assertEquals("₹5", text(low, R.id.tv_remain_balance));
        assertEquals("₹5", text(low, R.id.et_amount));

        // For the length of the payment the gateway approves every order; the finally block
        // restores NOT_PAID so later tests again see payments that are not made.
        server().payments = (orderId, amount, userId) -> new PaymentGateway.Payment(true, "T" + orderId, "B" + orderId, "UPI", "Paid.");
        try {
            click(low, R.id.tv_proceed);
            // Tapping pay in the payment dialog completes the top-up, and the wait on isFinishing
            // shows the low balance screen closed itself.
            dialog(low, PaytmPaymentDialog.class).getView().findViewById(R.id.tv_pay).performClick();
            waitFor(low::isFinishing);
        } finally {
            server().payments = PaymentGateway.NOT_PAID;
        }
        // The low balance screen's own result code is delivered to team choice as the result of
        // the intent it started, and after that the confirmation dialog appears.
        shadowOf(choose).receiveResult(lowBalance, shadowOf(low).getResultCode(), null);
        View confirm = dialog(choose, ConfirmationJoinContestDialog.class).getView();
        // The dialog fills its data panel only after a reply arrives, so the test waits for
        // cv_data to become visible before it reads the amount.
        waitFor(() -> confirm.findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("₹10", text(confirm, R.id.tv_pay));
    }

    @Test
    public void aTeamMadeForAContestGoesOnToJoinThatContest() {
        Activity contests = contests("short@example.com", "short1234", "kabaddi", 1);
        withText(contests.findViewById(R.id.recycler_view), R.id.tv_entry_fees, "₹ 49").performClick();
        // The ₹49 contest here and the ₹10 one under all contests must each carry their own id,
        // 30201 and 30204, through team creation.
        madeTeamGoesOnToJoin(contests, "30201");

        Activity all = allContests(contests, "kabaddi");
        withText(all.findViewById(R.id.recycler_view), R.id.tv_entry_fees, "₹ 10").performClick();
        madeTeamGoesOnToJoin(all, "30204");
    }

    /** The user had no team, so the fee opened team creation; the team made there goes to team choice. */
    private static void madeTeamGoesOnToJoin(Activity from, String contestId) {
        Intent create = waitForStarted(from, screen("kabaddi", "myteam.createTeam.CreateTeamActivity"));
        // DATA2 carries the contest as JSON, and parsing it into ContestModel checks that the id
        // made the trip.
        String contest = create.getStringExtra("DATA2");
        assertEquals(contestId, String.valueOf(new Gson().fromJson(contest, ContestModel.class).getId()));
        // Handing back RESULT_OK with the same contest JSON plays the create team screen
        // finishing, which must lead on to team choice.
        shadowOf(from).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra("DATA2", contest));
        Intent choose = waitForStarted(from, screen("kabaddi", "myteam.chooseTeam.ChooseTeamActivity"));
        // Team choice must start with DATA set true and DATA1 holding the contest id as a string.
        assertTrue(choose.getBooleanExtra("DATA", false));
        assertEquals(contestId, choose.getStringExtra("DATA1"));
    }

    @Test
    public void aFullContestIsRefusedWithTheServersMessage() {
        Activity all = allContests(contests("joiner@example.com", "joiner123", "cricket", 1), "cricket");
        View full = withText(all.findViewById(R.id.recycler_view), R.id.tv_entry_fees, "₹ 25");
        // Two steps up from the fee text reach the contest row, whose left-team label already
        // reads "Contest full" before the tap.
        assertNotNull(withText((View) full.getParent().getParent(), R.id.tv_left_team, "Contest full"));
        full.performClick();
        FragmentActivity choose = next(all, "cricket", "myteam.chooseTeam.ChooseTeamActivity");
        joinWithTheTeam(choose);
        // The server's refusal reaches the user as a toast that carries its message.
        waitForToast("This contest is full.");
        // The wait ends only when no ConfirmationJoinContestDialog is left among the fragments, so
        // no confirmation stays open after the refusal.
        waitFor(() -> choose.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ConfirmationJoinContestDialog));
    }

    @Test
    public void aFinishedMatchUnderMyMatchesOpensItsSportsJoinedContestsWithRanks() {
        DashboardActivity dashboard = logIn("contests@example.com", "contest123");
        click(dashboard, R.id.tv_my_matches);
        chooseSport(dashboard, "football");
        // My matches keeps its tabs in a ViewPager inside the fragment in fl_container, and page 2
        // holds the results.
        ViewPager pager = dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        RecyclerView results = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view);
        // Layout runs inside the wait because the rows exist only after both the reply and a
        // layout pass.
        waitFor(() -> {
            layout(results);
            return texts(results, R.id.tv_match_name).size() == 1;
        });
        results.getChildAt(0).performClick();
        Activity joined = next(dashboard, "football", "joinedContests.JoinedContestsActivity");
        RecyclerView contests = joined.findViewById(R.id.recycler_view);
        waitFor(() -> contests.getAdapter().getItemCount() == 1);
        layout(joined);
        contests.getChildAt(0).performClick();
        Activity detail = next(joined, "football", "contestDetail.ContestsDetailActivity");
        RecyclerView leaderboard = detail.findViewById(R.id.recycler_view);
        waitFor(() -> leaderboard.getAdapter().getItemCount() == 1);
        layout(detail);
        // The single joined contest's leaderboard row shows rank #2 with 88 points and a ₹3000
        // win.
        assertEquals(Collections.singletonList("#2"), texts(leaderboard, R.id.tv_rank));
        assertEquals(Collections.singletonList("88"), texts(leaderboard, R.id.tv_team_points));
        assertEquals(Collections.singletonList("Won ₹3000"), texts(leaderboard, R.id.tv_win_amount));
    }
}
