package com.app.appbase;

/**
 * Base of the request models; their public fields are sent as the request body.
 */
public class AppBaseRequestModel extends AppBaseModel {
}
