package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PenCardModel;

/**
 * The user's PAN card; data is null when none is stored.
 */
public class PenCardResponseModel extends AppBaseResponseModel {
    private PenCardModel data;

    public PenCardModel getData() {
        return data;
    }
}
