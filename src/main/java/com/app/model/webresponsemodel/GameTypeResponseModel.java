package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GameTypeModel;

import java.util.List;

/**
 * The game types the app offers (cricket, football, kabaddi).
 */
public class GameTypeResponseModel extends AppBaseResponseModel {
    private List<GameTypeModel> data;

    public List<GameTypeModel> getData() {
        return data;
    }
}
