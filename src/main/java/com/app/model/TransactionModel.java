package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One wallet transaction: des describes it, amount is in rupees, credit tells a credit from a
 * debit and txndate is its time in epoch seconds.
 */
public class TransactionModel extends AppBaseModel {
    private String des;
    private float amount;
    private boolean credit;
    private long txndate;

    public String getDes() {
        return getValidString(des);
    }

    public boolean isCredit() {
        return credit;
    }

    /**
     * The amount of a credit, e.g. "100" or "12.5".
     */
    public String getCreditAmountText() {
        return formatAmount(amount);
    }

    /**
     * The amount of a debit, e.g. "100" or "12.5".
     */
    public String getDeditAmountText() {
        return formatAmount(amount);
    }

    /**
     * Only dateType 3 gives text, "dd-MM-yyyy, hh:mm a"; any other type, or no time, gives "".
     */
    public String getFormattedDate(int dateType) {
        if (dateType != 3 || txndate <= 0) {
            return "";
        }
        return getFormattedCalendar("dd-MM-yyyy, hh:mm a", txndate);
    }
}
