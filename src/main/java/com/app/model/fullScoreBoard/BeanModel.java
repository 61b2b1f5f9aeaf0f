/*
 * Holds one innings' totals from a scoreboard reply. Each field is a String with no setter, so it
 * is filled only by deserialization that matches the field name to the JSON key, such as Gson's.
 * Renaming a field therefore stops it being read. Each getter passes its field through the
 * inherited getValidString.
 */
package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

/**
 * One innings' totals, as text: runs, wickets and overs, the score line (run_str), run rate, balls,
 * dot balls, fours, sixes, and the extras with their parts (wide, noball, legbye, bye, penalty).
 */
public class BeanModel extends AppBaseModel {
    private String key;
    private String runs;
    /**
     * run_str arrives as a ready-made score line beside runs, wickets and overs, so a screen need
     * not build one from them.
     */
    private String run_str;
    private String run_rate;
    private String balls;
    private String dotballs;
    private String fours;
    private String sixes;
    private String wickets;
    /**
     * extras is the total, and wide, noball, legbye, bye and penalty are its parts; nothing here
     * checks that the parts add up to it.
     */
    private String extras;
    private String wide;
    private String noball;
    private String legbye;
    private String bye;
    private String penalty;
    /**
     * overs stays text, so a figure such as "19.4" keeps its overs-and-balls form instead of
     * becoming a decimal.
     */
    private String overs;

    public String getKey() {
        return getValidString(key);
    }

    public String getRuns() {
        return getValidString(runs);
    }

    public String getRun_str() {
        return getValidString(run_str);
    }

    public String getRun_rate() {
        return getValidString(run_rate);
    }

    public String getBalls() {
        return getValidString(balls);
    }

    public String getDotballs() {
        return getValidString(dotballs);
    }

    public String getFours() {
        return getValidString(fours);
    }

    public String getSixes() {
        return getValidString(sixes);
    }

    public String getWickets() {
        return getValidString(wickets);
    }

    public String getExtras() {
        return getValidString(extras);
    }

    public String getWide() {
        return getValidString(wide);
    }

    public String getNoball() {
        return getValidString(noball);
    }

    public String getLegbye() {
        return getValidString(legbye);
    }

    public String getBye() {
        return getValidString(bye);
    }

    public String getPenalty() {
        return getValidString(penalty);
    }

    public String getOvers() {
        return getValidString(overs);
    }
}
