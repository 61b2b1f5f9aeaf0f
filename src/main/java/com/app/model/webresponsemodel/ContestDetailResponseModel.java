package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;
import com.app.model.PriceBreakUpModel;

import java.util.List;

/**
 * One contest of a match, with its prize breakup beside it, one tier per rank or rank range, best
 * rank first.
 */
public class ContestDetailResponseModel extends AppBaseResponseModel {
    private ContestModel data;
    private List<PriceBreakUpModel> breakup;

    public ContestModel getData() {
        return data;
    }

    public List<PriceBreakUpModel> getBreakup() {
        return breakup;
    }
}
