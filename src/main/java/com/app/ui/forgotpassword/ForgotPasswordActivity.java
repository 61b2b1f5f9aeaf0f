/*
 * Works in two steps on one screen. Send checks the email or mobile number and asks for a code;
 * its successful reply stores the username, locks the field and reveals the code and new password
 * section. Resend and Submit then use that stored username, and Submit first checks the code and
 * password lengths locally. Every reply is read as an EmptyResponseModel, and an error reply shows
 * its message and leaves the screen as it was.
 */
package com.app.ui.forgotpassword;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webrequestmodel.ForgotPasswordVerifyRequestModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.customviews.OtpView;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;

/**
 * Resets a forgotten password: the email or mobile number gets a code, and the code with a new
 * password sets it; the screen then closes back to the login screen.
 */
public class ForgotPasswordActivity extends AppBaseActivity {

    private EditText et_user_name, et_password;
    private OtpView otp_view;
    private LinearLayout ll_verify_lay;
    /**
     * Set only from the send reply's extra data; resend and verify send this value, not the
     * field's current text.
     */
    private String username;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_user_name = findViewById(R.id.et_user_name);
        et_password = findViewById(R.id.et_password);
        otp_view = findViewById(R.id.otp_view);
        ll_verify_lay = findViewById(R.id.ll_verify_lay);
        TextView tv_send_otp = findViewById(R.id.tv_send_otp);
        TextView tv_resend = findViewById(R.id.tv_resend);
        TextView tv_submit = findViewById(R.id.tv_submit);
        tv_send_otp.setOnClickListener(this);
        tv_resend.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_otp:
                // An input the validator rejects sends nothing.
                if (getValidate().validEmailOrMobile(et_user_name)) {
                    ForgotPasswordRequestModel model = new ForgotPasswordRequestModel();
                    model.username = et_user_name.getText().toString().trim();
                    displayProgressBar(false);
                    getWebRequestHelper().userForgotPassword(model, this);
                }
                break;
            case R.id.tv_resend:
                // Uses the stored username, so the code goes again to the value that first got
                // one.
                ForgotPasswordRequestModel model = new ForgotPasswordRequestModel();
                model.username = username;
                displayProgressBar(false);
                getWebRequestHelper().userResendForgotPasswordOtp(model, this);
                break;
            case R.id.tv_submit:
                callVerify();
                break;
        }
    }

    private void callVerify() {
        String otp = otp_view.getOTP().trim();
        String password = et_password.getText().toString().trim();
        // The trimmed code must be exactly 6 characters; e.g. 5 typed digits stop here with no
        // request.
        if (otp.length() != 6) {
            showErrorMsg("Please enter valid otp.");
            return;
        }
        // Trimmed passwords of 6 or more characters pass; e.g. 5 characters stop here.
        if (password.length() < 6) {
            showErrorMsg("Please enter more then 6 char.");
            return;
        }
        ForgotPasswordVerifyRequestModel model = new ForgotPasswordVerifyRequestModel();
        model.username = username;
        model.otp = otp;
        model.password = password;
        displayProgressBar(false);
        getWebRequestHelper().userForgotPasswordVerify(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // A null pojo only hides the progress bar.
        EmptyResponseModel response = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (response == null) return;
        if (response.isError()) {
            showErrorMsg(response.getMsg());
            return;
        }
        // Success is toasted for all three requests; resend falls through the switch with nothing
        // else changed.
        showCustomToast(response.getMsg());
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_FORGOT_PASSWORD:
                // Read from the request's extra data under MOBILENO rather than from the text
                // field.
                username = (String) webRequest.getExtraData(WebRequestConstants.MOBILENO);
                // Locked so the shown username cannot drift from the stored one.
                et_user_name.setEnabled(false);
                ll_verify_lay.setVisibility(View.VISIBLE);
                break;
            case WebRequestConstants.ID_FORGOT_PASSWORD_VERIFY:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_forgot_password;
    }
}
