package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MessageModel;

/**
 * A page of the user's notifications; a page with none comes back as an error.
 */
public class MessageResponseModel extends AppBaseResponseModel {
    private MessageModel data;

    public MessageModel getData() {
        return data;
    }
}
