/*
 * Lets the user choose a recharge amount, optionally check a promo code with the server, and open
 * the payment dialog with that amount and the applied code. The quick-amount buttons add onto the
 * amount field. The promo section opens and closes on each tap and is reset every time. Applying a
 * code sends a web request, and the reply comes back through onWebRequestResponse, which stores an
 * accepted code in pcode. Continue hands pcode to the payment dialog, so a code counts only if it
 * was accepted before Continue. When a payment succeeds, the user's wallet is replaced and saved
 * to prefs, and a transaction detail dialog is shown; its OK button finishes the activity.
 */
package com.app.ui.main.navmenu.myaccount;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.PaymentModel;
import com.app.model.webresponsemodel.PaymentResponseModel;
import com.app.model.webresponsemodel.PromoCodeResponseModel;
import com.app.ui.dialogs.TransactionDetailDialog;
import com.app.ui.dialogs.paytmpayment.PaytmPaymentDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;

public class AddCashActivity extends AppBaseActivity {

    TextView tv_100, tv_200, tv_500, tv_continue, tv_have_promoCode, tv_apply, tv_error_promoCode;
    EditText tv_add_balance;
    LinearLayout ll_paytm, ll_others, ll_continue;
    RelativeLayout rl_promoCode;
    EditText et_promoCode;
    /**
     * Set true at startup and again on each tap of ll_paytm, and ll_paytm gets the highlighted
     * background each time.
     */
    boolean isPaytm;
    /**
     * Tracks whether rl_promoCode is shown. It starts false, matching the GONE set in
     * initializeComponent, and each tap of tv_have_promoCode flips it.
     */
    boolean isVisible;
    /**
     * Set from a successful promo response and handed to the payment dialog; a rejected code or a
     * toggle of the promo field empties it. Empty means no code is applied.
     */
    String pcode = "";

    /**
     * Binds the views after the base setup and hides ll_others, the promo section and the promo
     * message. It registers this activity as the click listener for every button, so all taps are
     * handled in onClick.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_add_balance = findViewById(R.id.tv_add_balance);
        tv_100 = findViewById(R.id.tv_100);
        tv_200 = findViewById(R.id.tv_200);
        tv_500 = findViewById(R.id.tv_500);

        ll_paytm = findViewById(R.id.ll_paytm);
        ll_others = findViewById(R.id.ll_others);
        ll_continue = findViewById(R.id.ll_continue);

        tv_continue = findViewById(R.id.tv_continue);

        updateViewVisibility(ll_others, View.GONE);

        tv_have_promoCode = findViewById(R.id.tv_have_promoCode);
        rl_promoCode = findViewById(R.id.rl_promoCode);
        updateViewVisibility(rl_promoCode, View.GONE);

        et_promoCode = findViewById(R.id.et_promoCode);
        tv_apply = findViewById(R.id.tv_apply);
        tv_error_promoCode = findViewById(R.id.tv_error_promoCode);
        updateViewVisibility(tv_error_promoCode, View.GONE);

        tv_100.setOnClickListener(this);
        tv_200.setOnClickListener(this);
        tv_500.setOnClickListener(this);
        ll_paytm.setOnClickListener(this);
        ll_others.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        tv_have_promoCode.setOnClickListener(this);
        tv_apply.setOnClickListener(this);

        isPaytm = true;
        ll_paytm.setBackgroundColor(getResources().getColor(R.color.color_item_bg2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The quick-amount buttons add to the current amount rather than replace it: with 200
            // entered, tapping tv_500 gives 700.
            case R.id.tv_100:
                updateValue(100);
                break;

            case R.id.tv_200:
                updateValue(200);
                break;

            case R.id.tv_500:
                updateValue(500);
                break;

            case R.id.ll_paytm:
                isPaytm = true;
                ll_paytm.setBackgroundColor(getResources().getColor(R.color.color_item_bg2));
                break;

            // Validation happens inside addBalance, so Continue with an empty or too-large amount
            // only shows an error.
            case R.id.tv_continue:
                addBalance();

                break;

            // Each toggle clears the field, the applied code and any earlier result message, so a
            // reopened field always starts blank.
            case R.id.tv_have_promoCode:
                // toggle the promo code field
                updateViewVisibility(tv_error_promoCode, View.GONE);
                et_promoCode.setText("");
                pcode = "";
                if (!isVisible) {
                    isVisible = true;
                    updateViewVisibility(rl_promoCode, View.VISIBLE);
                } else {
                    isVisible = false;
                    updateViewVisibility(rl_promoCode, View.GONE);
                }
                break;

            case R.id.tv_apply:
                // Hides the previous accepted or rejected message before the new request is sent,
                // so an old result is not shown while the new one is pending.
                updateViewVisibility(tv_error_promoCode, View.GONE);
                applyPromoCode();
                break;
        }
    }

    /**
     * Checks inputs in this order: an empty amount, an amount above 10000, then an empty code. An
     * amount of exactly 10000 passes. The reply is delivered to onWebRequestResponse, not returned
     * here.
     */
    private void applyPromoCode() {
        String balance = tv_add_balance.getText().toString().trim();
        String pc = et_promoCode.getText().toString().trim();
        if (balance.isEmpty()) {
            showErrorMsg("Please enter amount.");
            return;
        }

        if (Long.parseLong(balance) > 10000) {
            showErrorMsg("Amount cannot be greater than 10000");
            return;
        }

        if (pc.isEmpty()) {
            showErrorMsg("Please enter promocode.");
            return;
        }

        // With no request helper, nothing is sent and no progress bar is shown.
        if (getWebRequestHelper() == null) return;

        displayProgressBar(false);
        getWebRequestHelper().getPromoCodeUrl(balance, pc, this);
    }

    /**
     * Dismisses the progress bar for every response before the base handling runs. Only request id
     * 50 is routed to the promo handler.
     */
    @Override
    public void onWebRequestResponse(WebRequest request) {
        dismissProgressBar();
        super.onWebRequestResponse(request);

        if (request.getWebRequestId() == 50) {
            handlePromoCodeResponse(request);
        }
    }

    /**
     * Shows the server message under the promo field when there is one, and hides the field
     * otherwise. The activated state marks the message as accepted (true) or rejected (false). A
     * null response changes nothing, so pcode and the message stay as they were.
     */
    private void handlePromoCodeResponse(WebRequest request) {
        PromoCodeResponseModel res = request.getResponsePojo(PromoCodeResponseModel.class);
        if (res != null) {
            String msg = res.getMsg();
            if (isValidString(msg)) {
                updateViewVisibility(tv_error_promoCode, View.VISIBLE);
                tv_error_promoCode.setText(msg);
            } else {
                updateViewVisibility(tv_error_promoCode, View.GONE);
            }
            if (res.isError()) {
                pcode = "";
                tv_error_promoCode.setActivated(false);
            } else {
                // The accepted code is read from the request's extra data under "DATA", not from
                // the response body.
                pcode = (String) request.getExtraData("DATA");
                tv_error_promoCode.setActivated(true);
            }
        }
    }

    /**
     * A blank field counts as 0, so the first tap of tv_100 sets 100. Otherwise the text is parsed
     * as an int and the button value is added.
     */
    private void updateValue(int newAmount) {
        String value = tv_add_balance.getText().toString().trim();
        if (isValidString(value)) {
            int amt = Integer.parseInt(value);
            tv_add_balance.setText(String.valueOf(amt + newAmount));
        } else {
            tv_add_balance.setText(String.valueOf(0 + newAmount));
        }
    }

    /**
     * Applies the same two amount checks as applyPromoCode, then opens the payment dialog with the
     * amount text as entered. pcode is empty unless a code was accepted after the last toggle of
     * the promo section.
     */
    private void addBalance() {
        String balance = tv_add_balance.getText().toString().trim();
        if (balance.isEmpty()) {
            showErrorMsg("Please enter amount.");
            return;
        }

        if (Long.parseLong(balance) > 10000) {
            showErrorMsg("Amount cannot be greater than 10000");
            return;
        }

        PaytmPaymentDialog paytmPaymentDialog = new PaytmPaymentDialog();
        paytmPaymentDialog.setPaymentSuccessListener(new PaytmPaymentDialog.PaymentSuccessListener() {
            @Override
            public void onPaymentSuccess(PaymentResponseModel paymentResponseModel) {
                // The dialog closes on every success callback. The wallet is stored and the detail
                // dialog shown only when the response carries data with a wallet.
                paytmPaymentDialog.dismiss();
                if (paymentResponseModel != null && getUserModel() != null) {
                    if (paymentResponseModel.getData() != null && paymentResponseModel.getData().getWallet() != null) {
                        getUserModel().setWalletModel(paymentResponseModel.getData().getWallet());
                        updateUserInPrefs();
                        addTransactionDetailDialog(paymentResponseModel.getData());
                    }
                }
            }
        });
        paytmPaymentDialog.setWalletRechargeAmount(balance);
        paytmPaymentDialog.setPromoCode(pcode);
        paytmPaymentDialog.show(getFm(), PaytmPaymentDialog.class.getSimpleName());
    }

    /**
     * The payment data goes to the detail dialog as JSON under "DATA", along with the title and
     * button label. The positive button closes the dialog and finishes this activity.
     */
    private void addTransactionDetailDialog(PaymentModel paymentResponseModel) {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Transaction Detail");
        bundle.putString("pos_btn", "OK");
        String resp = new Gson().toJson(paymentResponseModel);
        bundle.putString("DATA", resp);
        TransactionDetailDialog dialog = TransactionDetailDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    supportFinishAfterTransition();
                }
            }
        });
        dialog.show(getFm(), TransactionDetailDialog.class.getSimpleName());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_cash;
    }
}
