/*
 * Shows a confirmation dialog before a private contest is created. It reads a JSON request from
 * the "DATA" argument and sends it through createPrivateContest once the views are bound. The
 * reply is then either shown as a fee breakdown or handed to the listener. initializeComponent
 * hides the data card, shows the wait panel, wires the clicks and starts the request.
 * onWebRequestResponse sends replies with id 60 to the handler, which stores the result in
 * preJoinedModel and calls setupData. setupData calls the listener directly, so
 * setConfirmationJoinContestListener must be called before a reply with positive fees arrives.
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

/**
 * The view fields stay null until initializeComponent binds them, and setupData and onClick rely
 * on that having run first.
 */
public class ConfirmationCreatePrivateContestDialog extends AppBaseDialogFragment {
    ImageView iv_close, iv_info;
    TextView tv_remain_balance, tv_entry, tv_cash_bonus, tv_pay, tv_join_confirmation_text, tv_join_contest;
    RelativeLayout rl_dialog_wait;
    CardView cv_data;
    TextView tv_loader_msg;
    /**
     * Holds the result of the last successful reply. It is null until one arrives, and setupData
     * closes the dialog while it is null.
     */
    PreJoinResponseModel.PreJoinedModel preJoinedModel;
    ConfirmationJoinContestListener confirmationJoinContestListener;
    /**
     * Storing the bundle as the fragment's arguments lets getCreatePrivateContestRequestModel read
     * its "DATA" string later, even after the fragment is recreated.
     */
    public static ConfirmationCreatePrivateContestDialog getInstance(Bundle bundle) {
        ConfirmationCreatePrivateContestDialog confirmationCreatePrivateContest = new ConfirmationCreatePrivateContestDialog();
        confirmationCreatePrivateContest.setArguments(bundle);
        return confirmationCreatePrivateContest;
    }
    /**
     * Reads the app-wide selected match and ignores the arguments.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Parses the "DATA" argument again on every call, so each caller gets a fresh object. It
     * returns null when there are no arguments, when the string fails isValidString, or when Gson
     * throws JsonSyntaxException on malformed JSON.
     */
    public JoinContestRequestModel getCreatePrivateContestRequestModel() {
        Bundle    arguments = getArguments();
        String jsonData = arguments == null ? null : arguments.getString("DATA");
        if    (isValidString(jsonData)) {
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
     * Centres the window, lets its height follow the content, takes its width from
     * DeviceScreenUtil with factor 0.90f and dims what lies behind to 0.8.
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
        // INVISIBLE keeps the card's layout space while it waits for data.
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
        // The loader message is cleared, so only the wait panel shows while the request runs.
        tv_loader_msg.setText("");
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);
        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
        // The request starts last, so every view field is bound before a reply can reach
        // setupData.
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
            // Proceeding is left to the listener, and the dialog does not close itself here.
            case R.id.tv_join_contest:
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
                break;
        }
    }
    private void setupData() {
        if (preJoinedModel != null) {
            // A positive getFees value skips the breakdown. If the reply has a wallet and a user
            // is loaded, that wallet replaces the stored one and is saved. lowBalance then takes
            // over while the wait panel is still showing.
            if (preJoinedModel.getFees() > 0.0f) {
                UserModel userModel = getUserModel();
                if (preJoinedModel.getWallet() != null && userModel != null) {
                    userModel.setWalletModel(preJoinedModel.getWallet());
                    updateUserInPrefs();
                }
                confirmationJoinContestListener.lowBalance(preJoinedModel);
            } else {

                // Each amount gets the inherited currency_symbol as a prefix, and the bonus line
                // also gets a leading minus.
                tv_remain_balance.setText("Unutilized Balance + Winnings = " + currency_symbol + preJoinedModel.getRemainBalancetext());
                tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
                tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
                tv_pay.setText(currency_symbol + preJoinedModel.getPayBalanceWalletText());
                // The card is shown and the wait panel removed only here, after every field is
                // filled.
                updateViewVisibitity(cv_data, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait, View.GONE);
                String val = "" + preJoinedModel.getBonsdeduction();

                // The join_confirmation_text resource is formatted with two arguments: the bonus
                // deduction as a string and the app name.
                String confirmationText = String.format(getResources().getString(R.string.join_confirmation_text), val, "" + getResources().getString(R.string.app_name));
                tv_join_confirmation_text.setText(confirmationText);
            }
        } else {
            dismiss();
        }
    }
    /**
     * If the arguments give no request, nothing is sent and the wait panel stays up. A request
     * whose matchid fails isValidString closes the dialog instead.
     */
    private void callPreJoinContest() {
        if (getCreatePrivateContestRequestModel() != null) {
            if (!isValidString(getCreatePrivateContestRequestModel().matchid)) {
                dismiss();
                return;
            }
            getWebRequestHelper().createPrivateContest(getCreatePrivateContestRequestModel(), this);
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // A 401 (HTTP Unauthorized) reply closes the dialog whichever request it belongs to, after
        // the base class has seen it.
        if (webRequest.getResponseCode() == 401) {
            dismiss();
            return;
        }
        // Only replies with request id 60 reach the handler.
        if (webRequest.getWebRequestId() == 60) {
            handleCustomerPreJoinContestResponse(webRequest);
        }
    }
    private void handleCustomerPreJoinContestResponse(WebRequest webRequest) {
        JoinContestRequestModel data = (JoinContestRequestModel) webRequest.getExtraData("DATA");
        PreJoinResponseModel response = webRequest.getResponsePojo(PreJoinResponseModel.class);
        // A reply that can't be parsed makes the method return quietly, leaving the wait panel
        // visible.
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            // The activity and showing-dialog checks stop a reply that arrives after dismissal
            // from touching views.
            if (isValidActivity() && getDialog().isShowing()) {
                preJoinedModel = response.getData();
                setupData();
            }
        } else {
            if (isValidActivity() && getDialog().isShowing()) {

                // On a server error the message is shown first, then the dialog closes.
                showErrorMsg(response.getMsg());
                dismiss();
            }
        }
    }
    /**
     * Implemented by the screen that opens the dialog. onProceed follows the join button, and
     * lowBalance receives the reply when getFees is positive.
     */
    public interface ConfirmationJoinContestListener {
        public void onProceed();

        public void lowBalance(PreJoinResponseModel.PreJoinedModel data);
    }

}
