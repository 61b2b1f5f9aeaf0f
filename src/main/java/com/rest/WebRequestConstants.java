/*
 * Holds the shared names and numbers for the REST layer: string keys for request extras and form
 * fields, integer request ids, and a few fixed values. WebRequestHelper implements this interface,
 * so its methods use these names unqualified. Every constant is implicitly public, static and
 * final, so changing a value here changes the requests built there.
 */
package com.rest;

public interface WebRequestConstants {
    /**
     * Keys for request extras; DATA is also the form field name posted by getPanCard and
     * getWalletDetailUrl in WebRequestHelper, so changing its value changes what those requests
     * send.
     */
    String DATA = "DATA";
    String DATA1 = "DATA1";
    String DATA2 = "DATA2";
    String DATA3 = "DATA3";
    String DATA4 = "DATA4";
    String DATA5 = "DATA5";
    /**
     * MOBILENO, PASSWORD and REGISTER_MODEL are the extra keys used by the forgot-password,
     * forgot-password-verify and register requests.
     */
    String MOBILENO = "mobileno";
    String PASSWORD = "password";
    String OTP = "Otp";
    String MESSAGE = "message";
    String MESSAGE_SEC = "message_sec";
    String REGISTER_MODEL = "RegisterModel";
    String SOCIAL_MODEL = "SocialModel";
    String SMS_SENDER = "APP";
    /**
     * Request ids, each passed as the first WebRequest constructor argument in WebRequestHelper;
     * some helper methods share one id across different URLs or bodies, so an id alone does not
     * always identify a single endpoint.
     */
    int ID_USER_LOGIN = 1;
    int ID_REGISTER = 2;
    int ID_VERIFY_OTP = 3;
    int ID_GAME_TYPE = 4;
    int ID_FORGOT_PASSWORD = 5;
    int ID_FORGOT_PASSWORD_VERIFY = 6;
    int ID_RESEND_OTP = 7;
    int ID_COUNTRY = 8;
    int ID_UPDATE_PASSWORD = 9;
    int ID_UPDATE_PROFILE = 10;
    int ID_USER_DETAILS = 11;
    int ID_MATCH_FRONT = 12;
    int ID_MATCH_CONTEST_FRONT = 13;
    int ID_PLAYER_TYPE = 14;
    int ID_PLAYERS = 15;
    int ID_ALL_TEAM = 16;
    int ID_SLIDER_IMAGES = 17;
    int ID_TEAM_PLAYERS = 18;
    int ID_CREATE_TEAM = 19;
    int ID_CONTEST_DETAIL = 20;
    int ID_MY_MATCHES = 21;
    int ID_MY_TRANSACTION = 22;
    int ID_GET_STATE = 22;
    int ID_EDIT_PLAYERS = 23;
    int ID_CLONE_TEAM = 24;
    int ID_UPDATE_PLAYERS = 25;
    int ID_JOIN_CONTEST = 26;
    int ID_JOINED_CONTEST = 27;
    int ID_ADD_BALANCE = 28;
    int ID_UPDATE_PEN_CARD = 29;
    int ID_GET_PEN_CARD = 30;
    int ID_GET_USER_BALANCE = 31;
    int ID_GET_JOINED_CONTENTS_TEAM_ALL = 32;
    int ID_GET_CMS_PAGES = 33;
    int ID_SWITCH_TEAM = 34;
    int ID_JOINED_TEAM = 35;
    int ID_LIVE_SCORE = 36;
    int ID_WALLET_RECHARGE_PAYTM = 37;
    int ID_PRE_JOIN_CONTEST = 38;
    int ID_SEND_VERIFY_EMAIL = 39;
    int ID_FANTASY_SCORE = 40;
    int ID_GET_USER_PROFILE = 41;
    int ID_BANK_UPDATE = 42;
    int ID_GET_BANK_DETAIL = 43;
    int ID_WITHDRAW_REQUEST = 44;
    int ID_NOTIFICATION = 45;
    int ID_SOCIAL_LOGIN = 46;
    int ID_LIVE_SCORE_BOARD = 47;
    int ID_REFER_CODE = 48;
    int ID_PLAYER_DETAIL = 49;
    int ID_PROMO_CODE = 50;
    int ID_UPDATE_NOTI_STATUS = 51;
    int ID_SCORE_BOARD = 52;
    int ID_LIVE_DATA = 53;
    int ID_APP_SETTINGS = 54;
    int ID_PLAYER_POINTS_DETAILS = 55;
    int ID_CHECK_IFSC = 56;
    int ID_DELETE_ALL = 57;
    int ID_LEADERBOARD_COUNT = 58;
    int ID_PRIZE_POOL_BREAKUP = 59;
    int ID_CREATE_PRIVATE_CONTEST = 60;
    int ID_CHECK_INVITE_CODE = 61;
    String MOBILE_CODE = "+91";
    /**
     * Form field names as posted; a constant's name and its value can differ, as GAME_TYPE_ID
     * sends its value under the field seriesid in getPlayerDetail.
     */
    String USERID = "userid";
    String VERIFICATION = "newreg";
    String GAME_TYPE_ID = "seriesid";
    String GAME_ID = "gameid";
    String MATCH_ID = "matchid";
    String TEAMID = "teamid";
    String PLAYER_ID = "pid";
    String MATCH_TYPE_ID = "matchtype";
    String POOL_CONTEST_ID = "poolcontestid";
    String IS_EDIT = "EDIT";
    String FIXTURES = "fixtures";
    String LIVE = "live";
    String RESULTS = "results";
    String NEG_BTN = "neg_btn";
    String POS_BTN = "pos_btn";
    String MATCHLIST = "matchList";
    String PRE_JOIN = "prejoin";
    String JOIN = "join";
    int MIN_AMOUNT = 200;
    int MAX_AMOUNT = 10000;
    String DEVICE_TYPE = "android";
    String NOT_BACK_BTN = "notification_back";
    String FORGOT_PASSWORD = "forget";
    /**
     * Field name for the atype parameter posted by the match-list, my-matches, app-settings and
     * delete-all-notification requests.
     */
    String ATYPE = "atype";

}
