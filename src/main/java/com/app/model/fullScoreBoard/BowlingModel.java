/*
 * Holds a bowler's figures from the scoreboard reply. The fields have no setters and are filled by
 * matching their names to JSON keys, so renaming one stops it being read.
 */
package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

/**
 * A bowler's figures, as text: overs, maiden overs, runs, wickets, extras and economy.
 */
public class BowlingModel extends AppBaseModel {
    private String overs;
    private String maiden_overs;
    private String runs;
    private String wickets;
    private String extras;
    /**
     * economy arrives ready-made; nothing here derives it from runs and overs.
     */
    private String economy;

    public String getOvers() {
        return getValidString(overs);
    }

    public String getMaiden_overs() {
        return getValidString(maiden_overs);
    }

    public String getRuns() {
        return getValidString(runs);
    }

    public String getWickets() {
        return getValidString(wickets);
    }

    public String getExtras() {
        return getValidString(extras);
    }

    public String getEconomy() {
        return getValidString(economy);
    }
}
