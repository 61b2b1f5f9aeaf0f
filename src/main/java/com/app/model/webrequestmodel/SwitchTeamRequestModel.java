/*
 * Holds matchid, poolcontestid, switchteamid and uteamid, all as strings, with no logic.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SwitchTeamRequestModel extends AppBaseRequestModel {
    public String matchid;
    public String poolcontestid;
    public String switchteamid;
    public String uteamid;
}
