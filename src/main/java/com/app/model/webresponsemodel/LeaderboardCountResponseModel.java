package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * The number of teams on a contest's leaderboard.
 */
public class LeaderboardCountResponseModel extends AppBaseResponseModel {
    private int data;

    public int getData() {
        return data;
    }
}
