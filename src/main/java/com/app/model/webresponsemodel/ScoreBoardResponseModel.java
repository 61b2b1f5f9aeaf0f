package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * The reply to the all-live-scores request; the live score screen reads only its error flag.
 */
public class ScoreBoardResponseModel extends AppBaseResponseModel {
}
