/*
 * Stores a kabaddi player's points per scoring category as floats, and each getter returns its
 * value unchanged; getValidFormatText turns any of them into display text. Nothing here sums or
 * checks the categories, so totalpoints is simply the stored value.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.math.BigDecimal;

/**
 * One player's points in a kabaddi match, category by category; every value is a number of
 * points, 0 when the category gave none.
 */
public class KabaddiPlayerPointsDetailModel extends AppBaseModel {
    /**
     * Primitive floats, so a category that was never set reads as 0f rather than null.
     */
    private float playeingPoints;
    private float greencard;
    private float yellowcard;
    private float redcard;
    private float touch;
    private float raidbonus;
    private float unsuccessraid;
    private float successtackle;
    private float supertackle;
    private float pushallout;
    private float getallout;
    private float totalpoints;

    public float getPlayeingPoints() {
        return playeingPoints;
    }

    public float getGreencard() {
        return greencard;
    }

    public float getYellowcard() {
        return yellowcard;
    }

    public float getRedcard() {
        return redcard;
    }

    public float getTouch() {
        return touch;
    }

    public float getRaidbonus() {
        return raidbonus;
    }

    public float getUnsuccessraid() {
        return unsuccessraid;
    }

    public float getSuccesstackle() {
        return successtackle;
    }

    public float getSupertackle() {
        return supertackle;
    }

    public float getPushallout() {
        return pushallout;
    }

    public float getGetallout() {
        return getallout;
    }

    public float getTotalpoints() {
        return totalpoints;
    }

    /**
     * A value without a trailing ".0": 12 gives "12", 1.5 gives "1.5".
     */
    public String getValidFormatText(float value) {
        // String.valueOf gives the float's shortest decimal form, such as "10.0".
        // stripTrailingZeros makes that 1E+1, and toPlainString writes it as "10" rather than in
        // exponent form. NaN or an infinity has no decimal form, so the BigDecimal constructor
        // throws NumberFormatException.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
