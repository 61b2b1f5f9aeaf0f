/*
 * Plain request holder with public string fields for holder name, account number, bank name,
 * ifsccode and state, plus an image File.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class BankRequestModel extends AppBaseRequestModel {
    public String acholdername;
    public String acno;
    public String bankname;
    public String ifsccode;
    public String state;
    public File image;
}
