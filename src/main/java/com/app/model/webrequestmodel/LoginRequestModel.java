package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Field names mix styles (device_id vs devicetoken); keep each spelling as it stands.
 */
public class LoginRequestModel extends AppBaseRequestModel {
    public String username;//The name is used to identify the player in the application
    public String password;
    public String otp;
    public String devicetoken;
    public String devicetype;
    public String device_id;
}
