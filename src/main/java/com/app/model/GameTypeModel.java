package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A game type (cricket, football, kabaddi); its id is the gameid the requests send.
 */
public class GameTypeModel extends AppBaseModel {
    private String id;

    public String getId() {
        return getValidString(id);
    }
}
