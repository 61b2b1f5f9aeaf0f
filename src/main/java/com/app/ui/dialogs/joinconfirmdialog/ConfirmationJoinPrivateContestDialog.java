/*
 * Shows a confirmation dialog before joining a private contest. It parses a JSON request from the
 * "DATA" argument, sends it through preJoinContest once the views are bound, and shows the
 * returned fee breakdown. initializeComponent hides the card, shows the wait panel, wires the
 * clicks and fires the request. Replies with id 38 are stored in preJoinedModel and passed to
 * setupData. That method either fills the card or saves the returned wallet and calls the
 * listener's lowBalance. The join button gives the stored result to onProceed, so the listener
 * must be set before the dialog is shown.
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
 * The view fields are bound in initializeComponent, which must run before any reply reaches
 * setupData.
 */
public class ConfirmationJoinPrivateContestDialog extends AppBaseDialogFragment {
    ImageView iv_close, iv_info;
    TextView tv_remain_balance, tv_entry, tv_cash_bonus, tv_pay, tv_join_confirmation_text, tv_join_contest;
    RelativeLayout rl_dialog_wait;
    CardView cv_data;
    TextView tv_loader_msg;
    /**
     * The last successful reply's data. It is null until one arrives, and it is passed to the
     * listener both from the join button and from the low-balance path.
     */
    PreJoinResponseModel.PreJoinedModel preJoinedModel;
    ConfirmationJoinContestListener confirmationJoinContestListener;
    /**
     * Keeping the bundle as the fragment's arguments lets the "DATA" JSON be read later, including
     * after recreation.
     */
    public static ConfirmationJoinPrivateContestDialog getInstance(Bundle bundle) {
        ConfirmationJoinPrivateContestDialog confirmationJoinContest = new ConfirmationJoinPrivateContestDialog();
        confirmationJoinContest.setArguments(bundle);
        return confirmationJoinContest;
    }

    /**
     * Reads the app-wide selected match and does not consult the arguments.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Parses the "DATA" string again on each call, giving a fresh object. It returns null if there
     * are no arguments, if the string fails isValidString, or if Gson throws JsonSyntaxException.
     */
    public JoinContestRequestModel getCreatePrivateContestRequestModel() {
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
     * The window is centred, its height wraps the content, its width comes from DeviceScreenUtil
     * with factor 0.90f, and the backdrop dims to 0.8.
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
        // The card stays INVISIBLE, keeping its space, until a reply fills it.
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
        // An empty loader message leaves the wait panel bare while the request runs.
        tv_loader_msg.setText("");
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);
        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
        // Run after binding, so a reply can safely write to the views.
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
            case R.id.tv_join_contest:
                if (confirmationJoinContestListener != null) {
                    // The button passes the stored result, which is still null if it is tapped
                    // before a successful reply.
                    confirmationJoinContestListener.onProceed(preJoinedModel);
                }
                break;
        }
    }

    private void setupData() {
        if (preJoinedModel != null) {
            // When getFees is positive, a returned wallet replaces the user's stored one and is
            // saved, and lowBalance gets the result. The wait panel stays visible and the card
            // stays hidden.
            if (preJoinedModel.getFees() > 0.0f) {
                UserModel userModel = getUserModel();
                if (preJoinedModel.getWallet() != null && userModel != null) {
                    userModel.setWalletModel(preJoinedModel.getWallet());
                    updateUserInPrefs();
                }
                confirmationJoinContestListener.lowBalance(preJoinedModel);
            } else {

                // The inherited currency_symbol prefixes each amount, and the bonus line is shown
                // as a deduction with a minus sign.
                tv_remain_balance.setText("Unutilized Balance + Winnings = " + currency_symbol + preJoinedModel.getRemainBalancetext());
                tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
                tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
                tv_pay.setText(currency_symbol + preJoinedModel.getPayBalanceWalletText());
                // The card is revealed and the wait panel hidden only after every amount is set.
                updateViewVisibitity(cv_data, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait, View.GONE);
                String val = "" + preJoinedModel.getBonsdeduction();

                // The join_confirmation_text resource takes the bonus deduction as a string and
                // the app name.
                String confirmationText = String.format(getResources().getString(R.string.join_confirmation_text), val, "" + getResources().getString(R.string.app_name));
                tv_join_confirmation_text.setText(confirmationText);
            }
        } else {
            dismiss();
        }
    }

    /**
     * A missing request sends nothing and keeps the wait panel. A matchid that fails isValidString
     * closes the dialog.
     */
    private void callPreJoinContest() {
        if (getCreatePrivateContestRequestModel() != null) {
            if (!isValidString(getCreatePrivateContestRequestModel().matchid)) {
                dismiss();
                return;
            }
            getWebRequestHelper().preJoinContest(getCreatePrivateContestRequestModel(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // A 401 (HTTP Unauthorized) closes the dialog for any request, after the base class has
        // handled the reply.
        if (webRequest.getResponseCode() == 401) {
            dismiss();
            return;
        }
        // Only replies with request id 38 are processed.
        if (webRequest.getWebRequestId() == 38) {
            handleCustomerPreJoinContestResponse(webRequest);
        }
    }

    private void handleCustomerPreJoinContestResponse(WebRequest webRequest) {
        JoinContestRequestModel data = (JoinContestRequestModel) webRequest.getExtraData("DATA");
        PreJoinResponseModel response = webRequest.getResponsePojo(PreJoinResponseModel.class);
        // A reply that can't be parsed leaves everything unchanged, with the wait panel still
        // showing.
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            // Views are touched only while the activity is valid and the dialog is showing, so a
            // late reply is ignored.
            if (isValidActivity() && getDialog().isShowing()) {
                preJoinedModel = response.getData();
                setupData();
            }
        } else {
            if (isValidActivity() && getDialog().isShowing()) {
                // The error message is shown, then the dialog is dismissed.
                showErrorMsg(response.getMsg());
                dismiss();
            }
        }
    }

    /**
     * Both callbacks receive the stored reply data: onProceed from the join button and lowBalance
     * when getFees is positive.
     */
    public interface ConfirmationJoinContestListener {
        public void onProceed(PreJoinResponseModel.PreJoinedModel data);

        public void lowBalance(PreJoinResponseModel.PreJoinedModel data);
    }

}
