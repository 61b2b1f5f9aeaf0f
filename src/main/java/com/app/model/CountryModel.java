package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One country of the country list that UserPrefs caches.
 */
public class CountryModel extends AppBaseModel {
    private String id;
    private String name;

    public String getId() {
        return getValidString(id);
    }

    public String getName() {
        return getValidString(name);
    }
}
