package com.app.appbase;

/**
 * Base of every model: string getters pass their field through getValidString, so they never
 * return null.
 */
public class AppBaseModel {

    public String getValidString(String string) {
        return string == null ? "" : string;
    }

    /**
     * The text with its first letter upper-cased and the rest unchanged ("t20" gives "T20"); null
     * gives "".
     */
    public String capitalize(String string) {
        if (string == null || string.isEmpty()) return "";
        return Character.toUpperCase(string.charAt(0)) + string.substring(1);
    }
}
