/*
 * The user's teams arrive one level down, in the teams list of a DataBean inside data, not
 * directly in data.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.TeamModel;

import java.util.List;

/**
 * The user's teams for a match.
 */
public class TeamResponseModel extends AppBaseResponseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds only the team list.
     */
    public static class DataBean extends AppBaseModel {
        private List<TeamModel> teams;

        public List<TeamModel> getTeams() {
            return teams;
        }
    }
}
