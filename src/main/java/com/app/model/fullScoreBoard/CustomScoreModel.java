package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * One side's score tab, built by the scoreboard screen from the reply: the side's full name, its
 * score line (runWicketOver), the match status, the innings totals (extras) and its players with
 * their batting figures and bowling figures.
 */
public class CustomScoreModel extends AppBaseModel {
    private String full_name;
    private String runWicketOver;
    private String status;
    private ExtrasBean extras;
    private List<PlayerBean> player;

    public String getFull_name() {
        return getValidString(full_name);
    }

    public String getRunWicketOver() {
        return getValidString(runWicketOver);
    }

    /**
     * True once the match is completed.
     */
    public boolean isCompleted() {
        return "completed".equals(status);
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public List<PlayerBean> getPlayer() {
        return player;
    }

    public static class ExtrasBean extends AppBaseModel {
        private String runs;
        private String wickets;
        private String overs;
        private String extras;
        private String wide;
        private String noball;
        private String legbye;
        private String bye;
        private String penalty;

        public String getRuns() {
            return getValidString(runs);
        }

        public String getWickets() {
            return getValidString(wickets);
        }

        public String getOvers() {
            return getValidString(overs);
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
    }

    /**
     * A player with the batting figures as text (runs, balls, fours, sixes, strike_rate, out_str,
     * "" when the player did not bat) and the bowling figures.
     */
    public static class PlayerBean extends AppBaseModel {
        private String fullname;
        private String seasonal_role;
        private String runs;
        private String balls;
        private String fours;
        private String sixes;
        private String strike_rate;
        private String out_str;
        private BowlingModel bowling;

        public String getFullname() {
            return getValidString(fullname);
        }

        /**
         * True for a player whose role is "bowler"; keepers, batsmen and all-rounders are listed
         * with the batsmen.
         */
        public boolean isBowler() {
            return "bowler".equals(seasonal_role);
        }

        public String getRuns() {
            return getValidString(runs);
        }

        public String getBalls() {
            return getValidString(balls);
        }

        public String getFours() {
            return getValidString(fours);
        }

        public String getSixes() {
            return getValidString(sixes);
        }

        public String getStrike_rate() {
            return getValidString(strike_rate);
        }

        public String getOut_str() {
            return getValidString(out_str);
        }

        public BowlingModel getBowling() {
            return bowling;
        }
    }
}
