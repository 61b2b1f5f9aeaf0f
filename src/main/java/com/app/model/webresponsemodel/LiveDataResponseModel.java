package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.LiveDataModel;

import java.util.List;

/**
 * The live score list: the matches under data's "list".
 */
public class LiveDataResponseModel extends AppBaseResponseModel {
    /**
     * The reply's data is an object, and the nested DataBean mirrors it so that deserialization
     * can reach its "list".
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        private List<LiveDataModel> list;

        /**
         * Returns the list as stored, which stays null when the reply has no "list".
         */
        public List<LiveDataModel> getList() {
            return list;
        }
    }
}
