package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A user's team. The id is a number; callers turn it into text with String.valueOf.
 */
public class TeamModel extends AppBaseModel {
    private long id;

    public long getId() {
        return id;
    }
}
