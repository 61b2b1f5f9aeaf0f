package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * A reply read for its error flag, code and message. data is left untyped: Gson builds a JSON
 * object as a LinkedTreeMap, and it is null when the reply has none.
 */
public class EmptyResponseModel extends AppBaseResponseModel {
    private Object data;

    public Object getData() {
        return data;
    }

    /**
     * The reply's msg.
     */
    public String getMessage() {
        return getMsg();
    }
}
