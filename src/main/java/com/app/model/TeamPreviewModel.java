package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A team as a preview shows it, built by the app: its name, the two sides' names, the pids of its
 * captain and vice-captain, and its players grouped by type in the sport's own P.
 */
public class TeamPreviewModel<P> extends AppBaseModel {
    private String id;
    private String name;
    private String team1_name;
    private String team2_name;
    private String captainid;
    private String vicecaptainid;
    private P players;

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

    public P getPlayers() {
        return players;
    }

    public void setPlayers(P players) {
        this.players = players;
    }
}
