package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestCategoryModel;

import java.util.List;

/**
 * The contests of a match by category, with the user's counts for that match beside them.
 */
public class MatchContestResponseModel extends AppBaseResponseModel {
    private List<ContestCategoryModel> data;
    private Details details;

    public List<ContestCategoryModel> getData() {
        return data;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * totalteams is the number of the user's teams for the match, totaljc the number of its
     * contests the user has joined.
     */
    public static class Details extends AppBaseModel {
        private int totalteams;
        private int totaljc;

        public int getTotalteams() {
            return totalteams;
        }

        public int getTotaljc() {
            return totaljc;
        }
    }
}
