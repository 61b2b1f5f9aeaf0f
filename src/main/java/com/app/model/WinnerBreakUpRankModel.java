package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.model.webrequestmodel.PrizePoolRequestModel;

/**
 * One rank of a private contest's prize breakup: rank is its text ("1", or a range such as
 * "2-5"), percent the share of the prize pool each of those ranks wins.
 */
public class WinnerBreakUpRankModel extends AppBaseModel {
    private String rank;
    private float percent;

    public String getRank() {
        return getValidString(rank);
    }

    /**
     * The share, e.g. "50%" or "12.5%".
     */
    public String getPercentText() {
        return formatAmount(percent) + "%";
    }

    /**
     * The amount of one rank: percent of the request's prize pool (tolwinprize), e.g. 50% of 1000
     * gives "500". A missing request or a prize pool that is not a number gives "0".
     */
    public String getPercentValue(PrizePoolRequestModel prizePoolRequestModel) {
        if (prizePoolRequestModel == null || !isValidString(prizePoolRequestModel.tolwinprize)) {
            return "0";
        }
        try {
            double prizePool = Double.parseDouble(prizePoolRequestModel.tolwinprize.trim());
            return formatAmount(prizePool * percent / 100);
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
