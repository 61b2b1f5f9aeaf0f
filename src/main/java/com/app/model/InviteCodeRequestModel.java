package com.app.model;

import com.app.appbase.AppBaseRequestModel;

/**
 * Body of the invite code check: the contest code and the match it belongs to.
 */
public class InviteCodeRequestModel extends AppBaseRequestModel {
    public String ccode;
    public String matchid;
}
