package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.IfscModel;

/**
 * The bank branch of an IFSC code.
 */
public class IfscResponseModel extends AppBaseResponseModel {
    private IfscModel data;

    public IfscModel getData() {
        return data;
    }
}
