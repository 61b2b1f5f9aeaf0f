package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * The dashboard slider: one image URL per page. An entry may be "", and the slider then shows its
 * placeholder.
 */
public class SliderResponseModel extends AppBaseResponseModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
