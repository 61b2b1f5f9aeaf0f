package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * The check of a promo code; only its error flag and message are read.
 */
public class PromoCodeResponseModel extends AppBaseResponseModel {
}
