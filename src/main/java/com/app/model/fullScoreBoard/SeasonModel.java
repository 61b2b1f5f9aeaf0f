package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

/**
 * The season (series) a match belongs to.
 */
public class SeasonModel extends AppBaseModel {
    private String name;

    public String getName() {
        return getValidString(name);
    }
}
