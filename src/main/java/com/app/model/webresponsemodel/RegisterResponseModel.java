package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Reply to a registration (or a social sign-up) that awaits its OTP: data is the mobile number the
 * OTP went to.
 */
public class RegisterResponseModel extends AppBaseResponseModel {
    private String data;

    public String getData() {
        return getValidString(data);
    }
}
