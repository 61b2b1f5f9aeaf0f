package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The app settings the server sends; pvtcontest holds the private contest limits.
 */
public class AppSettingsModel extends AppBaseModel {
    private PrivateContestModel pvtcontest;

    public PrivateContestModel getPvtcontest() {
        return pvtcontest;
    }
}
