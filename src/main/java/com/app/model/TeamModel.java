package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A user's team. The id is a number; callers turn it into text with String.valueOf. cap and vcap
 * are the names of its captain and vice-captain.
 */
public class TeamModel extends AppBaseModel {
    private long id;
    private String teamname;
    private String cap;
    private String vcap;

    public long getId() {
        return id;
    }

    public String getTeamname() {
        return getValidString(teamname);
    }

    public String getCap() {
        return getValidString(cap);
    }

    public String getVcap() {
        return getValidString(vcap);
    }

    /**
     * The team name, which is what the team picker lists.
     */
    @Override
    public String toString() {
        return getTeamname();
    }
}
