/*
 * Shows the user's wallet breakdown and links to add cash, withdraw, and the full transaction
 * list. On start it requests the wallet from the server. A successful reply replaces the user
 * model's wallet and redraws the balance labels. Withdrawal opens only for users who have
 * completed KYC; others get a dialog telling them to verify KYC first. When withdrawal returns
 * RESULT_OK, the wallet is requested again so the balances are current.
 */
package com.app.ui.main.navmenu.myaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.WalletModel;
import com.app.model.webresponsemodel.WalletResponseModel;
import com.app.ui.dialogs.KYCConfirmationDialog;
import com.app.ui.main.allTransaction.AllTransactionsActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

public class MyAccountActivity extends AppBaseActivity {

    private TextView tv_your_balance, tv_add_cash, tv_deposited_balance, tv_winnings_balance, tv_withdraw,
            tv_bonus_balance, tv_all_transaction;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_your_balance = findViewById(R.id.tv_your_balance);
        tv_add_cash = findViewById(R.id.tv_add_cash);
        tv_winnings_balance = findViewById(R.id.tv_winnings_balance);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        tv_deposited_balance = findViewById(R.id.tv_deposited_balance);
        tv_bonus_balance = findViewById(R.id.tv_bonus_balance);
        tv_all_transaction = findViewById(R.id.tv_all_transaction);

        tv_add_cash.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
        tv_all_transaction.setOnClickListener(this);

        // The balance labels stay as laid out until the wallet response arrives, since only
        // setUserWallet fills them.
        getUserWallet();

    }

    private void getUserWallet() {
        // The progress bar is dismissed in onWebRequestResponse, whatever the response id.
        displayProgressBar(false);
        getWebRequestHelper().getWalletDetailUrl(this);

    }

    private void setUserWallet() {
        if (getUserModel() != null) {
            if (getUserModel().getWalletModel() != null) {
                WalletModel walletModel = getUserModel().getWalletModel();
                // The total balance is shown as returned, while the other three amounts go through
                // getValidDecimalFormat. tv_deposited_balance shows the exposure value.
                tv_your_balance.setText(currency_symbol + walletModel.getTotalBalance());
                tv_deposited_balance.setText(currency_symbol + getValidDecimalFormat(walletModel.getExposure()));
                tv_winnings_balance.setText(currency_symbol + getValidDecimalFormat(walletModel.getWltwin()));
                tv_bonus_balance.setText(currency_symbol + getValidDecimalFormat(walletModel.getWltbns()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_cash:
                goToAddCashActivity(null);
                break;
            case R.id.tv_all_transaction:
                goToAllTransactionsActivity(null);
                break;
            case R.id.tv_withdraw:
                // With no user model, the tap is ignored.
                if (getUserModel() == null) return;
                if (getUserModel().isKycCompleted()) {
                    goToWithdrawActivity(null);
                } else {
                    addKYCConfirmationDialog();
                }
                break;
        }
    }


    private void goToAddCashActivity(Bundle extra) {
        Intent intent = new Intent(this, AddCashActivity.class);
        if (extra != null)
            intent.putExtras(extra);
        startActivity(intent);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToWithdrawActivity(Bundle extra) {
        Intent intent = new Intent(this, WithdrawActivity.class);
        if (extra != null)
            intent.putExtras(extra);
        // Started for a result with request code 104, so onActivityResult can reload the wallet
        // when withdrawal reports success.
        startActivityForResult(intent, 104);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToAllTransactionsActivity(Bundle extra) {
        Intent intent = new Intent(this, AllTransactionsActivity.class);
        if (extra != null)
            intent.putExtras(extra);
        startActivity(intent);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    //prepare ConfirmationDialog..
    private void addKYCConfirmationDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Verify KYC first");
        bundle.putString("pos_btn", "OK");

        KYCConfirmationDialog dialog = KYCConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getFm(), "Confirm");
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                // Reloads the wallet without showing the progress bar, unlike the first load. Any
                // other result code leaves the shown balances unchanged.
                getWebRequestHelper().getWalletDetailUrl(this);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        dismissProgressBar();
        super.onWebRequestResponse(request);

        // Only the balance response is handled here; every other id goes only to the base class.
        if (request.getWebRequestId() == WebRequestConstants.ID_GET_USER_BALANCE) {
            handleUserBalanceResponse(request);
        }
    }

    private void handleUserBalanceResponse(WebRequest request) {
        WalletResponseModel res = request.getResponsePojo(WalletResponseModel.class);
        if (res != null) {
            if (!res.isError()) {
                // Runs only for a non-null response that is not an error. The wallet on the user
                // model is replaced before the labels are redrawn from it.
                getUserModel().setWalletModel(res.getData());
                setUserWallet();
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_account;
    }

}
