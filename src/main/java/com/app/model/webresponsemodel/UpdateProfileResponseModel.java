package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

/**
 * The updated profile: data holds the user as the app keeps it (its session token included), and
 * is null on an error reply.
 */
public class UpdateProfileResponseModel extends AppBaseResponseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        private UserModel data;

        public UserModel getData() {
            return data;
        }
    }
}
