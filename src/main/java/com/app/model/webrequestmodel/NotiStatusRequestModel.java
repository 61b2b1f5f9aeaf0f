package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class NotiStatusRequestModel extends AppBaseRequestModel {
    public String id;
    public String atype;
    /**
     * sendAll is a String rather than a boolean.
     */
    public String sendAll; //if have to send all at once than
}
