package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A player of a saved team, as the team players request returns it. The fields mean what they
 * mean in PlayerModel: teamname is the player's side, playertype the type code (cricket 1-4 wicket
 * keeper, batsman, all-rounder, bowler; football 1-4 goalkeeper, defender, midfielder, forward;
 * kabaddi 5 defender, 6 raider, 7 all-rounder), and iscap / isvcap are 1 for the captain and the
 * vice-captain of the team.
 */
public class PlayerPreviewModel extends AppBaseModel {
    private String pid;
    private String pname;
    private String fullname;
    private String pimg;
    private String teamname;
    private String ptype;
    private String ptypename;
    private long playertype;
    private float credit;
    private double pts;
    private String points;
    private int iscap;
    private int isvcap;
    private String isplaying;

    public String getPid() {
        return getValidString(pid);
    }

    public String getPname() {
        return getValidString(pname);
    }

    public String getFullname() {
        return getValidString(fullname);
    }

    public String getPimg() {
        return getValidString(pimg);
    }

    public String getTeamname() {
        return getValidString(teamname);
    }

    public String getPtype() {
        return getValidString(ptype);
    }

    public String getPtypename() {
        return getValidString(ptypename);
    }

    public long getPlayertype() {
        return playertype;
    }

    public float getCredit() {
        return credit;
    }

    public double getPts() {
        return pts;
    }

    public String getPoints() {
        return points;
    }

    public int getIscap() {
        return iscap;
    }

    public int getIsvcap() {
        return isvcap;
    }

    public String getIsplaying() {
        return isplaying;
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

    public boolean isAllRounderK() {
        return playertype == 7;
    }
}
