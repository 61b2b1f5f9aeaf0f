/*
 * Holds name, type, contestsize, entry_fees and tolwinprize, all as plain public strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PrizePoolRequestModel extends AppBaseRequestModel {
    public String name;
    public String type;
    public String contestsize;
    public String entry_fees;
    public String tolwinprize;
}
