package com.app.model;

import com.app.appbase.AppBaseModel;

import java.math.BigDecimal;

/**
 * A player of a match; pid is the player id the requests send. teamname is the player's side (the
 * short name the match lists as team1 or team2); team_id and team_name are the user's team the
 * player was copied from, set by the app. playertype is the type code (cricket 1 wicket keeper,
 * 2 batsman, 3 all-rounder, 4 bowler; football 1 goalkeeper, 2 defender, 3 midfielder, 4 forward;
 * kabaddi 5 defender, 6 raider, 7 all-rounder) and ptype the name of that type in the player type
 * list. iscap and isvcap are 1 for the captain and the vice-captain. isplaying is "1" or "0" once
 * the lineups are out and empty before. Two players are equal when their pids are.
 */
public class PlayerModel extends AppBaseModel {
    private String pid;
    private String pname;
    private String fullname;
    private String pimg;
    private String teamname;
    private String team_id;
    private String team_name;
    private String ptype;
    private String ptypename;
    private long playertype;
    private float credit;
    private double pts;
    private String points;
    private int iscap;
    private int isvcap;
    private String isplaying;
    private boolean selected;

    public String getPid() {
        return getValidString(pid);
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return getValidString(pname);
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getFullname() {
        return getValidString(fullname);
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPimg() {
        return getValidString(pimg);
    }

    public void setPimg(String pimg) {
        this.pimg = pimg;
    }

    public String getTeamname() {
        return getValidString(teamname);
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return getValidString(team_name);
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getPtype() {
        return getValidString(ptype);
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setPtypename(String ptypename) {
        this.ptypename = ptypename;
    }

    public long getPlayertype() {
        return playertype;
    }

    public void setPlayertype(long playertype) {
        this.playertype = playertype;
    }

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    /**
     * The credit without a trailing ".0": 8.5 gives "8.5", 9 gives "9".
     */
    public String getCreditText() {
        return new BigDecimal(String.valueOf(credit)).stripTrailingZeros().toPlainString();
    }

    public double getPts() {
        return pts;
    }

    public void setPts(double pts) {
        this.pts = pts;
    }

    /**
     * The points in this match as text; "0" when there are none, so it always parses as a number.
     */
    public String getPoints() {
        return points == null || points.trim().isEmpty() ? "0" : points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * The points without a trailing ".0": "45.0" gives "45", "12.5" gives "12.5".
     */
    public String getPointsText() {
        try {
            return new BigDecimal(getPoints().trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return getPoints();
        }
    }

    public int getIscap() {
        return iscap;
    }

    public void setIscap(int iscap) {
        this.iscap = iscap;
    }

    public int getIsvcap() {
        return isvcap;
    }

    public void setIsvcap(int isvcap) {
        this.isvcap = isvcap;
    }

    public void setIsplaying(String isplaying) {
        this.isplaying = isplaying;
    }

    /**
     * True once the lineups are out, that is when isplaying holds a value.
     */
    public boolean isPlayingVisible() {
        return isplaying != null && !isplaying.trim().isEmpty();
    }

    public boolean isPlaying() {
        return "1".equals(isplaying);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isWicketKeeper() {
        return playertype == 1;
    }

    public boolean isBatsmen() {
        return playertype == 2;
    }

    public boolean isAllRounder() {
        return playertype == 3;
    }

    public boolean isBowler() {
        return playertype == 4;
    }

    public boolean isGoalKeeper() {
        return playertype == 1;
    }

    /**
     * A football defender (2) or a kabaddi defender (5).
     */
    public boolean isDefender() {
        return playertype == 2 || playertype == 5;
    }

    public boolean isMidFielder() {
        return playertype == 3;
    }

    public boolean isForward() {
        return playertype == 4;
    }

    public boolean isRaider() {
        return playertype == 6;
    }

    public boolean isAllRounderKabaddi() {
        return playertype == 7;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayerModel)) return false;
        return getPid().equals(((PlayerModel) o).getPid());
    }

    @Override
    public int hashCode() {
        return getPid().hashCode();
    }
}
