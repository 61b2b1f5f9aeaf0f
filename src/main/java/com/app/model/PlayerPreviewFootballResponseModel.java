package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * Holds DataBean, a football team as the football preview shows it, built by the app from a team's
 * player list: its players grouped by type, and the pids of its captain and vice-captain.
 */
public class PlayerPreviewFootballResponseModel extends AppBaseResponseModel {

    public static class DataBean extends TeamPreviewModel<DataBean.PlayersBean> {
        public static class PlayersBean extends AppBaseModel {
            private List<PlayerModel> goalKeeper;
            private List<PlayerModel> defender;
            private List<PlayerModel> midDefender;
            private List<PlayerModel> forward;

            public List<PlayerModel> getGoalKeeper() {
                return goalKeeper;
            }

            public void setGoalKeeper(List<PlayerModel> goalKeeper) {
                this.goalKeeper = goalKeeper;
            }

            public List<PlayerModel> getDefender() {
                return defender;
            }

            public void setDefender(List<PlayerModel> defender) {
                this.defender = defender;
            }

            public List<PlayerModel> getMidDefender() {
                return midDefender;
            }

            public void setMidDefender(List<PlayerModel> midDefender) {
                this.midDefender = midDefender;
            }

            public List<PlayerModel> getForward() {
                return forward;
            }

            public void setForward(List<PlayerModel> forward) {
                this.forward = forward;
            }
        }
    }
}
