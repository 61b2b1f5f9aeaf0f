package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A player of a match; pid is the player id the requests send.
 */
public class PlayerModel extends AppBaseModel {
    private String pid;

    public String getPid() {
        return getValidString(pid);
    }
}
