/*
 * Verifies a sign-up's phone number by OTP. The phone comes from whichever JSON extra the intent
 * carries and is reused in both the verify request and the resend request. A successful verify
 * saves the user with its token and restarts the app at the dashboard. Resend stays locked behind
 * a 60-second countdown, which starts when the screen opens and again after each successful
 * resend.
 */
package com.app.ui.register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webrequestmodel.ResendOtpRequestModel;
import com.app.model.webrequestmodel.SocialRequestModel;
import com.app.model.webrequestmodel.VerifyOtpRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.ResendOtpResponseModel;
import com.app.ui.main.dashboard.DashboardActivity;
import com.customviews.OtpView;
import com.fcm.NotificationPrefs;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.DeviceUtil;

/**
 * OTP step of a sign-up, by form ("RegisterModel" extra) or by social login ("SocialModel"
 * extra): the code sent to the phone verifies the number and signs the new user in.
 */
public class RegisterVerifyActivity extends AppBaseActivity {

    private OtpView otp_view;
    private TextView tv_mobile, tv_resend, tv_verify_mobile;
    private CountDownTimer countDownTimer;

    /**
     * The form extra is used when present, and the social extra otherwise, and both are parsed
     * again on each call. If neither extra is set, fromJson returns null and reading phone throws,
     * so one of them must be present.
     */
    private String getPhone() {
        String registerModel = getIntent().getStringExtra(WebRequestConstants.REGISTER_MODEL);
        if (registerModel != null) {
            return new Gson().fromJson(registerModel, RegisterRequestModel.class).phone;
        }
        return new Gson().fromJson(getIntent().getStringExtra(WebRequestConstants.SOCIAL_MODEL), SocialRequestModel.class).phone;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_mobile = findViewById(R.id.tv_mobile);
        otp_view = findViewById(R.id.otp_view);
        tv_resend = findViewById(R.id.tv_resend);
        tv_verify_mobile = findViewById(R.id.tv_verify_mobile);
        tv_mobile.setText(WebRequestConstants.MOBILE_CODE + " " + getPhone());
        // Only verify gets a listener here; the resend listener is attached in the countdown's
        // onFinish.
        tv_verify_mobile.setOnClickListener(this);
        startCounter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_resend:
                callResendOtp();
                break;
            case R.id.tv_verify_mobile:
                callVerifyOtp();
                break;
        }
    }

    private void callVerifyOtp() {
        // For example, " 123456 " trims to six characters and is sent, while "12345" shows an
        // error and sends no request. Only the length is checked.
        String otp = otp_view.getOTP().trim();
        if (otp.length() != 6) {
            showErrorMsg("Please enter valid otp.");
            return;
        }
        VerifyOtpRequestModel model = new VerifyOtpRequestModel();
        model.phone = getPhone();
        model.otp = otp;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userVerifyOtp(model, this);
    }

    private void callResendOtp() {
        ResendOtpRequestModel model = new ResendOtpRequestModel();
        model.username = getPhone();
        model.devicetoken = NotificationPrefs.getInstance(this).getNotificationToken();
        model.device_id = DeviceUtil.getUniqueDeviceId();
        model.atype = WebRequestConstants.VERIFICATION;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userResendOtp(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The dialog is dismissed before the request ID is checked, so that every reply clears it,
        // including one that fails to parse.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_VERIFY_OTP:
                LoginResponseModel loginResponse = webRequest.getResponsePojo(LoginResponseModel.class);
                // A reply that does not parse ends here with no message.
                if (loginResponse == null) return;
                // An error flag or a missing data block shows the server's message and leaves the
                // user on this screen to try again.
                if (loginResponse.isError() || loginResponse.getData() == null) {
                    showErrorMsg(loginResponse.getMsg());
                    return;
                }
                UserModel userModel = loginResponse.getData().getData();
                // The token sits beside the user data in the reply, so it is copied onto the user
                // before the user is saved.
                userModel.setToken(loginResponse.getData().getToken());
                getUserPrefs().saveLoggedInUser(userModel);
                showCustomToast(loginResponse.getMsg());
                Intent intent = new Intent(this, DashboardActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the sign-up screens, so pressing back
                // on the dashboard does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
                break;
            case WebRequestConstants.ID_RESEND_OTP:
                ResendOtpResponseModel resendResponse = webRequest.getResponsePojo(ResendOtpResponseModel.class);
                if (resendResponse == null) return;
                if (resendResponse.isError()) {
                    showErrorMsg(resendResponse.getMsg());
                } else {
                    // A successful resend locks the button again and restarts the wait; a failed
                    // one leaves resend as it was.
                    startCounter();
                }
                break;
        }
    }

    /**
     * Resend is offered again 60 seconds after the code was sent.
     */
    private void startCounter() {
        // Removing the listener and dimming to half opacity is what disables resend; onFinish
        // restores both.
        tv_resend.setOnClickListener(null);
        tv_resend.setAlpha(0.5f);
        // Any running timer is cancelled first, so that two timers never write to tv_resend at
        // once.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated, so 45,300 ms left shows as 00:45.
                tv_resend.setText(String.format("00:%02d", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tv_resend.setText("Resend code");
                tv_resend.setOnClickListener(RegisterVerifyActivity.this);
                tv_resend.setAlpha(1.0f);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here so that it stops ticking and touching views after the screen
        // is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register_verify;
    }
}
