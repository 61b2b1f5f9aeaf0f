package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Fielding figures; each ScoresBean is one fielder's row: name and the bowled, catch, lbw and
 * stumped counts as text.
 */
public class FieldingModel extends AppBaseModel {

    public static class ScoresBean extends AppBaseModel {
        private String name;
        private String bowled;
        private String catchX;
        private String lbw;
        private String stumped;

        public String getName() {
            return getValidString(name);
        }

        public String getBowled() {
            return getValidString(bowled);
        }

        public String getCatchX() {
            return getValidString(catchX);
        }

        public String getLbw() {
            return getValidString(lbw);
        }

        public String getStumped() {
            return getValidString(stumped);
        }
    }
}
