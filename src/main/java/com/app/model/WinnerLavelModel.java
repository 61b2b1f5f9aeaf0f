package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * One prize breakup of a new private contest: its id (sent back as prizebreakid), the number of
 * winners and the share of the prize pool of each rank.
 */
public class WinnerLavelModel extends AppBaseModel {
    private IdBean _id;
    private int winner;
    private List<WinnerBreakUpRankModel> ranks;

    public IdBean get_id() {
        return _id;
    }

    public int getWinner() {
        return winner;
    }

    public List<WinnerBreakUpRankModel> getRanks() {
        return ranks;
    }
}
