package com.app.appbase;

/**
 * Every reply of the server carries an error flag, a code and a message beside its data.
 */
public class AppBaseResponseModel extends AppBaseModel {
    private boolean error;
    private int code;
    private String msg;

    public boolean isError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getValidString(msg);
    }
}
