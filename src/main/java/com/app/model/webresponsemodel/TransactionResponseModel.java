package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.TransactionModel;

import java.util.List;

/**
 * A page of the user's wallet transactions, newest first; an empty list marks the end.
 */
public class TransactionResponseModel extends AppBaseResponseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        private List<TransactionModel> list;

        public List<TransactionModel> getList() {
            return list;
        }
    }
}
