package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

/**
 * The two sides (team_a, team_b) and their scores (a, b): each score's "_$1" is the side's first
 * innings as text, for example "162/6 (20.0)".
 */
public class InningsDetails extends AppBaseModel {
    private TeamModel team_a;
    private TeamModel team_b;
    private ABean a;
    private BBean b;

    public TeamModel getTeam_a() {
        return team_a;
    }

    public TeamModel getTeam_b() {
        return team_b;
    }

    public ABean getA() {
        return a;
    }

    public BBean getB() {
        return b;
    }

    public static class ABean extends AppBaseModel {
        private String _$1;

        public String get_$1() {
            return getValidString(_$1);
        }
    }

    public static class BBean extends AppBaseModel {
        private String _$1;

        public String get_$1() {
            return getValidString(_$1);
        }
    }
}
