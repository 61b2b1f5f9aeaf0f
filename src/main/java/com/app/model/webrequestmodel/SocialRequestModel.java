/*
 * Six public string fields: email, phone, socialid, devicetoken, devicetype and logintype.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SocialRequestModel extends AppBaseRequestModel {
    public String email;
    public String phone;
    public String socialid;
    public String devicetoken;
    public String devicetype;
    public String logintype;
}
