/*
 * Carries a matchid string and a long poolcontestid for one request.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ContestDetailRequestModel extends AppBaseRequestModel {
    public String matchid;
    public long poolcontestid;
}
