package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;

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
