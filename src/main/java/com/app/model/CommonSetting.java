package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The app-wide settings the server sends on the user at login: the support e-mail and phone.
 */
public class CommonSetting extends AppBaseModel {
    private String supportemail;
    private String supportphone;

    public String getSupportemail() {
        return getValidString(supportemail);
    }

    public String getSupportphone() {
        return getValidString(supportphone);
    }
}
