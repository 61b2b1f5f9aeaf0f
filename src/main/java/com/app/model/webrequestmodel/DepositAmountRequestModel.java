/*
 * Holds an amount and a pcode, both kept as strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class DepositAmountRequestModel extends AppBaseRequestModel {
    public String amount;
    public String pcode;
}
