package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Carries only phone and otp, with no device fields.
 */
public class VerifyOtpRequestModel extends AppBaseRequestModel {
    public String phone;
    public String otp;
}
