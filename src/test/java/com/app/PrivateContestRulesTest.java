/*
 * Tests the error paths of private contests: the form's range checks, too little balance when
 * creating or when joining by code, and joining without a team. Some tests swap the shared
 * server's payments gateway for WalletTestSupport.PAYS. The gateway captured when the instance is
 * built is put back after every test, so one test's payment behaviour does not carry into the
 * next. Contests and users are made directly through WalletTestSupport requests, and the screens
 * are then driven from the fixture's contests.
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
import static com.app.WalletTestSupport.dialog;
import static com.app.WalletTestSupport.firstFixtureContests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.ui.dialogs.joinconfirmdialog.ConfirmationCreatePrivateContestDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinPrivateContestDialog;
import com.app.ui.dialogs.paytmpayment.PaytmPaymentDialog;
import com.app.ui.main.cricket.contests.ContestsActivity;
import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createTeam.CreateTeamActivity;
import com.app.ui.main.cricket.privateContests.InviteCodeActivity;
import com.app.ui.main.cricket.privateContests.PrivateContestActivity;
import com.app.ui.main.cricket.privateContests.prizebreakup.PricePoolBreakUpActivity;
import com.app.ui.main.navmenu.myaccount.LowBalanceActivity;
import com.bramero.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.PaymentGateway;

/**
 * The rules and error paths under the private contest jobs: the limits of a new contest, and
 * joining by code with too little balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateContestRulesTest {

    /**
     * This is captured when JUnit builds the instance for a test, before that test changes
     * anything.
     */
    private final PaymentGateway gateway = server().payments;

    @After
    public void restoreGateway() {
        // It runs after every test, including failed ones, so the shared server always gets its
        // original gateway back.
        server().payments = gateway;
    }

    @Test
    public void aNewPrivateContestRefusesAPrizePoolSizeOrFeeOutOfRange() {
        ContestsActivity contests = firstFixtureContests(logIn("demo@example.com", "demo1234"));
        click(contests, R.id.cv_create_contest);
        PrivateContestActivity form = open(PrivateContestActivity.class, waitForStarted(contests, PrivateContestActivity.class));
        // The size hint reading "min 2 & max 100" means the limits have arrived.
        waitFor(() -> "min 2 & max 100".equals(String.valueOf(((EditText) form.findViewById(R.id.et_contest_size)).getHint())));

        // A pool of 20000 is above the 10000 maximum. The range toast appears, and the breakup
        // button then starts nothing.
        PrivateContestJobsTest.enter(form, "20000", "6");
        waitForToast("Please enter total prize pool between 10  and 10000");
        click(form, R.id.tv_choose_winning_breakup);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(form).getNextStartedActivity());

        // A size of 1 is below the minimum of 2, and this is caught when the breakup button is
        // tapped.
        PrivateContestJobsTest.enter(form, "100", "1");
        click(form, R.id.tv_choose_winning_breakup);
        waitForToast("Please enter contest size between 2  and 100");

        // A pool of 10 over 3 spots falls under the 5 fee minimum, so the fee shows 0 and the
        // breakup is refused.
        PrivateContestJobsTest.enter(form, "10", "3");
        waitForToast("Entry fee cannot be less then \u20b95");
        assertEquals("\u20b9  0", text(form, R.id.tv_entry_fees));
        click(form, R.id.tv_choose_winning_breakup);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(form).getNextStartedActivity());

        // A field cleared after a fee was worked out counts as out of range.
        PrivateContestJobsTest.enter(form, "100", "6");
        // The fee of 100 over 6 worked out earlier is not reused to open the breakup.
        type(form, R.id.et_contest_size, "");
        click(form, R.id.tv_choose_winning_breakup);
        waitForToast("Please enter contest size between 2  and 100");
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void creatingWithTooLittleBalanceAsksAgainOnceTheShortfallIsAdded() {
        String[] user = WalletTestSupport.newUser();
        // The new user gets a team but no recharge, so choosing a team leads to the low-balance
        // screen instead of the confirmation.
        WalletTestSupport.newTeam(user[1]);
        PrivateContestActivity form = PrivateContestJobsTest.createForm(firstFixtureContests(logIn(user[0], WalletTestSupport.PASSWORD)));
        PrivateContestJobsTest.enter(form, "100", "6");
        click(form, R.id.tv_choose_winning_breakup);
        PricePoolBreakUpActivity breakup = open(PricePoolBreakUpActivity.class, waitForStarted(form, PricePoolBreakUpActivity.class));
        click(breakup, R.id.tv_create_contest);
        ChooseTeamActivity choose = open(ChooseTeamActivity.class, waitForStarted(breakup, ChooseTeamActivity.class));
        WalletTestSupport.chooseFirstTeam(choose);
        Intent started = waitForStarted(choose, LowBalanceActivity.class);
        LowBalanceActivity lowBalance = open(LowBalanceActivity.class, started);
        // The low-balance screen fills in 20, the contest's entry fee.
        assertEquals("\u20b920", text(lowBalance, R.id.et_amount));

        // A gateway that lets payments through is swapped in; restoreGateway puts the original
        // back.
        server().payments = WalletTestSupport.PAYS;
        click(lowBalance, R.id.tv_proceed);
        dialog(lowBalance, PaytmPaymentDialog.class).getView().findViewById(R.id.tv_pay).performClick();
        waitFor(lowBalance::isFinishing);
        // Handing the low-balance result to the team screen brings up the create confirmation
        // again, still at the 20 fee.
        shadowOf(choose).receiveResult(started, shadowOf(lowBalance).getResultCode(), shadowOf(lowBalance).getResultIntent());
        ConfirmationCreatePrivateContestDialog confirm = dialog(choose, ConfirmationCreatePrivateContestDialog.class);
        waitFor(() -> confirm.getView().findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("\u20b920", text(confirm.getView(), R.id.tv_entry));
    }

    @Test
    public void joiningByCodeWithTooLittleBalanceAddsTheShortfallAndClosesTheCodeScreen() {
        String[] user = WalletTestSupport.newUser();
        WalletTestSupport.newTeam(user[1]);
        InviteCodeActivity invite = enterCode(user, privateContestCode());
        Intent started = waitForStarted(invite, LowBalanceActivity.class);
        LowBalanceActivity lowBalance = open(LowBalanceActivity.class, started);
        // The amount is prefilled with the 6 join fee. Zero and an empty amount are refused with
        // different toasts, and tv_amount1 replaces the amount with 100.
        assertEquals("\u20b96", text(lowBalance, R.id.et_amount));
        type(lowBalance, R.id.et_amount, "0");
        click(lowBalance, R.id.tv_proceed);
        waitForToast("Please enter valid amount");
        type(lowBalance, R.id.et_amount, "");
        click(lowBalance, R.id.tv_proceed);
        waitForToast("Please enter amount");
        click(lowBalance, R.id.tv_amount1);
        assertEquals("\u20b9100", text(lowBalance, R.id.et_amount));

        server().payments = WalletTestSupport.PAYS;
        click(lowBalance, R.id.tv_proceed);
        dialog(lowBalance, PaytmPaymentDialog.class).getView().findViewById(R.id.tv_pay).performClick();
        // The success toast names the 100 that was paid.
        waitForToast("\u20b9100 added to your wallet.");
        // Relaying the result closes the invite screen instead of returning to the join
        // confirmation.
        shadowOf(invite).receiveResult(started, shadowOf(lowBalance).getResultCode(), shadowOf(lowBalance).getResultIntent());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void joiningByCodeWithoutATeamOffersTeamCreation() {
        // The code is made before the joining user exists, and that user is given balance but no
        // team.
        String code = privateContestCode();
        String[] user = WalletTestSupport.newUser();
        WalletTestSupport.paidRecharge(user[1], "100", "");
        InviteCodeActivity invite = enterCode(user, code);
        ConfirmationJoinPrivateContestDialog check = dialog(invite, ConfirmationJoinPrivateContestDialog.class);
        waitFor(() -> check.getView().findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        check.getView().findViewById(R.id.tv_join_contest).performClick();
        ChooseTeamActivity choose = open(ChooseTeamActivity.class, waitForStarted(invite, ChooseTeamActivity.class));
        // Once the user's teams have loaded: none to join with, one to create.
        waitFor(() -> choose.findViewById(R.id.ll_create_team).getVisibility() == View.VISIBLE
                && choose.findViewById(R.id.ll_join_contest).getVisibility() == View.GONE);
        // The test ends once tapping create team has started CreateTeamActivity.
        click(choose, R.id.ll_create_team);
        waitForStarted(choose, CreateTeamActivity.class);
    }

    /** A two-spot private contest with a 6 fee on the fixture, made by a new user; its code. */
    private static String privateContestCode() {
        String[] owner = WalletTestSupport.newUser();
        WalletTestSupport.paidRecharge(owner[1], "100", "");
        // The body matches the jobs test's contest except that the name is empty.
        JsonObject body = WalletTestSupport.body("atype", "join", "matchid", WalletTestSupport.MATCH, "name", "",
                "contestsize", "2", "winningprize", "10", "joinfees", "6", "ismultiple", "0",
                "prizebreakid", "5f0c1a000000000000000001", "uteamid", WalletTestSupport.newTeam(owner[1]));
        return WalletTestSupport.post("CreatePrivateContestUrl", owner[1], body).getAsJsonObject("data").get("ccode").getAsString();
    }

    /** The user, logged in, enters the code on the fixture's invite-code screen. */
    private static InviteCodeActivity enterCode(String[] user, String code) {
        ContestsActivity contests = firstFixtureContests(logIn(user[0], WalletTestSupport.PASSWORD));
        click(contests, R.id.cv_contest_code);
        InviteCodeActivity invite = open(InviteCodeActivity.class, waitForStarted(contests, InviteCodeActivity.class));
        type(invite, R.id.et_invite_code, code);
        // This only taps join, so callers wait for whichever screen or dialog follows.
        click(invite, R.id.tv_join_contest);
        return invite;
    }
}
