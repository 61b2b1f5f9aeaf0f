package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

/**
 * profilepic is a File; with no picture picked it is File(""). The device fields match those in
 * LoginRequestModel.
 */
public class RegisterRequestModel extends AppBaseRequestModel {
    public String email;
    public String phone;
    public String password;
    public String refercode;
    public File profilepic;

    public String devicetype;
    public String devicetoken;
    public String device_id;
}
