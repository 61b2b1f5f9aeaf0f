package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A match; its id is sent as the matchid param of the match requests.
 */
public class MatchModel extends AppBaseModel {
    private String matchid;

    public String getMatchid() {
        return getValidString(matchid);
    }
}
