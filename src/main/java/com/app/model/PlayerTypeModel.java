package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One player type of a game type: its name (the ptype the players carry, e.g. "WK") and how many
 * players of it a team needs at least and may have at most.
 */
public class PlayerTypeModel extends AppBaseModel {
    private String name;
    private int min;
    private int max;

    public String getName() {
        return getValidString(name);
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
