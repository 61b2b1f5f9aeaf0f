/*
 * Holds two BeanModel values, a_1 and b_1, each with a plain getter and setter and no logic
 * linking them.
 */
package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

public class InningsModel extends AppBaseModel {
    private BeanModel a_1;
    private BeanModel b_1;

    public BeanModel getB_1() {
        return b_1;
    }

    public void setB_1(BeanModel b_1) {
        this.b_1 = b_1;
    }

    public BeanModel getA_1() {
        return a_1;
    }

    public void setA_1(BeanModel a_1) {
        this.a_1 = a_1;
    }
}
