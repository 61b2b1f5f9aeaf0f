package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamPreviewModel;

import java.util.List;

/**
 * The players of one saved team. DataBean is the team as the cricket preview shows it, built by
 * the app from such a list: its players grouped by type, and the pids of its captain and
 * vice-captain.
 */
public class PlayerPreviewResponseModel extends AppBaseResponseModel {
    private List<PlayerPreviewModel> data;

    public List<PlayerPreviewModel> getData() {
        return data;
    }

    public static class DataBean extends TeamPreviewModel<DataBean.PlayersBean> {
        public static class PlayersBean extends AppBaseModel {
            private List<PlayerModel> wicketkeeper;
            private List<PlayerModel> batsman;
            private List<PlayerModel> allrounder;
            private List<PlayerModel> bowler;

            public List<PlayerModel> getWicketkeeper() {
                return wicketkeeper;
            }

            public void setWicketkeeper(List<PlayerModel> wicketkeeper) {
                this.wicketkeeper = wicketkeeper;
            }

            public List<PlayerModel> getBatsman() {
                return batsman;
            }

            public void setBatsman(List<PlayerModel> batsman) {
                this.batsman = batsman;
            }

            public List<PlayerModel> getAllrounder() {
                return allrounder;
            }

            public void setAllrounder(List<PlayerModel> allrounder) {
                this.allrounder = allrounder;
            }

            public List<PlayerModel> getBowler() {
                return bowler;
            }

            public void setBowler(List<PlayerModel> bowler) {
                this.bowler = bowler;
            }
        }
    }
}
