package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

/**
 * A match's full scoreboard: the match type ("t20") and status ("live", "completed"), each side's
 * name and score (inningsdetail) and the match in detail (match).
 */
public class FullScoreBoardModel extends AppBaseModel {
    private String type;
    private String status;
    private InningsDetails inningsdetail;
    private ScoreMatchModel match;

    public String getType() {
        return getValidString(type);
    }

    public String getStatus() {
        return getValidString(status);
    }

    public InningsDetails getInningsdetail() {
        return inningsdetail;
    }

    public ScoreMatchModel getMatch() {
        return match;
    }
}
