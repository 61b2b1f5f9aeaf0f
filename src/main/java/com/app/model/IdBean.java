/*
 * Holds one id string in $oid, read back through the inherited getValidString helper.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class IdBean extends AppBaseModel {
    private String $oid;

    public String get$oid() {
        return getValidString($oid);
    }

    public void set$oid(String $oid) {
        this.$oid = $oid;
    }
}
