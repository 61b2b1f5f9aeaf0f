/*
 * Stores a cricket or football player's points per scoring category as floats, and each getter
 * returns its value unchanged; getValidFormatText turns any of them into display text. No method
 * here adds the categories up, so totalpoints is only the stored value and is never computed from
 * the other fields.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.math.BigDecimal;

/**
 * One player's points in a cricket (or football) match, category by category; every value is
 * a number of points, 0 when the category gave none. catchX holds the catch points.
 */
public class PlayerPointsDetailModel extends AppBaseModel {
    /**
     * Primitive floats, so a category that was never set reads as 0f rather than null and needs no
     * null check before formatting.
     */
    private float run;
    private float four;
    private float six;
    private float wicket;
    private float mdnover;
    private float catchX;
    private float stumped;
    private float runout;
    private float fiftyBonus;
    private float hundredBonus;
    private float fourwhb;
    private float fivewhb;
    private float duck;
    private float playeingPoints;
    private float thrower;
    private float catcher;
    private float totalEr;
    private float totalSr;
    private float totalpoints;

    public float getRun() {
        return run;
    }

    public float getFour() {
        return four;
    }

    public float getSix() {
        return six;
    }

    public float getWicket() {
        return wicket;
    }

    public float getMdnover() {
        return mdnover;
    }

    public float getCatchX() {
        return catchX;
    }

    public float getStumped() {
        return stumped;
    }

    public float getRunout() {
        return runout;
    }

    public float getFiftyBonus() {
        return fiftyBonus;
    }

    public float getHundredBonus() {
        return hundredBonus;
    }

    public float getFourwhb() {
        return fourwhb;
    }

    public float getFivewhb() {
        return fivewhb;
    }

    public float getDuck() {
        return duck;
    }

    public float getPlayeingPoints() {
        return playeingPoints;
    }

    public float getThrower() {
        return thrower;
    }

    public float getCatcher() {
        return catcher;
    }

    public float getTotalEr() {
        return totalEr;
    }

    public float getTotalSr() {
        return totalSr;
    }

    public float getTotalpoints() {
        return totalpoints;
    }

    /**
     * A value without a trailing ".0": 12 gives "12", 1.5 gives "1.5".
     */
    public String getValidFormatText(float value) {
        // The float goes through its String.valueOf text rather than new BigDecimal(float), so
        // 1.1f gives "1.1" instead of its long binary expansion. Stripping zeros turns "20.0" into
        // 2E+1, which toPlainString writes back as "20". NaN or an infinity makes the BigDecimal
        // constructor throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
