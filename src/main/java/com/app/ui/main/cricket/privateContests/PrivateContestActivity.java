/*
 * Builds a private contest from a name, a total prize pool, a contest size and a friends switch,
 * and shows the entry fee per team as the user types. Limits come from the "pvtcontest" app
 * settings, which are fetched when the screen opens and stored in contestModel; until they arrive,
 * typing does not trigger a fee calculation. Each edit to the prize or size field schedules one
 * fee recalculation on the main-thread handler, one second after the last keystroke. Submitting
 * checks the ranges, recomputes the fee at once and asks the server for a prize breakup. A
 * successful breakup opens PricePoolBreakUpActivity, and when that screen returns RESULT_OK this
 * one finishes too.
 */
package com.app.ui.main.cricket.privateContests;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.AppSettingsModel;
import com.app.model.PrivateBreakUpModel;
import com.app.model.PrivateContestModel;
import com.app.model.webrequestmodel.PrizePoolRequestModel;
import com.app.model.webresponsemodel.AppSettingsResponseModel;
import com.app.model.webresponsemodel.PrivateBreakUpResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.privateContests.prizebreakup.PricePoolBreakUpActivity;
import com.fcm.NotificationPrefs;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.util.Locale;

public class PrivateContestActivity extends AppBaseActivity {

    private EditText et_contast_name, et_price_pool, et_contest_size;
    private Switch sw_allow_friends;
    private TextView tv_entry_fees, tv_choose_winning_breakup;
    private PrivateContestModel contestModel;
    /**
     * Every range and fee error in this screen is shown with this gravity.
     */
    private int dialogGravity = Gravity.BOTTOM;
    /**
     * The rounded per-team fee written by the runnable, without decimals; onSubmit parses it and
     * sends it. It becomes "0" when the computed fee is below the minimum.
     */
    private String entryFeesTeam = "";
    private Handler handler = new Handler();
    // Recalculates the entry fee per team from the prize pool and contest size.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (contestModel == null) {
                return;
            }
            String priceString = et_price_pool.getText().toString().trim();
            String contestSizeString = et_contest_size.getText().toString().trim();
            // An empty field counts as 0. The value is parsed as an int and then widened to float,
            // so the division below is not integer division.
            float priceNumber = priceString.length() > 0 ? Integer.parseInt(priceString) : 0;
            float contestNumber = contestSizeString.length() > 0 ? Integer.parseInt(contestSizeString) : 0;

            // While a range error is showing, the breakup button gets no click listener, so it
            // cannot be used.
            if (showErrorMessage(priceNumber, contestNumber)) {
                tv_choose_winning_breakup.setOnClickListener(null);
                tv_choose_winning_breakup.setAlpha(1.0f);
                return;
            }
            tv_choose_winning_breakup.setOnClickListener(PrivateContestActivity.this);
            tv_choose_winning_breakup.setAlpha(1.0f);
            PrivateContestModel.WinprizeBean winprize = contestModel.getWinprize();
            PrivateContestModel.CnstsizeBean cnstsize = contestModel.getCnstsize();
            // A fee is computed only when both values have reached their minimums. Otherwise the
            // fee text keeps its previous value.
            if (priceNumber >= winprize.getMin() && contestNumber >= cnstsize.getMin()) {
                float amount = priceNumber / contestNumber;
                float charges = contestModel.getAdminchrg();
                // The admin charge is a percentage added to the plain share. For example, a pool
                // of 1000 with a size of 20 gives 50; a 15% charge adds 7.5, making 57.5, and
                // Math.ceil then rounds it to 58.
                amount = amount + ((amount * charges) / 100);
                double total = Math.ceil(amount);
                // A fee below the minimum is shown and stored as "0". onSubmit then rejects "0"
                // with the same message.
                if (total < contestModel.getMin_entry_fees()) {
                    entryFeesTeam = "0";
                    tv_entry_fees.setText(getResources().getString(R.string.currency_symbol) + "  " + entryFeesTeam);
                    showErrorMsg("Entry fee cannot be less then " + currency_symbol + contestModel.getMin_entry_fees(), dialogGravity);
                } else {
                    entryFeesTeam = getValidText(total);
                    tv_entry_fees.setText(getResources().getString(R.string.currency_symbol) + "  " + entryFeesTeam);
                }
            }


        }
    };

    /**
     * Returns true when there is no settings model or when a range message has been shown. Because
     * of the first clause, each check reports only values above the maximum. For example, with a
     * prize range of 100 to 10000, an entry of 50 passes here and 20000 is reported. Values below
     * the minimum are left to onSubmit.
     */
    private boolean showErrorMessage(float priceNumber, float contestNumber) {
        if (contestModel == null) {
            return true;

        }
        PrivateContestModel.WinprizeBean winprize = contestModel.getWinprize();
        PrivateContestModel.CnstsizeBean cnstsize = contestModel.getCnstsize();
        if (winprize != null) {
            if (priceNumber >= winprize.getMin()
                    && (priceNumber > winprize.getMax() || priceNumber < winprize.getMin())) {
                showErrorMsg("Please enter total prize pool between " + winprize.getMin() + "  and " + winprize.getMax(), dialogGravity);
                return true;
            }
        }
        if (cnstsize != null) {

            if (contestNumber >= cnstsize.getMin()
                    && (contestNumber > cnstsize.getMax() || contestNumber < cnstsize.getMin())) {
                showErrorMsg("Please enter contest size between " + cnstsize.getMin() + "  and " + cnstsize.getMax(), dialogGravity);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_private_contest;
    }

    /**
     * Reads the boolean "DATA" extra from the starting intent. It is false when there are no
     * extras, and it is forwarded to the breakup screen as DATA2.
     */
    public boolean isTeamCreated() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA");
        }
        return false;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_contast_name = findViewById(R.id.et_contast_name);
        et_price_pool = findViewById(R.id.et_price_pool);
        et_contest_size = findViewById(R.id.et_contest_size);
        sw_allow_friends = findViewById(R.id.sw_allow_friends);
        tv_entry_fees = findViewById(R.id.tv_entry_fees);
        tv_choose_winning_breakup = findViewById(R.id.tv_choose_winning_breakup);
        // The breakup button starts with no listener. Only a run of the runnable that finds no
        // range error attaches one.
        tv_choose_winning_breakup.setOnClickListener(null);
        tv_choose_winning_breakup.setAlpha(1.0f);
        et_price_pool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit cancels any pending recalculation and schedules a new one a
                // second later, so only the last keystroke in a burst triggers it. Clearing the
                // field only cancels.
                if (editable.toString().length() > 0) {
                    if (contestModel == null) {
                        return;
                    }
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                } else {
                    handler.removeCallbacks(runnable);
                }
            }
        });

        et_contest_size.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    if (contestModel == null) {
                        return;
                    }
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                } else {
                    handler.removeCallbacks(runnable);
                }
            }
        });

        // Fetches the contest limits. Until this response sets contestModel, the text watchers
        // return early.
        getAppSettings();

    }

    /**
     * The fee is always whole after Math.ceil, so 58.0 formats as "58.00" and becomes "58", which
     * Integer.parseInt in onSubmit can read.
     */
    public String getValidText(double entryFeesTeam) {
        return getValidDecimalFormat(entryFeesTeam).replaceAll("\\.00", "");
    }

    @Override
    public String getValidDecimalFormat(double remAmount) {
        // Locale.ENGLISH keeps the decimal separator a dot, so the ".00" removal in getValidText
        // matches in every device locale.
        return String.format(Locale.ENGLISH, "%.2f", remAmount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_winning_breakup:
                onSubmit();
                break;
        }
    }


    private void onSubmit() {

        String contestName = et_contast_name.getText().toString().trim();
        String total_price = et_price_pool.getText().toString().trim();
        String contestSize = et_contest_size.getText().toString().trim();

        if (contestModel == null) {
            return;
        }
        PrivateContestModel.WinprizeBean winprize = contestModel.getWinprize();
        // Submit checks both bounds, including the below-minimum case that typing does not report;
        // an empty field is out of range as well.
        if (winprize != null
                && (total_price.isEmpty() || Integer.parseInt(total_price) > winprize.getMax() || Integer.parseInt(total_price) < winprize.getMin())) {
            showErrorMsg("Please enter total prize pool between " + winprize.getMin() + "  and " + winprize.getMax(), dialogGravity);
            return;
        }
        PrivateContestModel.CnstsizeBean cnstsize = contestModel.getCnstsize();
        if (cnstsize != null
                && (contestSize.isEmpty() || Integer.parseInt(contestSize) > cnstsize.getMax() || Integer.parseInt(contestSize) < cnstsize.getMin())) {
            showErrorMsg("Please enter contest size between " + cnstsize.getMin() + "  and " + cnstsize.getMax(), dialogGravity);
            return;

        }
        // The fee is recomputed from the fields now, in place of a delayed recalculation that may
        // still be pending, then checked.
        handler.removeCallbacks(runnable);
        runnable.run();
        // Reads the value that the run just above has just written to entryFeesTeam.
        if (Integer.parseInt(entryFeesTeam) < contestModel.getMin_entry_fees()) {
            showErrorMsg("Entry fee cannot be less then " + currency_symbol + contestModel.getMin_entry_fees(), dialogGravity);
            return;

        }
        PrizePoolRequestModel requestModel = new PrizePoolRequestModel();
        requestModel.name = contestName;
        requestModel.tolwinprize = total_price;
        requestModel.entry_fees = entryFeesTeam;
        requestModel.contestsize = contestSize;
        // The friends switch is sent as "1" when on and "0" when off.
        requestModel.type = sw_allow_friends.isChecked() ? "1" : "0";

        displayProgressBar(false);
        // The response arrives under ID_PRIZE_POOL_BREAKUP and is handled by
        // handlePricePoolBreakUpResponse.
        getWebRequestHelper().getPrizePoolBreakUp(requestModel, this);

    }


    private void getAppSettings() {
        displayProgressBar(false);
        // Sends the device notification token with the "pvtcontest" key; the response is handled
        // by handleAppSettingResponse.
        getWebRequestHelper().getAppSettings(NotificationPrefs.getInstance(this).getNotificationToken(), "pvtcontest", this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_PRIZE_POOL_BREAKUP:
                handlePricePoolBreakUpResponse(webRequest);
                break;
            case WebRequestConstants.ID_APP_SETTINGS:
                handleAppSettingResponse(webRequest);
                break;

        }
    }

    private void handlePricePoolBreakUpResponse(WebRequest webRequest) {
        // The request that was sent is read back from the web request's extra data. It is stored
        // on MyApplication only when the breakup succeeds and carries data.
        PrizePoolRequestModel data = (PrizePoolRequestModel) webRequest.getExtraData("DATA");
        PrivateBreakUpResponseModel breakUpResponseModel = webRequest.getResponsePojo(PrivateBreakUpResponseModel.class);
        if (breakUpResponseModel == null) {
            return;
        }
        if (!breakUpResponseModel.isError()) {
            PrivateBreakUpModel breakUpModel = breakUpResponseModel.getData();
            if (breakUpModel == null) {
                return;
            }
            if (data != null) {
                MyApplication.getInstance().setPrizePoolRequestModel(data);
                Bundle bundle = new Bundle();
                // The breakup is passed as JSON under "DATA", and this screen's team-created flag
                // is passed under "DATA2".
                bundle.putString("DATA", new Gson().toJson(breakUpModel));
                bundle.putBoolean("DATA2", isTeamCreated());
                goToPricePoolBreakActivity(bundle);

            }

        } else {
            String msg = breakUpResponseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }

        }
    }

    private void handleAppSettingResponse(WebRequest webRequest) {
        AppSettingsResponseModel responseModel = webRequest.getResponsePojo(AppSettingsResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            AppSettingsModel appSettingsModel = responseModel.getData();
            if (appSettingsModel == null) {
                return;
            }

            // Setting contestModel turns on the debounced fee recalculation and the submit checks.
            // The field hints then show the allowed ranges.
            contestModel = appSettingsModel.getPvtcontest();
            if (contestModel != null) {
                PrivateContestModel.WinprizeBean winprize = contestModel.getWinprize();
                if (winprize != null) {
                    et_price_pool.setHint("min " + winprize.getMin() + " & max " + winprize.getMax());
                }
                PrivateContestModel.CnstsizeBean cnstsize = contestModel.getCnstsize();
                if (cnstsize != null) {
                    et_contest_size.setHint("min " + cnstsize.getMin() + " & max " + cnstsize.getMax());
                }
            }
        }
    }

    private void goToPricePoolBreakActivity(Bundle bundle) {
        Intent intent = new Intent(PrivateContestActivity.this, PricePoolBreakUpActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 105 lets onActivityResult recognise this screen's result and finish when it
        // reports success.
        startActivityForResult(intent, 105);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105 && resultCode == RESULT_OK) {
            supportFinishAfterTransition();
        }
    }
}
