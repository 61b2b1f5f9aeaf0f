/*
 * Profile fields are strings and the picture is a File; the same request also carries devicetype,
 * devicetoken and device_id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class UpdateProfileRequestModel extends AppBaseRequestModel {
    public String name;
    public String teamname;
    public String gender;
    public String dob;
    public String address;
    public String city;
    public String state;
    public File profilepic;

    public String devicetype;
    public String devicetoken;
    public String device_id;
}
