/*
 * Holds password and oldpassword as plain public strings with no checks.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdatePasswordRequestModel extends AppBaseRequestModel {
    public String password;
    public String oldpassword;
}
