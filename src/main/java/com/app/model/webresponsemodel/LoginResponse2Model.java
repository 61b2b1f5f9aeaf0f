package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Reply to a mobile login without an OTP: the OTP has been sent, and data is the mobile number it
 * went to.
 */
public class LoginResponse2Model extends AppBaseResponseModel {
    private String data;

    public String getData() {
        return getValidString(data);
    }
}
