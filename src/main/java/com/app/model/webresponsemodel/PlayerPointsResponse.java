package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerPointsModel;

import java.util.List;

/**
 * A player's points match by match in the series.
 */
public class PlayerPointsResponse extends AppBaseResponseModel {
    private List<PlayerPointsModel> data;

    public List<PlayerPointsModel> getData() {
        return data;
    }
}
