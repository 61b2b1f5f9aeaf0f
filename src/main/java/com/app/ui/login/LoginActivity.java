/*
 * Entry screen for login by email, mobile number, Facebook or Google. A text watcher switches the
 * username field's length limit between 50 and 15 characters as the text changes between
 * digits-only and not, and the same check sets isEmail. That flag decides the Login path: an email
 * hands a serialized LoginRequestModel to EmailLoginActivity for a password, while a number sends
 * a login request whose success opens MobileLoginActivity for a one-time code. Social logins run
 * through the shared handlers in MyApplication, report back via onActivityResult and the two
 * listeners, and are then sent to the server as a social login. Server replies arrive in
 * onWebRequestResponse and are routed by request id.
 */
package com.app.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.SocialRequestModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.model.webresponsemodel.LoginResponse2Model;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.PhoneNumberDialog;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.fcm.NotificationPrefs;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.sociallogin.FacebookLoginHandler;
import com.sociallogin.SocialData;
import com.sociallogin.SocialLoginListener;
import com.sociallogin.SocialPermissionErrorDialog;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.DeviceUtil;

import java.util.Arrays;

public class LoginActivity extends AppBaseActivity {

    /**
     * Field limits: 50 characters while the text holds anything other than digits only, 15 while
     * it holds digits only.
     */
    public final static int EMAIL_MAX_LENGTH = 50;
    public final static int PHONE_MAX_LENGTH = 15;

    /**
     * Single shared filter instances, so each mode switch reuses the same objects instead of
     * allocating new ones.
     */
    public final static InputFilter.LengthFilter EMAIL_FILTER_LENGTH = new InputFilter.LengthFilter(EMAIL_MAX_LENGTH);
    public final static InputFilter.LengthFilter PHONE_FILTER_LENGTH = new InputFilter.LengthFilter(PHONE_MAX_LENGTH);

    private LinearLayout cv_facebook, cv_google,ll_data_lay;
    private EditText et_user_name;
    private TextView tv_login, tv_forgot_password, tv_signup;

    /**
     * Tracks which limit is currently applied, so setFilters runs only when the mode changes
     * rather than on every keystroke; it starts at the email limit, matching isEmail starting as
     * true.
     */
    private int lastFilterLength = EMAIL_MAX_LENGTH;
    private boolean isEmail = true;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Calls logout on both social handlers each time the screen initializes, before any social
        // login can start.
        socialLogout();

        ll_data_lay=findViewById(R.id.ll_data_lay);

        et_user_name = findViewById(R.id.et_user_name);

        tv_login = findViewById(R.id.tv_login);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_signup = findViewById(R.id.tv_signup);
        cv_facebook = findViewById(R.id.cv_facebook);
        cv_google = findViewById(R.id.cv_google);

        tv_login.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        cv_facebook.setOnClickListener(this);
        cv_google.setOnClickListener(this);

        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "98765" is digits only, so isEmail becomes false and the
                // 15-character filter is applied; typing "a" after it switches back to email mode
                // and the 50 limit.
                String text = s.toString();

                if (!text.isEmpty()) {
                    // A leading "+" or a space makes the text not digits only, so a number typed
                    // that way follows the email path.
                    if (TextUtils.isDigitsOnly(text)) {
                        isEmail = false;
                    } else {
                        isEmail = true;
                    }

                    if (TextUtils.isDigitsOnly(text)) {
                        if (lastFilterLength != PHONE_MAX_LENGTH) {
                            lastFilterLength = PHONE_MAX_LENGTH;
                            // setFilters replaces every filter the field had, including any set
                            // from the layout.
                            et_user_name.setFilters(new InputFilter[]{PHONE_FILTER_LENGTH});
                        }
                    } else {
                        if (lastFilterLength != EMAIL_MAX_LENGTH) {
                            lastFilterLength = EMAIL_MAX_LENGTH;
                            et_user_name.setFilters(new InputFilter[]{EMAIL_FILTER_LENGTH});
                        }
                    }
                } else {
                    // Clearing the field restores the email limit but leaves isEmail at whatever
                    // it was last set to.
                    if (lastFilterLength != EMAIL_MAX_LENGTH) {
                        lastFilterLength = EMAIL_MAX_LENGTH;
                        et_user_name.setFilters(new InputFilter[]{EMAIL_FILTER_LENGTH});
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                callLoginOtp();
                break;
            case R.id.tv_forgot_password:
                goToForgotPasswordActivity(null);
                break;
            case R.id.tv_signup:
                goToRegisterActivity(null);
                break;
            case R.id.cv_facebook:
                // The handler is shared application-wide, so this screen's listener is attached
                // before each call to route the result back here; only the "email" read permission
                // is requested.
                MyApplication.getInstance().getFacebookLoginHandler().setSocialLoginListner(fbLoginListener);
                MyApplication.getInstance().getFacebookLoginHandler().callLoginWithRead(this, Arrays.asList("email"));
                break;
            case R.id.cv_google:
                MyApplication.getInstance().getGplusLoginHandler().setSocialLoginListner(gplusLoginListener);
                MyApplication.getInstance().getGplusLoginHandler().callLogin(this);
                break;
        }
    }

    SocialLoginListener fbLoginListener = new SocialLoginListener() {
        @Override
        public void socialLoginSuccess(SocialData data) {
            callSocialLogin(data);
        }

        @Override
        public void fbLoginPermissionError() {
            showFbLoginErrorDialog();
        }
    };

    /**
     * The positive button retries the same Facebook login with the email permission, reattaching
     * the listener first; the negative button only closes the dialog.
     */
    private void showFbLoginErrorDialog() {
        SocialPermissionErrorDialog dialog = new SocialPermissionErrorDialog();
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        MyApplication.getInstance().getFacebookLoginHandler().setSocialLoginListner(fbLoginListener);
                        MyApplication.getInstance().getFacebookLoginHandler().callLoginWithRead(LoginActivity.this, Arrays.asList("email"));
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Only success is acted on for Google; the permission-error callback does nothing here.
     */
    SocialLoginListener gplusLoginListener = new SocialLoginListener() {
        @Override
        public void socialLoginSuccess(SocialData data) {
            callSocialLogin(data);
        }

        @Override
        public void fbLoginPermissionError() {

        }
    };

    /**
     * Builds the social request from the provider data. handleSocialLoginResponse later reads this
     * model back from the WebRequest's "DATA" extra data.
     */
    private void callSocialLogin(SocialData data) {
        SocialRequestModel requestModel = new SocialRequestModel();
        requestModel.email = data.getEmail();
        requestModel.socialid = data.getId();
        requestModel.logintype = data.getLoginFrom();
        requestModel.devicetype = "android";
        requestModel.devicetoken=NotificationPrefs.getInstance(this).getNotificationToken();

        displayProgressBar(false);
        getWebRequestHelper().sociallogin(requestModel, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1004 results go to the Google handler, which receives only the data intent; the
        // Facebook handler gets the request code and result code as well.
        if (requestCode == 1004) {
            MyApplication.getInstance().getGplusLoginHandler().onActivityResult(data);
        } else if (requestCode == FacebookLoginHandler.fbLoginRequestCode()) {
            MyApplication.getInstance().getFacebookLoginHandler().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void callLoginOtp() {
        // Validation accepts either an email or a mobile number; isEmail, set by the text watcher,
        // then picks the path.
        if (getValidate().validEmailOrMobile(et_user_name)) {
            String username = et_user_name.getText().toString().trim();


            LoginRequestModel model = new LoginRequestModel();
            model.username = username;
            // Unlike the social request, this model also carries a device id.
            model.device_id = DeviceUtil.getUniqueDeviceId();
            model.devicetype="android";
            model.devicetoken=NotificationPrefs.getInstance(this).getNotificationToken();

            if (isEmail) {
                // The email path sends no request here; the model travels as JSON in the "DATA"
                // extra, which EmailLoginActivity parses back.
                Bundle bundle=new Bundle();
                bundle.putString("DATA",new Gson().toJson(model));
                goToEmailLoginActivity(bundle);
            } else {
                // The mobile path asks the server to start the login, and the reply lands in
                // handleLoginResponse.
                displayProgressBar(false);
                getWebRequestHelper().userLogin(model, this);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before dispatch, so the indicator clears for both login and social-login
        // replies.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_USER_LOGIN:
                handleLoginResponse(webRequest);
                break;

            case WebRequestConstants.ID_SOCIAL_LOGIN:
                handleSocialLoginResponse(webRequest);
                break;
        }
    }

    private void handleLoginResponse(WebRequest webRequest) {
        // The model comes from the request's extra data rather than from the field, so the
        // username forwarded is the one that was actually sent.
        LoginRequestModel model = (LoginRequestModel) webRequest.getExtraData("DATA");
        LoginResponse2Model webResponse = webRequest.getResponsePojo(LoginResponse2Model.class);

        if (webResponse == null) {
            return;
        }

        // Success here only starts the code step and saves no user; the keys "Otp" and
        // "RegisterModel" must match the ones MobileLoginActivity reads.
        if (!webResponse.isError()) {
            Bundle bundle=new Bundle();
            bundle.putString("Otp","");
            bundle.putString("RegisterModel",new Gson().toJson(model));
            goToMobileLoginActivity(bundle);
        } else {
            String msg = webResponse.getMsg();
            if (isValidString(msg)) showErrorMsg(msg);
        }
    }

    private void handleSocialLoginResponse(WebRequest webRequest) {
        SocialRequestModel model = (SocialRequestModel) webRequest.getExtraData("DATA");
        EmptyResponseModel webResponse = webRequest.getResponsePojo(EmptyResponseModel.class);

        if (webResponse != null) {
            // Routing by reply: an error with code 5 asks the user for a phone number and retries,
            // a success with code 6 opens RegisterVerifyActivity with the social model, and any
            // other reply is parsed again as a login response.
            if (webResponse.isError() && webResponse.getCode() == 5) {
                addPhoneNumberDialog(model);
            } else if (!webResponse.isError() && webResponse.getCode() == 6) {
                Bundle bundle = new Bundle();
                bundle.putString("Otp","");
                bundle.putString("SocialModel",new Gson().toJson(model));
                goToRegisterVerifyActivity(bundle);
            } else {
                // The same body is parsed a second time with the richer model, to reach the user
                // data and token.
                LoginResponseModel loginResponse = webRequest.getResponsePojo(LoginResponseModel.class);
                if (loginResponse == null) {
                    return;
                }

                if (loginResponse.isError() && loginResponse.getData() == null) {
                    // Messages come from the first parse, not from loginResponse.
                    showErrorMsg(webResponse.getMsg());
                } else {
                    showCustomToast(webResponse.getMsg());
                    // The toast is shown first; if the activity is already finishing, it returns
                    // without saving the user or navigating.
                    if (isFinishing()) return;
                    UserModel userModel = loginResponse.getData().getData();
                    // The token from the outer payload is copied onto the user before saving, as
                    // in the mobile and email flows.
                    userModel.setToken(loginResponse.getData().getToken());
                    getUserPrefs().saveLoggedInUser(userModel);
                    goToDashboardActivity(null);
                }
            }

        } else {
            if (webResponse == null) {
                return;
            }

            String msg = webResponse.getMsg();
            if (isValidString(msg)) showErrorMsg(msg);
        }
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(this, DashboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TASK with NEW_TASK leaves the dashboard as the only activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToRegisterVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(this, RegisterVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The positive button copies the entered text into the model's phone field and repeats the
     * social login with that model; the dialog is dismissed after any button.
     */
    private void addPhoneNumberDialog(final SocialRequestModel socialRequestModel) {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Are you sure want to logout?");
        PhoneNumberDialog dialog = PhoneNumberDialog.getInstance(bundle);
        dialog.setOnClickListener(new PhoneNumberDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String inputText) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The captured model is changed in place, so the repeated request carries
                        // the earlier email, id, login type and device fields plus the phone.
                        socialRequestModel.phone = inputText;
                        displayProgressBar(false);
                        getWebRequestHelper().sociallogin(socialRequestModel, LoginActivity.this);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show(getFm(), "Confirm Logout");
    }

    private void goToEmailLoginActivity(Bundle bundle) {
        Intent intent = new Intent(this, EmailLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToMobileLoginActivity(Bundle bundle) {
        Intent intent = new Intent(this, MobileLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    private void goToForgotPasswordActivity(Bundle bundle) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToRegisterActivity(Bundle bundle) {
        Intent intent = new Intent(this, RegisterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void socialLogout() {
        MyApplication.getInstance().getFacebookLoginHandler().callLogout();
        MyApplication.getInstance().getGplusLoginHandler().callLogout();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login;
    }
}
