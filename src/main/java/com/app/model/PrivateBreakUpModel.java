package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * The prize breakups offered for a new private contest, one per number of winners, the
 * recommended one first.
 */
public class PrivateBreakUpModel extends AppBaseModel {
    private List<WinnerLavelModel> winnerslabs;

    public List<WinnerLavelModel> getWinnerslabs() {
        return winnerslabs;
    }
}
