package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * The reply to a password change, read for its error flag and message.
 */
public class UpdatePasswordResponseModel extends AppBaseResponseModel {
}
