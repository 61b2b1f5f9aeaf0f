package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * Holds DataBean, a football team as the football preview shows it, built by the app from a team's
 * player list: its players grouped by type, and the pids of its captain and vice-captain.
 */
public class PlayerPreviewFootballResponseModel extends AppBaseResponseModel {

    public static class DataBean extends AppBaseModel {
        private String id;
        private String name;
        private String team1_name;
        private String team2_name;
        private String captainid;
        private String vicecaptainid;
        private PlayersBean players;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return getValidString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeam1_name() {
            return getValidString(team1_name);
        }

        public void setTeam1_name(String team1_name) {
            this.team1_name = team1_name;
        }

        public void setTeam2_name(String team2_name) {
            this.team2_name = team2_name;
        }

        public String getCaptainid() {
            return getValidString(captainid);
        }

        public void setCaptainid(String captainid) {
            this.captainid = captainid;
        }

        public String getVicecaptainid() {
            return getValidString(vicecaptainid);
        }

        public void setVicecaptainid(String vicecaptainid) {
            this.vicecaptainid = vicecaptainid;
        }

        public PlayersBean getPlayers() {
            return players;
        }

        public void setPlayers(PlayersBean players) {
            this.players = players;
        }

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
