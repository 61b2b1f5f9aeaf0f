/*
 * Completes a mobile login with a one-time code. The activity reads the LoginRequestModel JSON
 * from the "RegisterModel" extra, lets the user type a six-character code into an OtpView, and
 * sends it in a user login request; a successful reply saves the user with its token and opens the
 * dashboard as a new task. A 60-second countdown disables the resend link, and a successful resend
 * restarts it. The SMS listener starts on each resume, and the timer and the SMS receiver are
 * released in onDestroy.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.ResendOtpRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.ResendOtpResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.customviews.OtpView;
import com.fcm.NotificationPrefs;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.DeviceUtil;

public class MobileLoginActivity extends AppBaseActivity {

    OtpView otp_view;
    TextView tv_resend, tv_verify_mobile;
    CountDownTimer countDownTimer;

    private String getOtp() {
        return getIntent().getExtras().getString("Otp");
    }

    /**
     * The JSON in "RegisterModel" is the one LoginActivity writes after the login request
     * succeeds; each call to getLoginRequestModel parses a fresh copy.
     */
    private String getLoginModel() {
        return getIntent().getExtras().getString("RegisterModel");
    }

    private LoginRequestModel getLoginRequestModel() {
        return new Gson().fromJson(getLoginModel(), LoginRequestModel.class);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        otp_view = findViewById(R.id.otp_view);
        tv_resend =  findViewById(R.id.tv_resend);
        tv_verify_mobile = findViewById(R.id.tv_verify_mobile);

        tv_resend.setOnClickListener(this);
        tv_verify_mobile.setOnClickListener(this);

        // The resend link is locked for one minute (60000 ms) as soon as the screen opens.
        startCounter(60000);

        // the passed OTP is only checked, the OTP field is not prefilled
        isValidString(getOtp());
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

    private void callResendOtp() {
        ResendOtpRequestModel model = new ResendOtpRequestModel();
        // Only the username is reused from the passed model; device token and device id are read
        // fresh, and the type is fixed to "newreg".
        model.username=getLoginRequestModel().username;
        model.devicetoken = NotificationPrefs.getInstance(this).getNotificationToken();
        model.device_id = DeviceUtil.getUniqueDeviceId();
        model.atype = "newreg";

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userResendOtp(model, this);
    }

    private void callVerifyOtp() {
        String enteredOtp = otp_view.getOTP();
        // The code must be exactly six characters after trimming, so null, blank, 5- or
        // 7-character input is rejected; the untrimmed value is what goes into the request.
        if (enteredOtp == null || enteredOtp.trim().isEmpty() || enteredOtp.trim().length() != 6) {
            showErrorMsg("Please enter valid otp.");
            return;
        }

        LoginRequestModel model=getLoginRequestModel();
        model.otp=enteredOtp;
        model.devicetype="android";
        model.devicetoken=NotificationPrefs.getInstance(this).getNotificationToken();

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userLogin(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // The base class also receives every response, after the progress indicator is dismissed.
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_RESEND_OTP:
                handleResendOtpResponse(webRequest);
                break;

            case WebRequestConstants.ID_USER_LOGIN:
                handleLoginResponse(webRequest);
                break;
        }
    }

    private void handleResendOtpResponse(WebRequest webRequest) {
        ResendOtpResponseModel webResponse = webRequest.getResponsePojo(ResendOtpResponseModel.class);

        if (webResponse == null) {
            return;
        }

        // Only a successful resend restarts the countdown; an error shows the message and leaves
        // the link as it was.
        if (webResponse.isError()) {
            showErrorMsg(webResponse.getMsg());
        } else {
            startCounter(60000);
        }
    }

    private void handleLoginResponse(WebRequest webRequest) {
        LoginResponseModel webResponse = webRequest.getResponsePojo(LoginResponseModel.class);

        if (webResponse == null) {
            return;
        }

        // The failure branch needs both the error flag and missing data; any other reply is
        // handled as a login.
        if (webResponse.isError() && webResponse.getData() == null) {
            showErrorMsg(webResponse.getMsg());
        } else {
            showCustomToast(webResponse.getMsg());
            // If the activity is already finishing, it returns after the toast without saving or
            // navigating.
            if (isFinishing()) return;
            UserModel userModel = webResponse.getData().getData();
            userModel.setToken(webResponse.getData().getToken());
            getUserPrefs().saveLoggedInUser(userModel);
            goToDashboardActivity(null);
        }
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, DashboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    //CountDownTimer
    public void startCounter(long millSec) {

        //TimeFormat
        long minutes = millSec / 60000;
        // Example: 60000 ms gives minutes 1 and seconds (60000 − 60000) / 1000 = 0, shown as
        // "01:00"; 59500 gives 0 and 59, shown as "00:59".
        long seconds = (millSec - (minutes * 60 * 1000)) / 1000;
        tv_resend.setText(String.format("%02d:%02d", minutes, seconds));

        // Clicks are detached and the link dimmed until onFinish reattaches this activity as the
        // listener.
        tv_resend.setOnClickListener(null);
        tv_resend.setAlpha(0.5f);

        // The timer is kept so onDestroy can cancel it. The isFinishing checks keep it from
        // updating views once the activity is finishing.
        countDownTimer = new CountDownTimer(millSec, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) return;

                tv_resend.setOnClickListener(null);
                tv_resend.setAlpha(0.5f);

                long minutes = millisUntilFinished / 60000;
                // Remaining time is truncated to whole seconds, so 42999 ms shows "00:42".
                long seconds = (millisUntilFinished - (minutes * 60 * 1000)) / 1000;
                tv_resend.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                if (isFinishing()) return;

                tv_resend.setText("Resend code");
                // Reattaching the activity routes the next tap through onClick to callResendOtp.
                tv_resend.setOnClickListener(MobileLoginActivity.this);
                tv_resend.setAlpha(1.0f);
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the listener on each resume means returning to the screen starts listening
        // again.
        startSMSListener();
    }

    @Override
    public void onOTPReceived(String messageText) {
        // Takes characters 4 to 9, six characters to match the OTP length. A message shorter than
        // 10 characters holds no OTP and is ignored.
        if (messageText.length() < 10) return;
        String otp = messageText.substring(4, 10);
        // Only a fixed text is logged, not the extracted code.
        MyApplication.getInstance().printLog("parseOtp: ", "otp received");

        TextUtils.isDigitsOnly(otp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null check guards the case where no timer was ever created.
        if (countDownTimer != null) countDownTimer.cancel();
        // The receiver from getSmsReceiver is unregistered from the local broadcast manager only
        // when one exists.
        if (getSmsReceiver() != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(getSmsReceiver());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_mobile_login;
    }
}
