package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

/**
 * The user's refer code and the bonuses a referral earns (refbns for the user, refbnsfrnd for
 * the friend), in a UserModel.
 */
public class ReferResponseModel extends AppBaseResponseModel {
    private UserModel data;

    public UserModel getData() {
        return data;
    }
}
