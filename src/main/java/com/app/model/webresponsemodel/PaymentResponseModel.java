package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PaymentModel;

/**
 * A wallet recharge: the payment, with the wallet after it.
 */
public class PaymentResponseModel extends AppBaseResponseModel {
    private PaymentModel data;

    public PaymentModel getData() {
        return data;
    }
}
