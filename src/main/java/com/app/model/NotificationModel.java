package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One notification of the list that UserPrefs caches.
 */
public class NotificationModel extends AppBaseModel {
    private String id;
    private String message;

    public String getId() {
        return getValidString(id);
    }

    public String getMessage() {
        return getValidString(message);
    }
}
