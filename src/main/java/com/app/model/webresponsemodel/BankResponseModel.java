package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BankModel;

/**
 * The user's bank account; data is null when none is stored.
 */
public class BankResponseModel extends AppBaseResponseModel {
    private BankModel data;

    public BankModel getData() {
        return data;
    }
}
