package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;

import java.util.List;

/**
 * The contests of a match that the user has joined.
 */
public class JoinContestResponseModel extends AppBaseResponseModel {
    private List<ContestModel> data;

    public List<ContestModel> getData() {
        return data;
    }
}
