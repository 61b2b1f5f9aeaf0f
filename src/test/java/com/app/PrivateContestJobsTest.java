/*
 * Walks the cricket private contest flows through real screens against the server. Creating a
 * contest runs from the form through the prize breakup screen and its winner-count dialog, the
 * team choice and the confirm dialog, then to the joined list and the share screen. Joining runs
 * through the invite-code screen. Started activities are not launched automatically under
 * Robolectric, so each captured Intent is opened with open() and each result is handed back with
 * receiveResult. The server wallet is read before and after to check the exact fee was charged;
 * createForm and enter are reused by PrivateContestRulesTest.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.layOut;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static com.app.ContestJobsTest.row;
import static com.app.ContestJobsTest.withText;
import static com.app.WalletTestSupport.chooseFirstTeam;
import static com.app.WalletTestSupport.dialog;
import static com.app.WalletTestSupport.firstFixtureContests;
import static com.app.WalletTestSupport.serverWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.dialogs.joinconfirmdialog.ConfirmationCreatePrivateContestDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinPrivateContestDialog;
import com.app.ui.main.cricket.contests.ContestsActivity;
import com.app.ui.main.cricket.joinedContests.JoinedContestsActivity;
import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.cricket.privateContests.InviteCodeActivity;
import com.app.ui.main.cricket.privateContests.PrivateContestActivity;
import com.app.ui.main.cricket.privateContests.ShareActivity;
import com.app.ui.main.cricket.privateContests.prizebreakup.PricePoolBreakUpActivity;
import com.app.ui.main.cricket.privateContests.prizebreakup.dialog.PrizeBreakDialog;
import com.bramero.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The private contest jobs of cricket, run through the app's screens against the stand-in server:
 * creating a contest and sharing its code from joined contests, and joining one by its code.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateContestJobsTest {

    /** Opens the create form from the first fixture's contests, once the limits have arrived. */
    static PrivateContestActivity createForm(ContestsActivity contests) {
        click(contests, R.id.cv_create_contest);
        PrivateContestActivity form = open(PrivateContestActivity.class, waitForStarted(contests, PrivateContestActivity.class));
        // The pool hint reads "min 10 & max 10000" only once the limits have arrived, so the
        // form's checks after this point use those bounds.
        waitFor(() -> "min 10 & max 10000".equals(String.valueOf(((EditText) form.findViewById(R.id.et_price_pool)).getHint())));
        return form;
    }

    /** Types the prize pool and size and waits for the entry fee to be worked out. */
    static void enter(PrivateContestActivity form, String prizePool, String size) {
        type(form, R.id.et_price_pool, prizePool);
        type(form, R.id.et_contest_size, size);
        // One second of main-looper time is run so the delayed fee calculation finishes before the
        // caller reads the fee.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void createAContestWithItsBreakupAndShareItsInviteCode() {
        ContestsActivity contests = firstFixtureContests(logIn("demo@example.com", "demo1234"));
        double before = serverWallet().get("walletbalance").getAsDouble();
        PrivateContestActivity form = createForm(contests);
        type(form, R.id.et_contast_name, "Friends league");
        enter(form, "50", "6");
        // A pool of 50 over 6 spots shows an entry fee of 10, with two spaces after the rupee sign
        // on this form.
        assertEquals("\u20b9  10", text(form, R.id.tv_entry_fees));
        // The prize pool changed and the breakup tapped at once, before the fee is worked out again.
        type(form, R.id.et_price_pool, "100");
        click(form, R.id.tv_choose_winning_breakup);
        // The fee already reads 20 for a pool of 100 at size 6 without any idling, so tapping the
        // breakup button works the fee out again first.
        assertEquals("\u20b9  20", text(form, R.id.tv_entry_fees));

        // The Intent is kept so the breakup screen's result can later be handed back to the form.
        Intent toBreakup = waitForStarted(form, PricePoolBreakUpActivity.class);
        PricePoolBreakUpActivity breakup = open(PricePoolBreakUpActivity.class, toBreakup);
        assertEquals("6", text(breakup, R.id.tv_contest_size));
        assertEquals("\u20b9100", text(breakup, R.id.tv_prize_pool));
        assertEquals("\u20b920", text(breakup, R.id.tv_entry_fees));
        // The breakup screen repeats the size, pool and fee from the form and starts at 1 winner.
        assertEquals("1 Winners", text(breakup, R.id.tv_winners));
        click(breakup, R.id.ll_winners);
        PrizeBreakDialog winners = dialog(breakup, PrizeBreakDialog.class);
        RecyclerView options = winners.getView().findViewById(R.id.recycler_view);
        layOut(options);
        // The winner dialog offers four options, and index 2 chooses three winners.
        assertEquals(4, options.getChildCount());
        options.getChildAt(2).findViewById(R.id.ll_layout).performClick();
        assertEquals("3 Winners", text(breakup, R.id.tv_winners));
        RecyclerView ranks = breakup.findViewById(R.id.recycler_view);
        layOut(ranks);
        assertEquals(3, ranks.getChildCount());
        // With 3 winners, the second rank of the 100 pool pays 30.
        assertEquals("\u20b9 30", text(ranks.getChildAt(1), R.id.tv_price));

        click(breakup, R.id.tv_create_contest);
        Intent toTeams = waitForStarted(breakup, ChooseTeamActivity.class);
        ChooseTeamActivity choose = open(ChooseTeamActivity.class, toTeams);
        chooseFirstTeam(choose);
        ConfirmationCreatePrivateContestDialog confirm = dialog(choose, ConfirmationCreatePrivateContestDialog.class);
        // The data card shows once the dialog's details have loaded, and the test waits for it
        // before reading the entry fee.
        waitFor(() -> confirm.getView().findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("\u20b920", text(confirm.getView(), R.id.tv_entry));
        confirm.getView().findViewById(R.id.tv_join_contest).performClick();
        waitFor(() -> choose.isFinishing());
        // The server wallet drops by exactly the 20 fee.
        assertEquals(before - 20, serverWallet().get("walletbalance").getAsDouble(), 0.001);

        // Results are relayed by hand: the team screen's result closes the breakup screen, whose
        // result then closes the form.
        shadowOf(breakup).receiveResult(toTeams, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(breakup.isFinishing());
        shadowOf(form).receiveResult(toBreakup, shadowOf(breakup).getResultCode(), shadowOf(breakup).getResultIntent());
        assertTrue(form.isFinishing());

        click(contests, R.id.ll_joined_contests);
        JoinedContestsActivity joined = open(JoinedContestsActivity.class, waitForStarted(contests, JoinedContestsActivity.class));
        RecyclerView joinedList = joined.findViewById(R.id.recycler_view);
        waitFor(() -> joinedList.getAdapter().getItemCount() > 0);
        layOut(joinedList);
        // The row whose title is the new contest's name is found among the joined contests, and
        // its share icon is tapped.
        row(withText(joinedList, R.id.tv_title, "Friends league")).findViewById(R.id.iv_share).performClick();
        Intent toShare = waitForStarted(joined, ShareActivity.class);
        // The DATA extra carries the contest as JSON, and its title and winner count must match
        // what was entered.
        JsonObject created = JsonParser.parseString(toShare.getStringExtra("DATA")).getAsJsonObject();
        assertEquals("Friends league", created.get("title").getAsString());
        assertEquals(3, created.get("winners").getAsInt());
        ShareActivity share = open(ShareActivity.class, toShare);
        String code = text(share, R.id.tv_invite_code);
        assertEquals(created.get("ccode").getAsString(), code);
        // The invite code shown equals the ccode field and is eight characters long.
        assertEquals(8, code.length());
        click(share, R.id.tv_share);
        // Sharing starts a chooser, and the ACTION_SEND intent wrapped inside it carries the code
        // in its text.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void joinByInviteCodeRefusesAWrongCodeAndJoinsWithARightOne() {
        String[] owner = WalletTestSupport.newUser();
        WalletTestSupport.paidRecharge(owner[1], "100", "");
        // The owner's contest is created directly with the create-private-contest request: size 2,
        // prize 10, fee 6, using a fresh team.
        JsonObject body = WalletTestSupport.body("atype", "join", "matchid", WalletTestSupport.MATCH, "name", "Code league",
                "contestsize", "2", "winningprize", "10", "joinfees", "6", "ismultiple", "0",
                "prizebreakid", "5f0c1a000000000000000001", "uteamid", WalletTestSupport.newTeam(owner[1]));
        String code = WalletTestSupport.post("CreatePrivateContestUrl", owner[1], body).getAsJsonObject("data").get("ccode").getAsString();

        ContestsActivity contests = firstFixtureContests(logIn("demo@example.com", "demo1234"));
        double before = serverWallet().get("walletbalance").getAsDouble();
        click(contests, R.id.cv_contest_code);
        InviteCodeActivity invite = open(InviteCodeActivity.class, waitForStarted(contests, InviteCodeActivity.class));
        // A wrong code only raises a toast, and the same screen then accepts the right code.
        type(invite, R.id.et_invite_code, "WRONG123");
        click(invite, R.id.tv_join_contest);
        waitForToast("Invalid contest code.");

        type(invite, R.id.et_invite_code, code);
        click(invite, R.id.tv_join_contest);
        ConfirmationJoinPrivateContestDialog check = dialog(invite, ConfirmationJoinPrivateContestDialog.class);
        waitFor(() -> check.getView().findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        // The fee of 6 shows both in the code-check dialog and in the later join confirmation.
        assertEquals("\u20b96", text(check.getView(), R.id.tv_entry));
        check.getView().findViewById(R.id.tv_join_contest).performClick();

        Intent toTeams = waitForStarted(invite, ChooseTeamActivity.class);
        ChooseTeamActivity choose = open(ChooseTeamActivity.class, toTeams);
        chooseFirstTeam(choose);
        ConfirmationJoinContestDialog confirm = dialog(choose, ConfirmationJoinContestDialog.class);
        waitFor(() -> confirm.getView().findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("\u20b96", text(confirm.getView(), R.id.tv_entry));
        confirm.getView().findViewById(R.id.tv_join_contest).performClick();
        waitForToast("Contest joined successfully.");
        // The wallet drops by the 6 fee.
        assertEquals(before - 6, serverWallet().get("walletbalance").getAsDouble(), 0.001);
        shadowOf(invite).receiveResult(toTeams, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Relaying the team screen's result closes the invite-code screen.
        assertTrue(invite.isFinishing());
    }
}
