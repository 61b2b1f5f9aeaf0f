package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PrivateBreakUpModel;

/**
 * The prize breakups offered for a new private contest.
 */
public class PrivateBreakUpResponseModel extends AppBaseResponseModel {
    private PrivateBreakUpModel data;

    public PrivateBreakUpModel getData() {
        return data;
    }
}
