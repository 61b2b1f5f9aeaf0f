/*
 * Plain holder of four strings: username, devicetoken, atype and device_id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ResendOtpRequestModel extends AppBaseRequestModel {
    public String username;
    public String devicetoken;
    public String atype;
    public String device_id;
}
