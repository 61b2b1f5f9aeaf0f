package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One of the user's teams that joined a contest; uteamid is the team's id.
 */
public class JoinedTeamModel extends AppBaseModel {
    private String uteamid;

    public String getUteamid() {
        return getValidString(uteamid);
    }
}
