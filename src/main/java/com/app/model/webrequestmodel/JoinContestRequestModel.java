/*
 * Public fields for a contest join request; ids, fees, sizes and prize values are strings, while
 * winners is an int and isJoin a boolean.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class JoinContestRequestModel extends AppBaseRequestModel {
    public String matchid;
    public String uteamid;
    public String joinfees;
    public String fees;
    public String poolcontestid;
    public String contestsize;
    public String winningprize;
    public int winners;
    public String ismultiple;
    public String prizebreakid;


    public String name;
    public String atype;
    public String ccode;

    /**
     * A primitive boolean, so it is false unless set, just as winners is 0 unless set.
     */
    public boolean isJoin;
}
