/*
 * Holds gameid and atype strings with int limit and page fields, which are 0 unless set.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class TransactionRequestModel extends AppBaseRequestModel {
    public String gameid;
    public String atype;
    public int limit;
    public int page;
}
