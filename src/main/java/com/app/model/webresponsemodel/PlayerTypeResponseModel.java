package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerTypeModel;

import java.util.List;

/**
 * The team rules of a game type: team size, credits, players allowed from one side and teams a
 * user may make per match, and its player types in tab order.
 */
public class PlayerTypeResponseModel extends AppBaseResponseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        private int tmsize;
        private float credits;
        private int mxfromteam;
        private int maxteam;
        private List<PlayerTypeModel> list;

        public int getTmsize() {
            return tmsize;
        }

        public float getCredits() {
            return credits;
        }

        public int getMxfromteam() {
            return mxfromteam;
        }

        public int getMaxteam() {
            return maxteam;
        }

        public List<PlayerTypeModel> getList() {
            return list;
        }
    }
}
