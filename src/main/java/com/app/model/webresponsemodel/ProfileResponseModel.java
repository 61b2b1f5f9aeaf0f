/*
 * Carries the signed-in user's profile as one UserModel in the reply's data.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

/**
 * The signed-in user's profile.
 */
public class ProfileResponseModel extends AppBaseResponseModel {
    private UserModel data;

    public UserModel getData() {
        return data;
    }
}
