package com.app.ui.dialogs.paytmpayment;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.PaymentResponseModel;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

/**
 * Shows the recharge amount and a Pay button. Pay sends the amount and promo code to the server's
 * wallet recharge; only a reply whose payment is reported paid reaches the listener, which
 * dismisses the dialog. Any other reply shows its message and leaves the dialog open.
 */
public class PaytmPaymentDialog extends AppBaseDialogFragment {

    TextView tv_amount, tv_pay;
    String walletRechargeAmount = "";
    String promoCode = "";
    PaymentSuccessListener paymentSuccessListener;

    public void setWalletRechargeAmount(String walletRechargeAmount) {
        this.walletRechargeAmount = walletRechargeAmount;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPaymentSuccessListener(PaymentSuccessListener paymentSuccessListener) {
        this.paymentSuccessListener = paymentSuccessListener;
    }

    @Override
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
        tv_amount = (TextView) getView().findViewById(R.id.tv_amount);
        tv_pay = (TextView) getView().findViewById(R.id.tv_pay);
        tv_amount.setText(getResources().getString(R.string.currency_symbol) + walletRechargeAmount);
        tv_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay) {
            walletRecharge();
        }
    }

    private void walletRecharge() {
        DepositAmountRequestModel requestModel = new DepositAmountRequestModel();
        requestModel.amount = walletRechargeAmount;
        requestModel.pcode = promoCode;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().walletRecharge(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // wallet recharge request
        if (webRequest.getWebRequestId() == 28) {
            handleWalletRechargeResponse(webRequest);
        }
    }

    private void handleWalletRechargeResponse(WebRequest webRequest) {
        PaymentResponseModel response = webRequest.getResponsePojo(PaymentResponseModel.class);
        // Nothing to update once the dialog has left its activity.
        if (response == null || !isValidActivity()) {
            return;
        }
        // The server reports a paid payment with STATUS "TXN_SUCCESS" in the reply's data.
        if (!response.isError() && response.getData() != null && "TXN_SUCCESS".equals(response.getData().getSTATUS())) {
            if (paymentSuccessListener != null) {
                paymentSuccessListener.onPaymentSuccess(response);
            }
        } else {
            // Not paid: the wallet stays as it was and the dialog stays open for another try.
            String msg = response.getMsg();
            if (isValidString(msg)) {
                showCustomToast(msg);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_paytm_payment;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public interface PaymentSuccessListener {
        void onPaymentSuccess(PaymentResponseModel paymentResponseModel);
    }
}
