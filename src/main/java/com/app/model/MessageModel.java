package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * A page of the user's notifications, latest first.
 */
public class MessageModel extends AppBaseModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One notification: img is a picture URL or "", sendAll is "1" for a message sent to every
     * user, userid is "1" once the user has read it and "0" before, created is its time in epoch
     * seconds. Two items are equal when their ids are.
     */
    public static class ListBean extends AppBaseModel {
        private IdBean _id;
        private String title;
        private String message;
        private String img;
        private String sendAll;
        private String userid;
        private long created;

        public IdBean get_id() {
            return _id;
        }

        public void set_id(IdBean _id) {
            this._id = _id;
        }

        public String getTitle() {
            return getValidString(title);
        }

        public String getMessage() {
            return getValidString(message);
        }

        public String getImg() {
            return getValidString(img);
        }

        public String getSendAll() {
            return getValidString(sendAll);
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public boolean isRead() {
            return "1".equals(userid);
        }

        /**
         * Only dateType 2 gives text, "dd MMM yyyy, hh:mm a"; any other type, or no time, gives "".
         */
        public String getFormattedDate(int dateType) {
            if (dateType != 2 || created <= 0) {
                return "";
            }
            return getFormattedCalendar("dd MMM yyyy, hh:mm a", created);
        }

        private String getId() {
            return _id == null ? "" : _id.get$oid();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ListBean)) return false;
            return getId().equals(((ListBean) o).getId());
        }

        @Override
        public int hashCode() {
            return getId().hashCode();
        }
    }
}
