/*
 * Carries pannumber, panname, dob and state as strings, plus the panimage as a File.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class UpdatePenCardRequestModel extends AppBaseRequestModel {
    public String pannumber;
    public String panname;
    public String dob;
    public String state;
    public File panimage;
}
