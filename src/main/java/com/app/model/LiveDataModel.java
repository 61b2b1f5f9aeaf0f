package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One match of the live score list: its id, its two sides' names and each side's score as text
 * ("162/6 (20.0)"; "" before that side has batted).
 */
public class LiveDataModel extends AppBaseModel {
    private String matchid;
    private String team1;
    private String team2;
    private String team1score;
    private String team2score;

    public String getMatchid() {
        return getValidString(matchid);
    }

    public String getTeam1() {
        return getValidString(team1);
    }

    public String getTeam2() {
        return getValidString(team2);
    }

    public String getTeam1score() {
        return getValidString(team1score);
    }

    public String getTeam2score() {
        return getValidString(team2score);
    }
}
