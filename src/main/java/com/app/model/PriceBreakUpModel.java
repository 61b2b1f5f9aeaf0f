package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One tier of a contest's prize breakup: ranks pmin to pmax (equal for a single rank) each win
 * amount.
 */
public class PriceBreakUpModel extends AppBaseModel {
    private int pmin;
    private int pmax;
    private float amount;

    public int getPmin() {
        return pmin;
    }

    public int getPmax() {
        return pmax;
    }

    /**
     * The amount of one rank, e.g. "500" or "12.5".
     */
    public String getAmountText() {
        return formatAmount(amount);
    }
}
