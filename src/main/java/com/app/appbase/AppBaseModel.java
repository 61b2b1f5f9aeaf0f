package com.app.appbase;

/**
 * Base of every model: string getters pass their field through getValidString, so they never
 * return null.
 */
public class AppBaseModel {

    public String getValidString(String string) {
        return string == null ? "" : string;
    }
}
