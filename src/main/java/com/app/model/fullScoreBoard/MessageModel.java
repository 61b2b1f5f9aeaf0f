package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;

/**
 * A scoreboard's messages: completed is the result, null until the match has one.
 */
public class MessageModel extends AppBaseModel {
    private String completed;

    public String getCompleted() {
        return completed;
    }
}
