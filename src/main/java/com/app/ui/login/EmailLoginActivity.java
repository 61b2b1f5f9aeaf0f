/*
 * Completes the password step of an email login. The previous screen passes a JSON-serialized
 * LoginRequestModel in the "DATA" extra. That model is parsed once to show the username, then
 * parsed again on submit, filled with the typed password, device type and push-notification token,
 * and sent as a user login request. The reply comes back through onWebRequestResponse: on success
 * the returned user and its token are saved to user preferences and the dashboard opens as a fresh
 * task, otherwise the server message is shown.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.main.dashboard.DashboardActivity;
import com.fcm.NotificationPrefs;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

public class EmailLoginActivity extends AppBaseActivity {

    private TextView tv_email,tv_submit;
    private EditText et_password;

    /**
     * Returns the raw JSON string from the "DATA" extra; the activity expects the caller to have
     * put this extra on the intent.
     */
    private String getLoginModel() {
        return getIntent().getExtras().getString("DATA");
    }

    /**
     * Each call parses a new model from the JSON, so fields set on one returned instance are not
     * seen by the next call.
     */
    private LoginRequestModel getLoginRequestModel() {
        return new Gson().fromJson(getLoginModel(), LoginRequestModel.class);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_email=findViewById(R.id.tv_email);

        et_password=findViewById(R.id.et_password);
        tv_submit=findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        setData();
    }

    private void setData() {
        LoginRequestModel model=getLoginRequestModel();

        // Only the username is taken from the passed model; the password field starts empty.
        tv_email.setText(model.username);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                callPasswordLogin();
                break;
        }
    }

    private void callPasswordLogin() {
        // Trimming makes a password of only spaces count as empty, which stops the request before
        // anything is sent.
        String password = et_password.getText().toString().trim();

        if (password.isEmpty()) {
            showErrorMsg("Please enter password.");
            return;
        }

        LoginRequestModel model=getLoginRequestModel();
        model.password=password;
        model.devicetype="android";
        model.devicetoken=NotificationPrefs.getInstance(this).getNotificationToken();

        // The progress indicator stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false);
        getWebRequestHelper().userLogin(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the switch, so the indicator is cleared for every request id, including
        // ids not handled here.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_USER_LOGIN:
                handleLoginResponse(webRequest);
                break;
        }
    }

    private void handleLoginResponse(WebRequest webRequest) {
        LoginResponseModel webResponse = webRequest.getResponsePojo(LoginResponseModel.class);

        if (webResponse == null) {
            return;
        }

        // Success needs both no error flag and a data payload; an error reply or a missing payload
        // takes the message branch instead.
        if (!webResponse.isError() && webResponse.getData() != null) {
            UserModel userModel = webResponse.getData().getData();
            // The token sits on the outer payload and is copied onto the user before saving, so
            // the stored user carries it.
            userModel.setToken(webResponse.getData().getToken());
            getUserPrefs().saveLoggedInUser(userModel);
            goToDashboardActivity(null);

            String msg = webResponse.getMsg();
            if (isValidString(msg)) showCustomToast(msg);
        } else {
            String msg = webResponse.getMsg();
            if (isValidString(msg)) showErrorMsg(msg);
        }
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, DashboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the dashboard
        // does not return to the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_email_login;
    }
}
