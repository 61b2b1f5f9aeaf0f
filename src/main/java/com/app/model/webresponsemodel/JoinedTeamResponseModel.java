package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.JoinedTeamModel;

import java.util.List;

/**
 * The user's teams that joined one contest.
 */
public class JoinedTeamResponseModel extends AppBaseResponseModel {
    private List<JoinedTeamModel> data;

    public List<JoinedTeamModel> getData() {
        return data;
    }
}
