/*
 * Carries the app settings reply, whose data is filled by name from the JSON key "data".
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AppSettingsModel;

/**
 * The app settings asked for.
 */
public class AppSettingsResponseModel extends AppBaseResponseModel {
    private AppSettingsModel data;

    public AppSettingsModel getData() {
        return data;
    }
}
