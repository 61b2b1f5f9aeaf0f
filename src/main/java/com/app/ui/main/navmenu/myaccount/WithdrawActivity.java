/*
 * Lets the user withdraw part of their winnings balance. The screen shows the current winnings,
 * lets quick-pick chips add 100, 200 or 300 to the typed amount, and checks the amount before
 * sending a withdraw request through the shared web request helper. The response comes back
 * through onWebRequestResponse, which hides the progress dialog and, for a withdraw request,
 * either finishes with RESULT_OK or shows the server's error. Users who cannot withdraw yet are
 * sent to the verification screen before the layout is set.
 */
package com.app.ui.main.navmenu.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.WithdrawRequestResponseModel;
import com.app.ui.main.navmenu.verification.VerificationActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

public class WithdrawActivity extends AppBaseActivity
{
    /**
     * tv_add_balance is the editable amount field; the chips write into it and callWithdraw reads
     * it, so the two stay in step only through its text.
     */
    TextView tv_winnings_balance, tv_100, tv_200, tv_300, tv_continue;
    EditText tv_add_balance;
    LinearLayout ll_continue;

    /**
     * Read again from the current user model on each call, so every caller null-checks the wallet
     * instead of keeping a copy.
     */
    public WalletModel getWalletModel()
    {
        return getUserModel().getWalletModel();
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        tv_winnings_balance = findViewById(R.id.tv_winnings_balance);
        tv_add_balance = findViewById(R.id.tv_add_balance);
        tv_100 = findViewById(R.id.tv_100);
        tv_200 = findViewById(R.id.tv_200);
        tv_300 = findViewById(R.id.tv_300);
        ll_continue = findViewById(R.id.ll_continue);
        tv_continue = findViewById(R.id.tv_continue);

        tv_100.setOnClickListener(this);
        tv_200.setOnClickListener(this);
        tv_300.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        // With no wallet the label still shows the currency symbol, followed by "0.0".
        if (getWalletModel() != null)
            tv_winnings_balance.setText(currency_symbol + getWalletModel().getWltwin());
        else
            tv_winnings_balance.setText(currency_symbol + "0.0");
    }

    @Override
    public void beforeSetContentView()
    {
        // Send the user to verification when withdrawal isn't available yet
        if (getUserModel() != null && !getUserModel().isWithdrawAvailable())
        {
            goToVerificationActivity(null);
            supportFinishAfterTransition();
        }

        // The base setup still runs after the finish request, so it happens whether or not the
        // user was redirected.
        super.beforeSetContentView();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_100:
                updateValue(100);
                break;
            case R.id.tv_200:
                updateValue(200);
                break;
            case R.id.tv_300:
                updateValue(300);
                break;
            case R.id.tv_continue:
                callWithdraw();
                break;
        }
    }

    /**
     * Adds the chip value to the whole number already typed, or starts from 0 when isValidString
     * rejects the text; for example "150" plus the 200 chip gives "350", and an empty field plus
     * the 100 chip gives "100".
     */
    private void updateValue(int increment)
    {
        String tmpStr = tv_add_balance.getText().toString().trim();
        if (isValidString(tmpStr))
        {
            int amt = Integer.parseInt(tmpStr);
            tv_add_balance.setText(String.valueOf(amt + increment));
        }
        else
            tv_add_balance.setText(String.valueOf(0 + increment));
    }

    private void callWithdraw()
    {
        // Checks run in order: empty, below the minimum of 200, then above the winnings balance;
        // the first failing check shows its message and stops the request.
        String amount = tv_add_balance.getText().toString().trim();
        if (amount.isEmpty())
        {
            showErrorMsg("Please enter amount.");
            return;
        }

        long amt = Long.parseLong(amount);
        // For example 150 is rejected here, while 200 passes this check.
        if (amt < 200)
        {
            showErrorMsg("Amount cannot be less than 200");
            return;
        }

        // The upper bound is checked only when a wallet is loaded; without one, any amount of 200
        // or more goes on to the request.
        if (getWalletModel() != null && amt > getWalletModel().getWltwin())
        {
            showErrorMsg("Amount cannot be greater than " + getWalletModel().getWltwin());
            return;
        }

        displayProgressBar(false, "Wait...");
        // The trimmed text is sent as typed, not the parsed number.
        getWebRequestHelper().withdrawRequest(amount, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // Only the withdraw response is handled here; any other request id is left to the base
        // class.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_WITHDRAW_REQUEST)
            handleWithdrawRequestResponse(webRequest);

    }

    /**
     * A null response returns quietly, and the progress dialog is already closed by then.
     */
    private void handleWithdrawRequestResponse(WebRequest webRequest)
    {
        final WithdrawRequestResponseModel response = webRequest.getResponsePojo(WithdrawRequestResponseModel.class);
        if (response == null) return;
        if (!response.isError())
        {
            // The caller gets RESULT_OK with an empty bundle, so it learns only that the
            // withdrawal went through, not the amount.
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            supportFinishAfterTransition();

            String msg = response.getMsg();
            if (isValidString(msg))
                showCustomToast(msg);

            tv_add_balance.setText("");
        }
        else
        {
            String msg = response.getMsg();
            if (isValidString(msg))
                showErrorMsg(msg);

        }
    }

    /**
     * Starts the verification screen with a fade transition and adds extras only when a bundle is
     * given.
     */
    private void goToVerificationActivity(Bundle bundle)
    {
        Intent intent = new Intent(this, VerificationActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_withdraw;
    }
}
