package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * The reply to a withdraw request; only its error flag and message are read.
 */
public class WithdrawRequestResponseModel extends AppBaseResponseModel {
}
