package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One team on a contest's leaderboard: its name, rank, points and the amount it won (winbal, 0
 * when it won nothing).
 */
public class TeamsPointModel extends AppBaseModel {
    private String teamname;
    private int rank;
    private float totalPoints;
    private float winbal;

    public String getTeamname() {
        return getValidString(teamname);
    }

    public int getRank() {
        return rank;
    }

    public float getWinbal() {
        return winbal;
    }

    /**
     * The points, e.g. "312" or "45.5".
     */
    public String getTotalPointstext() {
        return formatAmount(totalPoints);
    }

    /**
     * The amount won, e.g. "500" or "12.5".
     */
    public String getWinAmountText() {
        return formatAmount(winbal);
    }
}
