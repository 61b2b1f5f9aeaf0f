/*
 * Carries the user's wallet as one WalletModel in the reply's data field.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

/**
 * The user's wallet.
 */
public class WalletResponseModel extends AppBaseResponseModel {
    private WalletModel data;

    public WalletModel getData() {
        return data;
    }
}
