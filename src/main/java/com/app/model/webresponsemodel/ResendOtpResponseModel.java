package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Reply to an OTP resend: data is the mobile number the new OTP went to.
 */
public class ResendOtpResponseModel extends AppBaseResponseModel {
    private String data;

    public String getData() {
        return getValidString(data);
    }
}
