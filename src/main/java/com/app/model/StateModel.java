package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One state of the state list that UserPrefs caches for the state pickers.
 */
public class StateModel extends AppBaseModel {
    private String id;
    private String name;

    public String getId() {
        return getValidString(id);
    }

    public String getName() {
        return getValidString(name);
    }
}
