package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A game type (cricket, football, kabaddi); its id is the gameid the requests send.
 */
public class GameTypeModel extends AppBaseModel {
    private String id;
    private String gname;
    private String icon;

    public String getId() {
        return getValidString(id);
    }

    /**
     * The game's name as the server sends it; the app shows it through capitalize.
     */
    public String getGname() {
        return getValidString(gname);
    }

    /**
     * The icon URL; "" when there is none, and the app then shows its placeholder.
     */
    public String getIcon() {
        return getValidString(icon);
    }
}
