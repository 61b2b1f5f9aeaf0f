/*
 * Asks the user to top up the wallet, either on its own or while joining a contest, and finishes
 * with RESULT_OK once a payment succeeds. Contest details arrive as JSON in the intent extra
 * "DATA". When present, they show the balance, entry fee and used bonus, and the fee is prefilled
 * as the amount; otherwise the first quick amount is prefilled. A TextWatcher keeps a
 * currency-symbol prefix in the amount field, and callDepositAmount strips it before validating
 * the amount and passing it to the payment dialog. While the screen is resumed, it listens to the
 * application's match timer to refresh the selected match's countdown.
 */
package com.app.ui.main.navmenu.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.PaymentResponseModel;
import com.app.model.webresponsemodel.PreJoinResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.paytmpayment.PaytmPaymentDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bramero.R;

public class LowBalanceActivity extends AppBaseActivity implements MatchTimerListener {

    TextView tv_team_one, tv_timer_time, tv_remain_balance, tv_entry, tv_cash_bonus, tv_heading;
    TextView tv_amount1, tv_amount2, tv_amount3;
    TextView tv_proceed;
    ImageView iv_info, iv_clock;
    LinearLayout ll_contest_detail_lay;
    EditText et_amount;

    /**
     * Parsed once in initializeComponent. It is null when the extra is missing or is not valid
     * JSON, and null switches the screen to plain add-cash mode.
     */
    PreJoinResponseModel.PreJoinedModel preJoinedModel;

    public PreJoinResponseModel.PreJoinedModel getPreJoinedModel() {
        return this.preJoinedModel;
    }

    /* read the pre-joined contest detail from the intent extras */
    public PreJoinResponseModel.PreJoinedModel getContestDetail() {
        // Missing extras, a missing or blank "DATA" value, and malformed JSON all give null.
        String preJoinedModelData = this.getIntent().getExtras() == null ? null : this.getIntent().getExtras().getString("DATA");
        if (isValidString(preJoinedModelData)) {
            try {
                return new Gson().fromJson(preJoinedModelData, PreJoinResponseModel.PreJoinedModel.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Read from the application singleton on every call, so the header always follows the match
     * currently selected there.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so timer ticks update the views only while the
        // activity is in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        preJoinedModel = getContestDetail();

        ll_contest_detail_lay = findViewById(R.id.ll_contest_detail_lay); //view which holds contest detail.

        tv_team_one = findViewById(R.id.tv_team_one);
        iv_clock = findViewById(R.id.iv_clock);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        iv_info = findViewById(R.id.iv_info);
        tv_remain_balance = findViewById(R.id.tv_remain_balance);
        tv_entry = findViewById(R.id.tv_entry);
        tv_cash_bonus = findViewById(R.id.tv_cash_bonus);

        tv_heading = findViewById(R.id.tv_heading);
        et_amount = findViewById(R.id.et_amount);
        // Removing the watcher first keeps it attached only once if this setup runs again on the
        // same field.
        et_amount.removeTextChangedListener(textWatcher);
        et_amount.addTextChangedListener(textWatcher);

        tv_amount1 = findViewById(R.id.tv_amount1);
        tv_amount2 = findViewById(R.id.tv_amount2);
        tv_amount3 = findViewById(R.id.tv_amount3);
        tv_proceed = findViewById(R.id.tv_proceed);

        tv_amount1.setOnClickListener(this);
        tv_amount2.setOnClickListener(this);
        tv_amount3.setOnClickListener(this);
        tv_proceed.setOnClickListener(this);

        // The tags hold plain amounts. The labels get the currency symbol in front, while the tag
        // value is what gets written into et_amount.
        tv_amount1.setTag("100");
        tv_amount2.setTag("200");
        tv_amount3.setTag("500");

        if (preJoinedModel != null) {
            updateViewVisibility(ll_contest_detail_lay, View.VISIBLE);
            tv_remain_balance.setText(currency_symbol + preJoinedModel.getRemainBalancetext());
            tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
            tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
            tv_heading.setText("Add cash to your account to join this contest");
        } else {
            updateViewVisibility(ll_contest_detail_lay, View.GONE);
            tv_heading.setText("ADD CASH TO YOUR ACCOUNT");
        }

        tv_amount1.setText(currency_symbol + tv_amount1.getTag());
        tv_amount2.setText(currency_symbol + tv_amount2.getTag());
        tv_amount3.setText(currency_symbol + tv_amount3.getTag());

        if (preJoinedModel != null) {
            // This setText fires the watcher, which adds the currency symbol in front of the fee
            // text.
            et_amount.setText(String.valueOf(preJoinedModel.getFeesText()));
        } else {
            et_amount.setText(String.valueOf(tv_amount1.getTag()));
        }

        // Fills the match header right away instead of waiting for the first timer tick.
        setMatchData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_amount1:
                // Unlike the add-cash screen, these buttons replace the amount instead of adding
                // to it.
                et_amount.setText(String.valueOf(tv_amount1.getTag()));
                break;
            case R.id.tv_amount2:
                et_amount.setText(String.valueOf(tv_amount2.getTag()));
                break;
            case R.id.tv_amount3:
                et_amount.setText(String.valueOf(tv_amount3.getTag()));
                break;
            case R.id.tv_proceed:
                callDepositAmount();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * When the text starts with the currency symbol and is longer than one character, exactly one
     * leading character is removed. The amount must then parse to a positive number. It reaches
     * the dialog through Float and String.valueOf, so symbol + "250" becomes "250" and then
     * "250.0".
     */
    private void callDepositAmount() {
        String amount = et_amount.getText().toString().trim();
        if (amount.startsWith(currency_symbol) && amount.length() > 1) {
            amount = amount.substring(1).trim();
        }
        if (!isValidString(amount)) {
            showErrorMsg("Please enter amount");
            return;
        }

        if (!checkValidAmount(amount)) {
            showErrorMsg("Please enter valid amount");
            return;
        }

        float a = Float.parseFloat(amount);

        PaytmPaymentDialog paytmPaymentDialog = new PaytmPaymentDialog();
        paytmPaymentDialog.setPaymentSuccessListener(new PaytmPaymentDialog.PaymentSuccessListener() {
            @Override
            public void onPaymentSuccess(PaymentResponseModel paymentResponseModel) {
                // Only when the response carries wallet data is the wallet stored, the message
                // shown and RESULT_OK returned before finishing. Otherwise the dialog closes and
                // the user stays on this screen.
                paytmPaymentDialog.dismiss();
                if (paymentResponseModel != null && getUserModel() != null) {
                    if (paymentResponseModel.getData() != null && paymentResponseModel.getData().getWallet() != null) {
                        getUserModel().setWalletModel(paymentResponseModel.getData().getWallet());
                        updateUserInPrefs();
                        showCustomToast(paymentResponseModel.getMsg());
                        setResult(RESULT_OK, new Intent());
                        supportFinishAfterTransition();
                    }
                }
            }
        });
        paytmPaymentDialog.setWalletRechargeAmount(String.valueOf(a));
        paytmPaymentDialog.show(getFm(), PaytmPaymentDialog.class.getSimpleName());
    }

    /**
     * Returns true only for text that parses to a double greater than 0. "0", "-5" and non-numeric
     * text all give false, and the parse exception is swallowed.
     */
    private boolean checkValidAmount(String amount) {
        boolean f = isValidString(amount);
        if (f) {
            try {
                double lng = Double.parseDouble(amount);
                if (lng > 0.0)
                    return true;
            } catch (NumberFormatException ignore) {

            }
        }
        return false;
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called on every timer tick while the activity is registered, so the remaining time is
        // recomputed each time.
        setMatchData();
    }

    /**
     * Does nothing when no match is selected. A match under review shows a fixed label; otherwise
     * the remaining time is computed from the server date held by the application. In both cases
     * the text and the clock icon take the match's timer color.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_team_one.setText(getMatchModel().getTeam1() + " vs " + getMatchModel().getTeam2());
            if (getMatchModel().isUnderReview()) {
                tv_timer_time.setText("Under Review");
                tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
                iv_clock.setColorFilter(ContextCompat.getColor(this, getMatchModel().getTimerColor()));
            } else {
                tv_timer_time.setText(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
                tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
                iv_clock.setColorFilter(ContextCompat.getColor(this, getMatchModel().getTimerColor()));
            }
        }
    }

    /**
     * Keeps the currency symbol at the front of the field. Text equal to just the symbol is
     * cleared, and text without the symbol gets it added, with the cursor moved to the end. Its
     * own setText calls run afterTextChanged again, but that second pass finds the text empty or
     * already prefixed and does nothing.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String amount = s.toString().trim();
            if (isValidString(amount)) {
                if (amount.equals(currency_symbol.trim())) {
                    et_amount.setText("");
                    et_amount.setSelection(0);
                } else if (!amount.startsWith(currency_symbol.trim())) {
                    amount = currency_symbol + amount;
                    et_amount.setText(amount);
                    et_amount.setSelection(amount.length());
                }
            }
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_low_balance;
    }
}
