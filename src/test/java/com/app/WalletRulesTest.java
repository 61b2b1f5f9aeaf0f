/*
 * Covers two transaction list rules that WalletJobsTest does not reach: a user with no
 * transactions sees the empty message, and a second page requested before a pull to refresh is not
 * allowed to replace the refreshed list. Each test makes its own new user so the server's
 * transaction count is known. holdingPageTwo wraps the refresh test and controls when the second
 * page reply is released.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.holdingPageTwo;
import static com.app.AppTestSupport.layOut;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.pullToRefresh;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ui.main.allTransaction.AllTransactionsActivity;
import com.app.ui.main.navmenu.myaccount.MyAccountActivity;
import com.bramero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the wallet jobs that the job tests do not reach: an empty transaction list, and
 * a refresh while a later page is on its way.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    @Test
    public void aUserWithoutTransactionsIsToldThereAreNone() {
        String[] user = WalletTestSupport.newUser();
        MyAccountActivity account = WalletJobsTest.myAccount(logIn(user[0], WalletTestSupport.PASSWORD));
        click(account, R.id.tv_all_transaction);
        AllTransactionsActivity transactions = open(AllTransactionsActivity.class, waitForStarted(account, AllTransactionsActivity.class));
        // The empty message appears only after the server reply, so it is awaited before its text
        // is read.
        waitFor(() -> transactions.findViewById(R.id.tv_no_record_found).getVisibility() == View.VISIBLE);
        assertEquals("No transactions found", text(transactions, R.id.tv_no_record_found));
        // No rows at all, not even a loading row.
        assertEquals(0, ((RecyclerView) transactions.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aPageAskedForBeforeARefreshDoesNotTakeThePlaceOfTheRefreshedList() throws Exception {
        String[] user = WalletTestSupport.newUser();
        // Eight paid recharges give more rows than one page holds, so laying out the first page
        // asks for a second.
        for (int i = 0; i < 8; i++) WalletTestSupport.paidRecharge(user[1], String.valueOf(100 + i), "FIRST100");
        MyAccountActivity account = WalletJobsTest.myAccount(logIn(user[0], WalletTestSupport.PASSWORD));
        holdingPageTwo("GetTransactionUrl", pageTwo -> {
            click(account, R.id.tv_all_transaction);
            AllTransactionsActivity transactions = open(AllTransactionsActivity.class, waitForStarted(account, AllTransactionsActivity.class));
            RecyclerView list = transactions.findViewById(R.id.recycler_view);
            waitFor(() -> list.getAdapter().getItemCount() == 15);
            layOut(list);
            // After layout the adapter holds 16 items, the 15 rows plus a loading row, while the
            // second page is held back.
            assertEquals(16, list.getAdapter().getItemCount());

            pullToRefresh(transactions);
            waitFor(() -> !((SwipeRefreshLayout) transactions.findViewById(R.id.swipeRefresh)).isRefreshing());
            // Releases the held second page only after the refresh is done, so it arrives late.
            pageTwo.run();
            // The late page is dropped: the count stays at the 15 rows of the refreshed first
            // page.
            assertEquals(15, list.getAdapter().getItemCount());
            layOut(list);
            assertEquals("Promo bonus (FIRST100)", text(list.getChildAt(0), R.id.tv_win));
        });
    }
}
