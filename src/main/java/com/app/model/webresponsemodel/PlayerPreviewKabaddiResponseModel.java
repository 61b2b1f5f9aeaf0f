package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamPreviewModel;

import java.util.List;

/**
 * The players of one saved kabaddi team. DataBean is the team as the kabaddi preview shows it,
 * built by the app from such a list: its players grouped by type, and the pids of its captain and
 * vice-captain.
 */
public class PlayerPreviewKabaddiResponseModel extends AppBaseResponseModel {
    private List<PlayerPreviewModel> data;

    public List<PlayerPreviewModel> getData() {
        return data;
    }

    public static class DataBean extends TeamPreviewModel<DataBean.PlayersBean> {
        public static class PlayersBean extends AppBaseModel {
            private List<PlayerModel> defender;
            private List<PlayerModel> raider;
            private List<PlayerModel> allrounder;

            public List<PlayerModel> getDefender() {
                return defender;
            }

            public void setDefender(List<PlayerModel> defender) {
                this.defender = defender;
            }

            public List<PlayerModel> getRaider() {
                return raider;
            }

            public void setRaider(List<PlayerModel> raider) {
                this.raider = raider;
            }

            public List<PlayerModel> getAllrounder() {
                return allrounder;
            }

            public void setAllrounder(List<PlayerModel> allrounder) {
                this.allrounder = allrounder;
            }
        }
    }
}
