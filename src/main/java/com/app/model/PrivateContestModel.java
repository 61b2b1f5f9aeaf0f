package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The limits for creating a private contest: the prize pool range (winprize), the contest size
 * range (cnstsize), the admin charge in percent added to each entry fee and the smallest entry fee
 * allowed.
 */
public class PrivateContestModel extends AppBaseModel {
    private WinprizeBean winprize;
    private CnstsizeBean cnstsize;
    private float adminchrg;
    private int min_entry_fees;

    public WinprizeBean getWinprize() {
        return winprize;
    }

    public CnstsizeBean getCnstsize() {
        return cnstsize;
    }

    public float getAdminchrg() {
        return adminchrg;
    }

    public int getMin_entry_fees() {
        return min_entry_fees;
    }

    /**
     * The smallest and largest prize pool, in rupees.
     */
    public static class WinprizeBean extends AppBaseModel {
        private int min;
        private int max;

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    /**
     * The smallest and largest number of teams.
     */
    public static class CnstsizeBean extends AppBaseModel {
        private int min;
        private int max;

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
