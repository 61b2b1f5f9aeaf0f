package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.TeamsPointModel;

import java.util.List;

/**
 * The leaderboard of a contest: every team that joined it.
 */
public class TeamsPointResponseModel extends AppBaseResponseModel {
    private List<TeamsPointModel> data;

    public List<TeamsPointModel> getData() {
        return data;
    }
}
