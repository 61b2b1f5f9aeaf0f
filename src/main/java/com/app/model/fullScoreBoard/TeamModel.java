package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

/**
 * One side of a scoreboard: its full and short names and its logo URL ("" for none).
 */
public class TeamModel extends AppBaseModel {
    private String full_name;
    private String short_name;
    private String logo;

    public String getFull_name() {
        return getValidString(full_name);
    }

    public String getShort_name() {
        return getValidString(short_name);
    }

    public String getLogo() {
        return getValidString(logo);
    }
}
