package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerModel;

import java.util.List;

/**
 * The players of a match, of both sides and all types. The app also builds one itself to hand a
 * team's players to the create team screen.
 */
public class PlayersResponseModel extends AppBaseResponseModel {
    private List<PlayerModel> data;

    public List<PlayerModel> getData() {
        return data;
    }

    public void setData(List<PlayerModel> data) {
        this.data = data;
    }
}
