/*
 * Plain holder for a team request: game and match ids, iscap and isvcap strings, userteamid, and a
 * list of userteamplayers strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

import java.util.List;

public class CreateTeamRequestModel extends AppBaseRequestModel {
    public String gameid;
    public String matchid;
    public String iscap;
    public String isvcap;
    public String userteamid;
    public List<String> userteamplayers;
}
