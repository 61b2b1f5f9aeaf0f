package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

/**
 * A successful login: data holds the session token and the user. data is null on an error reply.
 */
public class LoginResponseModel extends AppBaseResponseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The token comes beside the user, not inside it; the app copies it onto the user.
     */
    public static class DataBean extends AppBaseModel {
        private String token;
        private UserModel data;

        public String getToken() {
            return getValidString(token);
        }

        public UserModel getData() {
            return data;
        }
    }
}
