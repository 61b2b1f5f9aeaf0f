package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.fullScoreBoard.FullScoreBoardModel;

/**
 * One match's full scoreboard.
 */
public class FullScoreBoardResponseModel extends AppBaseResponseModel {
    private FullScoreBoardModel data;

    /**
     * Returns the field as it is, without getValidString, so it stays null when the reply has no
     * data object.
     */
    public FullScoreBoardModel getData() {
        return data;
    }
}
