package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.main.allTransaction.AllTransactionsActivity;
import com.app.ui.main.navmenu.myaccount.MyAccountActivity;
import com.bramero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the wallet jobs that the job tests do not reach: an empty transaction list.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    @Test
    public void aUserWithoutTransactionsIsToldThereAreNone() {
        String[] user = WalletTestSupport.newUser();
        MyAccountActivity account = WalletJobsTest.myAccount(logIn(user[0], WalletTestSupport.PASSWORD));
        click(account, R.id.tv_all_transaction);
        AllTransactionsActivity transactions = open(AllTransactionsActivity.class, waitForStarted(account, AllTransactionsActivity.class));
        waitFor(() -> transactions.findViewById(R.id.tv_no_record_found).getVisibility() == View.VISIBLE);
        assertEquals("No transactions found", text(transactions, R.id.tv_no_record_found));
        assertEquals(0, ((RecyclerView) transactions.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
