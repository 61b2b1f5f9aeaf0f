package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's bank account as stored for withdrawals; image is the URL of the uploaded cheque or
 * passbook picture.
 */
public class BankModel extends AppBaseModel {
    private String acholdername;
    private String acno;
    private String bankname;
    private String ifsccode;
    private String image;
    private boolean bankVerified;

    public String getAcholdername() {
        return getValidString(acholdername);
    }

    public String getAcno() {
        return getValidString(acno);
    }

    public String getBankname() {
        return getValidString(bankname);
    }

    public String getIfsccode() {
        return getValidString(ifsccode);
    }

    public String getImage() {
        return getValidString(image);
    }

    public boolean isBankVerified() {
        return bankVerified;
    }
}
