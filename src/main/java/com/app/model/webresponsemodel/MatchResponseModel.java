package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MatchModel;

import java.util.List;

/**
 * A page of matches, plus the server's current time beside it for the countdown.
 */
public class MatchResponseModel extends AppBaseResponseModel {
    private List<MatchModel> data;
    /**
     * The server's current time in epoch seconds; 0 when the reply has none.
     */
    private long servertime;

    public List<MatchModel> getData() {
        return data;
    }

    public long getServertime() {
        return servertime;
    }
}
