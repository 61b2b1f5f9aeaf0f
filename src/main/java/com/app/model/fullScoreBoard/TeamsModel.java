package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * One side in the match: the keys of its playing XI, in batting order.
 */
public class TeamsModel extends AppBaseModel {
    private MatchBean match;

    public MatchBean getMatch() {
        return match;
    }

    public static class MatchBean extends AppBaseModel {
        private List<String> playing_xi;

        public List<String> getPlaying_xi() {
            return playing_xi;
        }
    }
}
