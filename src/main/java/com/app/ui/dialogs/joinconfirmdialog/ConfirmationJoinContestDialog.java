/*
 * Shows a confirmation dialog before joining a contest. It reads a JSON request from the "DATA"
 * argument, sends it through preJoinContest once the views are bound, and fills a fee breakdown
 * from the reply. initializeComponent hides the card, shows the wait panel, wires the clicks and
 * starts the request. Replies with id 38 go to the handler, which first overwrites the reply's
 * entry fee with the fee from the request it carries. It then stores the result and calls
 * setupData. setupData shows the breakdown or hands the result to the listener's lowBalance, so
 * the listener must be set before a reply with positive fees arrives.
 */
package com.app.ui.dialogs.joinconfirmdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.JoinContestRequestModel;
import com.app.model.webresponsemodel.PreJoinResponseModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

public class ConfirmationJoinContestDialog extends AppBaseDialogFragment {
    ImageView iv_close, iv_info;
    TextView tv_remain_balance, tv_entry, tv_cash_bonus, tv_pay, tv_join_confirmation_text, tv_join_contest;
    RelativeLayout rl_dialog_wait;
    CardView cv_data;
    TextView tv_loader_msg;
    /**
     * Holds the reply data after the entry-fee override. It stays null until a successful reply
     * arrives, and setupData closes the dialog while it is null.
     */
    PreJoinResponseModel.PreJoinedModel preJoinedModel;
    ConfirmationJoinContestListener confirmationJoinContestListener;
    /**
     * The bundle becomes the fragment's arguments, so its "DATA" string is still there when
     * getJoinContestRequestModel runs later, including after recreation.
     */
    public static ConfirmationJoinContestDialog getInstance(Bundle bundle) {
        ConfirmationJoinContestDialog confirmationJoinContest = new ConfirmationJoinContestDialog();
        confirmationJoinContest.setArguments(bundle);
        return confirmationJoinContest;

    }

    /**
     * Returns the app-wide selected match, not anything taken from the arguments.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Every call parses the "DATA" JSON again and returns a new object. It returns null for
     * missing arguments, for a string that fails isValidString, or for malformed JSON that makes
     * Gson throw JsonSyntaxException.
     */
    public JoinContestRequestModel getJoinContestRequestModel() {
        Bundle arguments = getArguments();
        String jsonData = arguments == null ? null : arguments.getString("DATA");
        if (isValidString(jsonData)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(jsonData, JoinContestRequestModel.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }
        return null;
    }
    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }
    /**
     * Places the window in the centre with content height, takes its width from DeviceScreenUtil
     * with factor 0.90f, and sets the background dim to 0.8.
     */
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.width = DeviceScreenUtil.getInstance().getWidth(.90f);
        wmlp.dimAmount = 0.8f;
    }
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        cv_data = getView().findViewById(R.id.cv_data);
        // The card is kept INVISIBLE rather than GONE, so its space is reserved while the wait
        // panel shows.
        updateViewVisibitity(cv_data, View.INVISIBLE);
        iv_close = getView().findViewById(R.id.iv_close);
        iv_info = getView().findViewById(R.id.iv_info);
        tv_remain_balance = getView().findViewById(R.id.tv_remain_balance);
        tv_entry = getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = getView().findViewById(R.id.tv_cash_bonus);
        tv_pay = getView().findViewById(R.id.tv_pay);
        tv_join_confirmation_text = getView().findViewById(R.id.tv_join_confirmation_text);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        rl_dialog_wait = getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg = getView().findViewById(R.id.tv_loader_msg);
        // The loader text is emptied, so the wait panel shows no message.
        tv_loader_msg.setText("");
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);
        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);

        tv_join_contest.setOnClickListener(this);
        // Called after every view is bound, because a reply ends up in setupData, which writes to
        // those views.
        callPreJoinContest();
    }
    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_contest;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_info:

                break;
            // Only the listener is told. The dialog stays open until the caller closes it.
            case R.id.tv_join_contest:
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
                break;
        }
    }
    private void setupData() {
        if (preJoinedModel != null) {
            // When getFees is above zero, no breakdown is shown. A returned wallet replaces the
            // user's stored one and is saved to prefs, and lowBalance receives the result while
            // the wait panel is still visible.
            if (preJoinedModel.getFees() > 0.0f) {
                UserModel userModel = getUserModel();
                if (preJoinedModel.getWallet() != null && userModel != null) {
                    userModel.setWalletModel(preJoinedModel.getWallet());
                    updateUserInPrefs();
                }
                confirmationJoinContestListener.lowBalance(preJoinedModel);
            } else {
                // Each amount is shown with the inherited currency_symbol, and the used bonus is
                // shown with a minus sign before it.
                tv_remain_balance.setText("Unutilized Balance + Winnings = " + currency_symbol + preJoinedModel.getRemainBalancetext());
                tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
                tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
                tv_pay.setText(currency_symbol + preJoinedModel.getPayBalanceWalletText());
                // The card appears and the wait panel goes away only once all four amounts are
                // set.
                updateViewVisibitity(cv_data, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait, View.GONE);
                String val = "" + preJoinedModel.getBonsdeduction();

                // The two format arguments are the bonus deduction as a string and the app name.
                String confirmationText = String.format(getResources().getString(R.string.join_confirmation_text), val, "" + getResources().getString(R.string.app_name));
                tv_join_confirmation_text.setText(confirmationText);
            }
        } else {
            dismiss();
        }
    }
    /**
     * No request from the arguments means nothing is sent and the wait panel remains. An invalid
     * matchid closes the dialog.
     */
    private void callPreJoinContest() {
        if (getJoinContestRequestModel() != null) {
            if (!isValidString(getJoinContestRequestModel().matchid)) {
                dismiss();
                return;
            }
            // This dialog is passed as the callback, so the reply comes back through
            // onWebRequestResponse.
            getWebRequestHelper().preJoinContest(getJoinContestRequestModel(), this);
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // After the base class handles the reply, a 401 (HTTP Unauthorized) closes the dialog
        // whatever the request id.
        if (webRequest.getResponseCode() == 401) {
            dismiss();
            return;
        }
        // Only request id 38 is handled here.
        if (webRequest.getWebRequestId() == 38) {
            handleCustomerPreJoinContestResponse(webRequest);
        }
    }
    private void handleCustomerPreJoinContestResponse(WebRequest webRequest) {
        // This is the request object attached to the web request under "DATA". Its fees string
        // feeds the entry-fee override below.
        JoinContestRequestModel data = (JoinContestRequestModel) webRequest.getExtraData("DATA");
        PreJoinResponseModel response = webRequest.getResponsePojo(PreJoinResponseModel.class);
        // A reply that can't be parsed ends the method with no change, so the wait panel stays.
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            // These checks skip all view work when a reply arrives after the activity is gone or
            // the dialog has closed.
            if (isValidActivity() && getDialog().isShowing()) {
                // The local variable shadows the field and is copied into it only after the fee is
                // adjusted, so setupData sees the adjusted value.
                PreJoinResponseModel.PreJoinedModel preJoinedModel = response.getData();
                // The entry fee shown comes from the request, not the response. For example, "25"
                // sets 25.0f. A non-numeric or null fees value throws here. A reply without data
                // sets nothing, and setupData dismisses the dialog.
                if (preJoinedModel != null) {
                    if (data.fees.equalsIgnoreCase("1")) {
                        preJoinedModel.setEntry_fees(Float.parseFloat(data.fees));
                    } else {
                        preJoinedModel.setEntry_fees(Float.parseFloat(data.fees));
                    }
                }
                this.preJoinedModel = preJoinedModel;
                setupData();
            }
        } else {
            if (isValidActivity() && getDialog().isShowing()) {

                // The server's message is shown before the dialog closes.
                showErrorMsg(response.getMsg());
                dismiss();
            }
        }
    }
    /**
     * onProceed runs when the join button is tapped. lowBalance receives the reply data when
     * getFees is positive.
     */
    public interface ConfirmationJoinContestListener {
        public void onProceed();

        public void lowBalance(PreJoinResponseModel.PreJoinedModel data);
    }

}
