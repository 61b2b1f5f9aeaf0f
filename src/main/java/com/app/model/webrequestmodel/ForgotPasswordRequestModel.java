package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * username is the email or mobile number the OTP is asked for.
 */
public class ForgotPasswordRequestModel extends AppBaseRequestModel {
    public String username;
}
