package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

/**
 * The toss, as text ("Forest Foxes won the toss and chose to bowl").
 */
public class TossModel extends AppBaseModel {
    private String str;

    public String getStr() {
        return getValidString(str);
    }
}
