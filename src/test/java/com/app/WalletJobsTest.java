/*
 * Runs the wallet features (My Account, adding cash, the transaction list, withdrawing and the low
 * balance path into a contest join) through the app's screens against the local test server.
 * Expected amounts are read from the server wallet through serverWallet at the start of a test and
 * compared after actions, because seeded users' balances carry over between tests. Tests that need
 * a payment to succeed swap in the paying gateway on the server, and the test instance captures
 * the original so it can be put back after each test. Started activities are opened by hand from
 * their intents, and results are handed back with receiveResult.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.layOut;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static com.app.WalletTestSupport.dialog;
import static com.app.WalletTestSupport.serverWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.dialogs.KYCConfirmationDialog;
import com.app.ui.dialogs.TransactionDetailDialog;
import com.app.ui.dialogs.paytmpayment.PaytmPaymentDialog;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.allTransaction.AllTransactionsActivity;
import com.app.ui.main.cricket.contests.ContestsActivity;
import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.myaccount.AddCashActivity;
import com.app.ui.main.navmenu.myaccount.LowBalanceActivity;
import com.app.ui.main.navmenu.myaccount.MyAccountActivity;
import com.app.ui.main.navmenu.myaccount.WithdrawActivity;
import com.bramero.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import stubserver.PaymentGateway;

/**
 * The wallet jobs, run through the app's screens against the stand-in server: My Account, adding
 * cash, all transactions and withdrawing. Amounts are checked against the server's wallet, which
 * other tests may have changed before.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Captured when each test instance is built, before any test swaps in the paying gateway, so
     * restoreGateway can put the server's own gateway back.
     */
    private final PaymentGateway gateway = server().payments;

    @After
    public void restoreGateway() {
        // Without this reset, a test that set the paying gateway would make later tests' payments
        // succeed and move their wallets.
        server().payments = gateway;
    }

    /**
     * Shared with WalletRulesTest to reach My Account from a dashboard.
     */
    static MyAccountActivity myAccount(DashboardActivity dashboard) {
        dashboard.onMenuClick(R.id.menu_my_account);
        MyAccountActivity account = open(MyAccountActivity.class, waitForStarted(dashboard, MyAccountActivity.class));
        // The balance text stays empty until the wallet reply is shown, so a non-empty deposited
        // balance means the screen is ready to read.
        waitFor(() -> text(account, R.id.tv_deposited_balance).length() > 0);
        return account;
    }

    /**
     * Formats as the screen does, for example 150.5 gives "₹150.50". Locale.ENGLISH keeps the
     * decimal separator a dot whatever the default locale.
     */
    private static String rupees(JsonObject wallet, String field) {
        return "\u20b9" + String.format(Locale.ENGLISH, "%.2f", wallet.get(field).getAsDouble());
    }

    private static void assertShowsWallet(MyAccountActivity account, JsonObject wallet) {
        // The deposited line is compared with the server's exposure field, not with a field named
        // like the label.
        assertEquals(rupees(wallet, "exposure"), text(account, R.id.tv_deposited_balance));
        assertEquals(rupees(wallet, "wltwin"), text(account, R.id.tv_winnings_balance));
        assertEquals(rupees(wallet, "wltbns"), text(account, R.id.tv_bonus_balance));
    }

    @Test
    public void myAccountShowsTheWalletAndStopsAnUnverifiedUserBeforeWithdraw() {
        MyAccountActivity account = myAccount(logIn("demo@example.com", "demo1234"));
        assertShowsWallet(account, serverWallet());

        click(account, R.id.tv_withdraw);
        // The KYC dialog is found by the tag "Confirm", not by its class name.
        KYCConfirmationDialog kyc = dialog(account, KYCConfirmationDialog.class, "Confirm");
        assertEquals("Verify KYC first", text(kyc.getView(), R.id.tv_message));
        kyc.getView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK only closes the dialog; with no started activity below, the unverified user never
        // reaches the withdraw screen.
        assertFalse(kyc.isAdded());
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void addCashRefusesBadAmountsChecksPromoCodesAndTheStandInDoesNotPay() {
        MyAccountActivity account = myAccount(logIn("demo@example.com", "demo1234"));
        JsonObject before = serverWallet();
        click(account, R.id.tv_add_cash);
        AddCashActivity addCash = open(AddCashActivity.class, waitForStarted(account, AddCashActivity.class));

        // Checks run in order: an empty amount first, then 10001, which is one over the 10000 cap.
        click(addCash, R.id.tv_continue);
        waitForToast("Please enter amount.");
        type(addCash, R.id.tv_add_balance, "10001");
        click(addCash, R.id.tv_continue);
        waitForToast("Amount cannot be greater than 10000");

        // Clears the typed amount so that the preset 100 button sets the amount alone.
        type(addCash, R.id.tv_add_balance, "");
        click(addCash, R.id.tv_100);
        click(addCash, R.id.tv_have_promoCode);
        type(addCash, R.id.et_promoCode, "NOSUCHCODE");
        click(addCash, R.id.tv_apply);
        // An unknown code is reported in the promo error view and not as a toast.
        waitFor(() -> text(addCash, R.id.tv_error_promoCode).equals("Invalid promo code."));
        type(addCash, R.id.et_promoCode, "FIRST100");
        click(addCash, R.id.tv_apply);
        // The applied message shows the bonus for the chosen 100: ₹10.
        waitFor(() -> text(addCash, R.id.tv_error_promoCode).equals("Promo code applied: you get \u20b910 bonus on adding \u20b9100."));

        click(addCash, R.id.tv_continue);
        PaytmPaymentDialog pay = dialog(addCash, PaytmPaymentDialog.class);
        assertEquals("\u20b9100", text(pay.getView(), R.id.tv_amount));
        pay.getView().findViewById(R.id.tv_pay).performClick();
        // The server's own gateway does not complete payments, so the payment dialog stays open
        // and the wallet is left exactly as it was.
        waitForToast("Payment not completed. No payment gateway is connected to this server.");
        assertTrue(pay.isAdded());
        assertEquals(before, serverWallet());
    }

    @Test
    public void aPaidRechargeRaisesTheBalanceAndShowsTheTransaction() {
        // This recharge has to succeed, so the paying gateway is set before signing in. The @After
        // method puts the original back.
        server().payments = WalletTestSupport.PAYS;
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        MyAccountActivity account = myAccount(dashboard);
        JsonObject before = serverWallet();
        click(account, R.id.tv_add_cash);
        AddCashActivity addCash = open(AddCashActivity.class, waitForStarted(account, AddCashActivity.class));
        type(addCash, R.id.tv_add_balance, "200");
        click(addCash, R.id.tv_have_promoCode);
        type(addCash, R.id.et_promoCode, "FIRST100");
        click(addCash, R.id.tv_apply);
        // The promo error view is activated once a code is accepted, so this waits on that state
        // and not on the message text.
        waitFor(() -> addCash.findViewById(R.id.tv_error_promoCode).isActivated());
        click(addCash, R.id.tv_continue);
        dialog(addCash, PaytmPaymentDialog.class).getView().findViewById(R.id.tv_pay).performClick();

        TransactionDetailDialog detail = dialog(addCash, TransactionDetailDialog.class);
        assertEquals("TXN_SUCCESS", text(detail.getView(), R.id.tv_status));
        assertEquals("200", text(detail.getView(), R.id.tv_amount));
        assertEquals("UPI", text(detail.getView(), R.id.tv_payment_mode));
        // Day and month in two digits, a four-digit year, then a 12-hour time with AM or PM.
        assertTrue(text(detail.getView(), R.id.tv_date).matches("\\d\\d-\\d\\d-\\d{4}, \\d\\d:\\d\\d [AP]M"));
        assertTrue(text(detail.getView(), R.id.tv_order_id).startsWith("ORD"));
        // The paying gateway builds the transaction id as "TXN" plus the order id, and the dialog
        // shows both unchanged.
        assertEquals("TXN" + text(detail.getView(), R.id.tv_order_id), text(detail.getView(), R.id.tv_transaction_id));
        detail.getView().findViewById(R.id.tv_ok).performClick();
        // OK on the detail dialog finishes the add cash screen.
        assertTrue(addCash.isFinishing());

        // Opening My Account again reloads the wallet after the recharge.
        MyAccountActivity again = myAccount(dashboard);
        assertEquals("\u20b9" + String.format(Locale.ENGLISH, "%.2f", before.get("exposure").getAsDouble() + 200), text(again, R.id.tv_deposited_balance));
        // FIRST100 on 200 adds 20 bonus, twice the 10 it gives on 100.
        assertEquals("\u20b9" + String.format(Locale.ENGLISH, "%.2f", before.get("wltbns").getAsDouble() + 20), text(again, R.id.tv_bonus_balance));
    }

    @Test
    public void aPromoCodeThatIsRejectedOrHiddenAfterOneWasAppliedGivesNoBonus() {
        server().payments = WalletTestSupport.PAYS;
        MyAccountActivity account = myAccount(logIn("demo@example.com", "demo1234"));
        double bonus = serverWallet().get("wltbns").getAsDouble();
        // Two passes. In the first, the applied code is replaced by an invalid one; in the second,
        // the promo field is hidden. Each time the paid recharge must add no bonus.
        for (boolean rejected : new boolean[]{true, false}) {
            click(account, R.id.tv_add_cash);
            AddCashActivity addCash = open(AddCashActivity.class, waitForStarted(account, AddCashActivity.class));
            type(addCash, R.id.tv_add_balance, "100");
            click(addCash, R.id.tv_have_promoCode);
            type(addCash, R.id.et_promoCode, "FIRST100");
            click(addCash, R.id.tv_apply);
            waitFor(() -> addCash.findViewById(R.id.tv_error_promoCode).isActivated());
            if (rejected) {
                type(addCash, R.id.et_promoCode, "NOSUCHCODE");
                click(addCash, R.id.tv_apply);
                waitFor(() -> text(addCash, R.id.tv_error_promoCode).equals("Invalid promo code."));
            } else {
                // A second tap on the promo toggle hides the field after a code was applied.
                click(addCash, R.id.tv_have_promoCode);
            }
            click(addCash, R.id.tv_continue);
            dialog(addCash, PaytmPaymentDialog.class).getView().findViewById(R.id.tv_pay).performClick();
            // Waiting for the detail dialog makes sure the payment finished before the bonus is
            // read.
            dialog(addCash, TransactionDetailDialog.class);
            // Compared with the bonus read before the loop, so a bonus from the first pass would
            // also fail the second.
            assertEquals(bonus, serverWallet().get("wltbns").getAsDouble(), 0.001);
        }
    }

    @Test
    public void allTransactionsListsTheTransactionsPageByPage() {
        String[] user = WalletTestSupport.newUser();
        // Eight paid recharges of 100 to 107, each with FIRST100. The first page holds 15 rows,
        // and the test expects a 16th on the next page.
        for (int i = 0; i < 8; i++) WalletTestSupport.paidRecharge(user[1], String.valueOf(100 + i), "FIRST100");
        MyAccountActivity account = myAccount(logIn(user[0], WalletTestSupport.PASSWORD));
        click(account, R.id.tv_all_transaction);
        AllTransactionsActivity transactions = open(AllTransactionsActivity.class, waitForStarted(account, AllTransactionsActivity.class));
        RecyclerView list = transactions.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        layOut(list);
        View latest = list.getChildAt(0);
        assertEquals("Promo bonus (FIRST100)", text(latest, R.id.tv_win));
        // The newest row is the bonus on the last recharge, 107, shown as ₹10.7 with no trailing
        // zero.
        assertEquals("\u20b910.7", text(latest, R.id.tv_debit));
        assertEquals("Credit Amount", text(latest, R.id.tv_title));

        // Scrolling to the last row of the first page makes the list ask for the next page.
        list.scrollToPosition(14);
        // The second page has arrived once its row, not the loading row, ends the list.
        waitFor(() -> {
            layOut(list);
            return list.getAdapter().getItemCount() == 16
                    && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_win) != null;
        });
        // The oldest row, and the only one on the second page, is the cash from the first
        // recharge.
        assertEquals("Cash added", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_win));
    }

    @Test
    public void withdrawWithAVerifiedAccountChecksTheAmountAndSendsTheRequest() {
        MyAccountActivity account = myAccount(logIn("kyc@example.com", "kyc12345"));
        JsonObject before = serverWallet();
        click(account, R.id.tv_withdraw);
        Intent started = waitForStarted(account, WithdrawActivity.class);
        WithdrawActivity withdraw = open(WithdrawActivity.class, started);

        click(withdraw, R.id.tv_continue);
        waitForToast("Please enter amount.");
        click(withdraw, R.id.tv_100);
        click(withdraw, R.id.tv_continue);
        waitForToast("Amount cannot be less than 200");
        // One rupee over the whole winnings, for example winnings of 350.75 give 351.
        type(withdraw, R.id.tv_add_balance, String.valueOf((long) before.get("wltwin").getAsDouble() + 1));
        click(withdraw, R.id.tv_continue);
        // The limit is formatted from a float, so whole winnings show with ".0", for example
        // 350.0.
        waitForToast("Amount cannot be greater than " + before.get("wltwin").getAsFloat());

        type(withdraw, R.id.tv_add_balance, "");
        // Clears the typed amount, then takes the preset 200, the lowest amount allowed.
        click(withdraw, R.id.tv_200);
        click(withdraw, R.id.tv_continue);
        waitForToast("Withdraw request of \u20b9200 submitted.");
        assertTrue(withdraw.isFinishing());
        // Robolectric does not deliver activity results by itself, so the withdraw result is
        // handed to My Account, which reloads its balance.
        shadowOf(account).receiveResult(started, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
        waitFor(() -> text(account, R.id.tv_winnings_balance).equals(rupees(serverWallet(), "wltwin")));
        // The request takes exactly 200 from the winnings on the server.
        assertEquals(before.get("wltwin").getAsDouble() - 200, serverWallet().get("wltwin").getAsDouble(), 0.001);
    }

    @Test
    public void lowBalanceShowsTheShortfallAddsCashAndReturnsToTheJoin() {
        String[] user = WalletTestSupport.newUser();
        WalletTestSupport.newTeam(user[1]);
        // The paying gateway is set only after the team is made, and only the cash added on the
        // low balance screen is paid through it.
        server().payments = WalletTestSupport.PAYS;
        ContestsActivity contests = WalletTestSupport.firstFixtureContests(logIn(user[0], WalletTestSupport.PASSWORD));
        RecyclerView list = contests.findViewById(R.id.recycler_view);
        // Waits for the contests and the user's team count, because tapping an entry fee before
        // the teams are known would take another path.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && contests.findViewById(R.id.tv_my_teams_total).getVisibility() == View.VISIBLE);
        layOut(list);
        WalletTestSupport.find(list, R.id.tv_entry_fees).performClick();
        ChooseTeamActivity choose = open(ChooseTeamActivity.class, waitForStarted(contests, ChooseTeamActivity.class));
        WalletTestSupport.chooseFirstTeam(choose);

        Intent started = waitForStarted(choose, LowBalanceActivity.class);
        LowBalanceActivity lowBalance = open(LowBalanceActivity.class, started);
        // A new user's wallet is empty, so the whole 49 entry fee is short, and it fills the
        // amount to add.
        assertEquals("\u20b90", text(lowBalance, R.id.tv_remain_balance));
        assertEquals("\u20b949", text(lowBalance, R.id.tv_entry));
        assertEquals("\u20b949", text(lowBalance, R.id.et_amount));
        click(lowBalance, R.id.tv_proceed);
        dialog(lowBalance, PaytmPaymentDialog.class).getView().findViewById(R.id.tv_pay).performClick();
        waitForToast("\u20b949 added to your wallet.");
        assertTrue(lowBalance.isFinishing());

        // Handing the low balance result back to the team choice screen makes it go on to the join
        // confirmation.
        shadowOf(choose).receiveResult(started, shadowOf(lowBalance).getResultCode(), shadowOf(lowBalance).getResultIntent());
        ConfirmationJoinContestDialog confirm = dialog(choose, ConfirmationJoinContestDialog.class);
        // The confirmation shows its data card only after it has loaded the amounts.
        waitFor(() -> confirm.getView().findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        assertEquals("\u20b949", text(confirm.getView(), R.id.tv_pay));
        confirm.getView().findViewById(R.id.tv_join_contest).performClick();
        waitForToast("Contest joined successfully.");
        // The 49 added was then spent on the entry, leaving the wallet balance at zero.
        assertEquals(0, serverWallet().get("walletbalance").getAsDouble(), 0.001);
    }
}
