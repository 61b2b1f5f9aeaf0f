package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;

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
