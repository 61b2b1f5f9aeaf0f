package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * The OTP received for username, with the new password it sets.
 */
public class ForgotPasswordVerifyRequestModel extends AppBaseRequestModel {
    public String username;
    public String otp;
    public String password;
}
