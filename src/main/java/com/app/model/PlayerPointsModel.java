package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A player's points in one earlier match of the series: the two sides, the points he scored and
 * the share of teams that picked him, in percent.
 */
public class PlayerPointsModel extends AppBaseModel {
    private String team1;
    private String team2;
    private String totalpoints;
    private String selectplyrper;

    public String getTeam1() {
        return getValidString(team1);
    }

    public String getTeam2() {
        return getValidString(team2);
    }

    public String getTotalpoints() {
        return getValidString(totalpoints);
    }

    public String getSelectplyrper() {
        return getValidString(selectplyrper);
    }
}
