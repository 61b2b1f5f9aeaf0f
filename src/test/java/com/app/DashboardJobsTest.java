/*
 * Robolectric tests of the dashboard that log in before each test and read lists from the fragment
 * placed in fl_container. tab moves a ViewPager to a page, finds that page's fragment among the
 * shown fragment's children and waits until its list has items or its empty view shows. rows lays
 * a list out at a fixed large size so that every row becomes a child, then collects one text per
 * row. chooseSport taps a sport and drains the main looper so the new fragment is in place before
 * the next tab call, and several tests move the looper clock by hand to let countdowns and paging
 * run.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.holdingPageTwo;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.pullToRefresh;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.ui.MyApplication;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.MatchListFragment;
import com.app.ui.main.cricket.joinedContests.JoinedContestsActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.slider.SliderFragment;
import com.bramero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard jobs, run as the seed user (who has joined one cricket match in each state).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    private DashboardActivity dashboard;

    @Before
    public void logInAndOpenDashboard() {
        dashboard = logIn("demo@example.com", "demo1234");
    }

    private Fragment shown() {
        // This is the fragment placed in the dashboard's container at the moment of the call, and
        // it changes once a test opens my matches or switches sport.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The list tab of the shown sport screen at this pager position, once its matches arrive. */
    private RecyclerView tab(int position, int pagerId) {
        ViewPager pager = shown().getView().findViewById(pagerId);
        pager.setCurrentItem(position);
        // The child fragment manager also holds other pages and, on the cricket home, the slider.
        // So the page is matched both as a child of the pager and as the fragment the adapter
        // returns for this position, and if none is attached the test fails with an
        // AssertionError.
        Fragment page = shown().getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().getParent() == pager && pager.getAdapter() != null
                        && ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position) == f)
                .findFirst().orElseThrow(AssertionError::new);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        View empty = page.getView().findViewById(R.id.ll_no_record_found);
        // Either condition ends the wait, so an empty reply also counts as loaded; idling the
        // looper then runs pending posts before the caller reads the list.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<String> rows(RecyclerView list, int textId) {
        // An exact 1080 by 20000 pixel spec gives the RecyclerView room to lay out every row of
        // these lists, so getChildAt reaches the whole list and not only what would fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // A row without this view adds nothing, so the result can be shorter than the child
            // count.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private void chooseSport(int position) {
        RecyclerView sports = dashboard.findViewById(R.id.rv_game_type);
        // The sport bar is laid out first so the child at this position exists and can be tapped.
        rows(sports, R.id.tv_game_type);
        sports.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cricketHomeShowsSliderAndTheThreeStatesWithTickingCountdowns() {
        assertEquals("1", MyApplication.getInstance().getGemeType());
        SliderFragment slider = (SliderFragment) shown().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SliderFragment).findFirst().orElseThrow(AssertionError::new);
        ViewPager images = slider.getView().findViewById(R.id.vp_slider);
        // The slider's images come from their own request, so the wait is for a non-empty adapter.
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() > 0);

        RecyclerView fixtures = tab(0, R.id.viewpager_match);
        assertEquals(3, fixtures.getAdapter().getItemCount());
        // The first row's start time must be a countdown ending in "s left" for the ticking check
        // below to mean anything.
        String before = rows(fixtures, R.id.tv_match_start_time).get(0);
        assertTrue(before, before.endsWith("s left"));
        // A late reply of another tab may set the clock back to the server's time once, so the
        // countdown gets a few ticks to move.
        String after = before;
        // The looper clock moves at most five steps of one second each, and the loop stops as soon
        // as the text changes.
        for (int tick = 0; tick < 5 && after.equals(before); tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            after = rows(fixtures, R.id.tv_match_start_time).get(0);
        }
        assertNotEquals(before, after);
        fixtures.getChildAt(0).performClick();
        // Tapping the first row stores it as the selected match, whose name must match that row's
        // name.
        assertEquals(rows(fixtures, R.id.tv_match_name).get(0), MyApplication.getInstance().getSelectedMatch().getMatchname());

        assertEquals(2, tab(1, R.id.viewpager_match).getAdapter().getItemCount());
        RecyclerView results = tab(2, R.id.viewpager_match);
        // Before any scrolling, the results tab holds exactly PAGE_SIZE matches.
        assertEquals(MatchListFragment.PAGE_SIZE, results.getAdapter().getItemCount());
    }

    @Test
    public void switchingSportShowsThatSportsMatches() {
        // Each sport is compared by its first tab's team names; positions 1 and 2 of the sport bar
        // set game types "2" and "3".
        List<String> cricket = rows(tab(0, R.id.viewpager_match), R.id.tv_team_one);
        chooseSport(1);
        assertEquals("2", MyApplication.getInstance().getGemeType());
        List<String> football = rows(tab(0, R.id.viewpager_match), R.id.tv_team_one);
        chooseSport(2);
        assertEquals("3", MyApplication.getInstance().getGemeType());
        List<String> kabaddi = rows(tab(0, R.id.viewpager_match), R.id.tv_team_one);
        assertNotEquals(cricket, football);
        assertNotEquals(football, kabaddi);
        assertEquals(3, kabaddi.size());
    }

    @Test
    public void myMatchesListsOnlyJoinedMatchesAndSaysWhenThereAreNone() {
        click(dashboard, R.id.tv_my_matches);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tab(0, R.id.view_pager).getAdapter().getItemCount());
        assertEquals(1, tab(1, R.id.view_pager).getAdapter().getItemCount());
        RecyclerView results = tab(2, R.id.view_pager);
        // The wait counts only rows that have a match name, so a row without one does not count.
        waitFor(() -> rows(results, R.id.tv_match_name).size() == 1);
        results.getChildAt(0).performClick();
        waitForStarted(dashboard, JoinedContestsActivity.class);

        // The sport at position 1 has no joined matches for this user, so its first tab is empty
        // and the message sits two levels above the list.
        chooseSport(1);
        RecyclerView none = tab(0, R.id.view_pager);
        assertEquals(0, none.getAdapter().getItemCount());
        TextView message = ((View) none.getParent().getParent()).findViewById(R.id.tv_no_record_found);
        assertEquals("You haven't joined any upcoming contests", message.getText().toString());
    }

    @Test
    public void myResultsLoadTheNextPageAtTheEnd() throws Exception {
        dashboard = logIn("pan@example.com", "pan12345");
        click(dashboard, R.id.tv_my_matches);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = tab(2, R.id.view_pager);
        // Twelve named rows together with twelve adapter items show the second page has arrived
        // and no extra row is left.
        waitFor(() -> rows(results, R.id.tv_match_name).size() == 12 && results.getAdapter().getItemCount() == 12);

        // A refresh while page 2 is on its way: that page's late answer is not taken as page 1.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) results.getParent();
        // Per the test's comment, page two of GetMyMatchesUrl stays on its way until pageTwo.run()
        // is called, so both refreshes happen while that page is still outstanding.
        holdingPageTwo("GetMyMatchesUrl", pageTwo -> {
            pullToRefresh(swipe);
            // The first refresh settles on ten rows, one page.
            waitFor(() -> !swipe.isRefreshing() && rows(results, R.id.tv_match_name).size() == 10);
            pullToRefresh(swipe);
            waitFor(() -> !swipe.isRefreshing());
            pageTwo.run();
            // After the held page is released the list ends at twelve rows, so the late answer was
            // added as page two and not taken as page one.
            waitFor(() -> rows(results, R.id.tv_match_name).size() == 12);
        });
    }

    @Test
    public void tappingMyResultsLoadingRowOpensNothing() {
        click(dashboard, R.id.tv_my_matches);
        shadowOf(Looper.getMainLooper()).idle();
        // The same check runs on the results tab of my matches for each of the three sports.
        for (int sport = 0; sport < 3; sport++) {
            chooseSport(sport);
            ViewPager pager = shown().getView().findViewById(R.id.view_pager);
            pager.setCurrentItem(2);
            RecyclerView results = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view);
            rows(results, R.id.tv_match_name);
            // The first page is still on its way, so the only row is the loading row.
            assertEquals(1, results.getChildCount());
            results.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tap on the loading row must start no activity.
            assertNull(shadowOf(dashboard).getNextStartedActivity());
        }
    }

    @Test
    public void resultsLoadTheNextPageAtTheEndAndStopAtAnEmptyPage() {
        RecyclerView results = tab(2, R.id.viewpager_match);
        assertEquals(MatchListFragment.PAGE_SIZE, results.getAdapter().getItemCount());
        // Scrolling to the last row of the first page makes the list ask for the next page, and
        // the list grows to 12.
        results.scrollToPosition(MatchListFragment.PAGE_SIZE - 1);
        rows(results, R.id.tv_match_name);
        waitFor(() -> results.getAdapter().getItemCount() == 12);
        // Scrolling to row 11 asks for a further page; half a second later the count is still 12,
        // so an empty page adds no rows and the list stays at 12.
        results.scrollToPosition(11);
        rows(results, R.id.tv_match_name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> results.getAdapter().getItemCount() == 12);
        assertEquals(12, rows(results, R.id.tv_match_name).size());
    }

    @Test
    public void logoutAfterConfirmingReturnsToLogin() {
        // The logout menu item opens a confirmation dialog, which is found by its class's simple
        // name as the tag.
        dashboard.onMenuClick(R.id.menu_logout);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag(ConfirmationDialog.class.getSimpleName());
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        // The next started activity is read from the application's shadow, not the dashboard's.
        Intent started = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Confirming logout also clears the stored logged-in user.
        assertNull(MyApplication.getInstance().getUserPrefs().getLoggedInUser());
    }
}
