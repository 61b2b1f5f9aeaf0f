/*
 * Carries the list of states from the server reply, read by the state pickers as given.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.StateModel;

import java.util.List;

/**
 * The states of the state pickers.
 */
public class StateResponseModel extends AppBaseResponseModel {
    private List<StateModel> data;

    public List<StateModel> getData() {
        return data;
    }
}
