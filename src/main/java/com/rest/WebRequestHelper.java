/*
 * Builds and sends the app's REST calls through the WebRequest wrapper. Each request method
 * creates a WebRequest from a request id in WebRequestConstants, a URL from WebServices and an
 * HTTP verb, then fills it with a request model, form params or String.format arguments for the
 * URL, sometimes adds an extra, and calls send with the stored Context and the caller's listener.
 * Results come back through that listener; the methods that return the WebRequest return it after
 * send. Several methods reuse one URL under different ids, and a few reuse one id with a different
 * URL or body, so the id and URL together tell them apart.
 */
package com.rest;

import android.content.Context;

import com.app.model.InviteCodeRequestModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.webrequestmodel.BankRequestModel;
import com.app.model.webrequestmodel.ContestDetailRequestModel;
import com.app.model.webrequestmodel.CreateTeamRequestModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webrequestmodel.ForgotPasswordVerifyRequestModel;
import com.app.model.webrequestmodel.JoinContestRequestModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.NotiStatusRequestModel;
import com.app.model.webrequestmodel.PrizePoolRequestModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webrequestmodel.ResendOtpRequestModel;
import com.app.model.webrequestmodel.SocialRequestModel;
import com.app.model.webrequestmodel.SwitchTeamRequestModel;
import com.app.model.webrequestmodel.TransactionRequestModel;
import com.app.model.webrequestmodel.UpdatePasswordRequestModel;
import com.app.model.webrequestmodel.UpdatePenCardRequestModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webrequestmodel.VerifyOtpRequestModel;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

public class WebRequestHelper implements WebRequestConstants {

    private static final String TAG = WebRequestHelper.class.getSimpleName();

    /**
     * The only state the helper keeps; it is passed to every send call, so one instance can serve
     * any number of requests.
     */
    private Context context;

    /**
     * Stores the Context as given, with no check.
     */
    public WebRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns false for null or for text that is empty after trim; for example "  " trims to ""
     * and fails, while " a " passes.
     */
    public boolean isValidString(final String stringToValidate) {
        if (stringToValidate != null && !stringToValidate.trim().isEmpty())
            return true;
        return false;
    }

    /**
     * The login model is used twice: once as the request body through setRequestModel, and once as
     * an extra under DATA, so the same object goes with the request alongside its body.
     */
    public void userLogin(LoginRequestModel loginRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_USER_LOGIN, WebServices.UserLoginUrl(), "POST");
        webRequest.setRequestModel(loginRequestModel);
        webRequest.addExtra(DATA, loginRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Unlike most calls that attach their model, this one uses the REGISTER_MODEL key instead of
     * DATA for the extra.
     */
    public void userRegister(RegisterRequestModel registerRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_REGISTER, WebServices.UserRegisterUrl(), "POST");
        webRequest.setRequestModel(registerRequestModel);
        webRequest.addExtra(REGISTER_MODEL, registerRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body only, with no extra, so nothing but the model is sent with this request.
     */
    public void userVerifyOtp(VerifyOtpRequestModel verifyOtpRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_VERIFY_OTP, WebServices.userVerifyOtp(), "POST");
        webRequest.setRequestModel(verifyOtpRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Same shape as userVerifyOtp, but tagged ID_RESEND_OTP and sent to the resend URL.
     */
    public void userResendOtp(ResendOtpRequestModel resendOtpRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_RESEND_OTP, WebServices.UserResendOtpUrl(), "POST");
        webRequest.setRequestModel(resendOtpRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * The model's username field is copied into the MOBILENO extra; a null model throws
     * NullPointerException at that field read, before send runs.
     */
    public void userForgotPassword(ForgotPasswordRequestModel forgotPasswordRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_FORGOT_PASSWORD, WebServices.UserForgotPasswordUrl(), "POST");
        webRequest.setRequestModel(forgotPasswordRequestModel);
        webRequest.addExtra(MOBILENO, forgotPasswordRequestModel.username);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Uses the same ID_FORGOT_PASSWORD id and MOBILENO extra as userForgotPassword; only the URL
     * differs, so anything keyed on the id alone treats both responses the same way.
     */
    public void userResendForgotPasswordOtp(ForgotPasswordRequestModel forgotPasswordRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_FORGOT_PASSWORD, WebServices.UserResendForgotPasswordOtpUrl(), "POST");
        webRequest.setRequestModel(forgotPasswordRequestModel);
        webRequest.addExtra(MOBILENO, forgotPasswordRequestModel.username);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * The model's password field is also kept as the PASSWORD extra next to the body.
     */
    public void userForgotPasswordVerify(ForgotPasswordVerifyRequestModel forgotPasswordVerifyRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_FORGOT_PASSWORD_VERIFY, WebServices.UserForgotPasswordVerifyUrl(), "POST");
        webRequest.setRequestModel(forgotPasswordVerifyRequestModel);
        webRequest.addExtra(PASSWORD, forgotPasswordVerifyRequestModel.password);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body only, tagged ID_UPDATE_PASSWORD.
     */
    public void userUpdatePassword(UpdatePasswordRequestModel updatePasswordRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_UPDATE_PASSWORD, WebServices.UserChangePasswordUrl(), "POST");
        webRequest.setRequestModel(updatePasswordRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Plain GET with no params, body or extras.
     */
    public void getCountry(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_COUNTRY, WebServices.GetCountryUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Plain GET, tagged ID_GET_STATE.
     */
    public void getStatusUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_STATE, WebServices.GetStatusUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Plain GET with no params.
     */
    public void getSliderImages(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_SLIDER_IMAGES, WebServices.GetSliderImagesUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Plain GET with no params.
     */
    public void getGameType(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GAME_TYPE, WebServices.GetGameTypeUrl(), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts two form fields, gameid and atype, and no model; getResultsMatches hits the same URL
     * and id with a model body instead.
     */
    public void getListMatchFront(String gameType, String atype, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_MATCH_FRONT, WebServices.GetListMatchFrontUrl(), "POST");
        webRequest.addParam(GAME_ID, gameType);
        webRequest.addParam(ATYPE, atype);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Only the match's id is sent; a null matchModel throws NullPointerException before send.
     */
    public void getMatchContestListFront(MatchModel matchModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_MATCH_CONTEST_FRONT, WebServices.GetMatchContestListFrontUrl(), "POST");
        webRequest.addParam(MATCH_ID, matchModel.getMatchid());
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * The game type value goes under the gameid field, the same field getListMatchFront fills.
     */
    public void getPlayerType(String gameType, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_PLAYER_TYPE, WebServices.GetPlayerTypeUrl(), "POST");
        webRequest.addParam(GAME_ID, gameType);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Takes the match id as a raw string, unlike the methods that read it from a MatchModel.
     */
    public void getPlayersList(String matchId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_PLAYERS, WebServices.GetPlayersUrl(), "POST");
        webRequest.addParam(MATCH_ID, matchId);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts matchid and poolcontestid together; both come from the caller and are not checked.
     */
    public void getJoinedTeam(MatchModel matchModel, String poolContestId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_JOINED_TEAM, WebServices.GetJoinedTeamUrl(), "POST");
        webRequest.addParam(MATCH_ID, matchModel.getMatchid());
        webRequest.addParam(POOL_CONTEST_ID, poolContestId);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts only matchid, read from the model.
     */
    public void getAllTeam(MatchModel matchModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_ALL_TEAM, WebServices.GetAllTeamUrl(), "POST");
        webRequest.addParam(MATCH_ID, matchModel.getMatchid());
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * The team id is turned into text with String.valueOf for the teamid field, and the whole
     * TeamModel rides along as the DATA extra.
     */
    public void getTeamPlayers(TeamModel teamModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_TEAM_PLAYERS, WebServices.GetTeamPlayersUrl(), "POST");
        webRequest.addParam(TEAMID, String.valueOf(teamModel.getId()));
        webRequest.addExtra(DATA, teamModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Same URL, teamid field and DATA extra as getTeamPlayers; only the id ID_EDIT_PLAYERS
     * differs, so it alone marks the edit flow.
     */
    public void editPlayers(TeamModel teamModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_EDIT_PLAYERS, WebServices.GetTeamPlayersUrl(), "POST");
        webRequest.addParam(TEAMID, String.valueOf(teamModel.getId()));
        webRequest.addExtra(DATA, teamModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Again the team-players URL and fields, tagged ID_CLONE_TEAM as the third flow over that one
     * endpoint.
     */
    public void cloneTeam(TeamModel teamModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_CLONE_TEAM, WebServices.GetTeamPlayersUrl(), "POST");
        webRequest.addParam(TEAMID, String.valueOf(teamModel.getId()));
        webRequest.addExtra(DATA, teamModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body only, sent to the create URL with ID_CREATE_TEAM.
     */
    public void createTeam(CreateTeamRequestModel createTeamRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_CREATE_TEAM, WebServices.CreateTeamUrl(), "POST");
        webRequest.setRequestModel(createTeamRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Takes the same model type as createTeam but goes to the update URL tagged ID_UPDATE_PLAYERS.
     */
    public void updateTeam(CreateTeamRequestModel updateTeamRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_UPDATE_PLAYERS, WebServices.UpdateTeamUrl(), "POST");
        webRequest.setRequestModel(updateTeamRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * Body only, tagged ID_CONTEST_DETAIL.
     */
    public void getContestDetail(ContestDetailRequestModel contestDetailRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_CONTEST_DETAIL, WebServices.ContestDetailUrl(), "POST");
        webRequest.setRequestModel(contestDetailRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Same model type as getContestDetail, sent to a different URL under
     * ID_GET_JOINED_CONTENTS_TEAM_ALL.
     */
    public void getContestJoinedTeamsAll(ContestDetailRequestModel contestDetailRequestModel, WebServiceResponseListener webServiceResponseListener) {

        WebRequest webRequest = new WebRequest(ID_GET_JOINED_CONTENTS_TEAM_ALL, WebServices.GetContestJoinedTeamsAll(), "POST");
        webRequest.setRequestModel(contestDetailRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * The type argument is posted under atype; getMyMatchesResult reuses this URL and id with a
     * model body.
     */
    public void getMyMatches(String gameId, String type, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_MY_MATCHES, WebServices.GetMyMatchesUrl(), "POST");
        webRequest.addParam(GAME_ID, gameId);
        webRequest.addParam(ATYPE, type);
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * Body only, tagged ID_UPDATE_PROFILE.
     */
    public void updateProfile(UpdateProfileRequestModel updateProfileRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_UPDATE_PROFILE, WebServices.UpdateUserProfileUrl(), "POST");
        webRequest.setRequestModel(updateProfileRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body only, tagged ID_UPDATE_PEN_CARD.
     */
    public void updatePanCard(UpdatePenCardRequestModel updatePenCardRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_UPDATE_PEN_CARD, WebServices.UpdatePenCardUrl(), "POST");
        webRequest.setRequestModel(updatePenCardRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts one fixed DATA field and takes nothing from the caller but the listener.
     */
    public void getPanCard(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_PEN_CARD, WebServices.GetPenCardUrl(), "POST");
        webRequest.addParam(DATA, "123456789");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Same fixed DATA field as getPanCard, sent to the balance URL under ID_GET_USER_BALANCE.
     */
    public void getWalletDetailUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_USER_BALANCE, WebServices.GetUserBalanceUrl(), "POST");
        webRequest.addParam(DATA, "123456789");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts only matchid, read from the model.
     */
    public void getJoinedContests(MatchModel matchModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_JOINED_CONTEST, WebServices.GetJoinedContestUrl(), "POST");
        webRequest.addParam(MATCH_ID, matchModel.getMatchid());
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * String.format puts path into the CMS URL template; for a template with one %s and path
     * "terms", the result holds "terms" there, and a % inside path is copied as-is rather than
     * read as a format code.
     */
    public void getCmsPages(String path, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_CMS_PAGES, String.format(WebServices.GetCmsPagesUrl(), path), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body only, tagged ID_SWITCH_TEAM.
     */
    public void switchTeam(SwitchTeamRequestModel switchTeamRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_SWITCH_TEAM, WebServices.SwitchTeamUrl(), "POST");
        webRequest.setRequestModel(switchTeamRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Shares the join URL with joinContest; it differs by the ID_PRE_JOIN_CONTEST id and by also
     * keeping the model as the DATA extra.
     */
    public void preJoinContest(JoinContestRequestModel joinContestRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_PRE_JOIN_CONTEST, WebServices.GetJoinContestUrl(), "POST");
        webRequest.setRequestModel(joinContestRequestModel);
        webRequest.addExtra(DATA, joinContestRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }


    /**
     * Same URL and model as preJoinContest, with no extra and the ID_JOIN_CONTEST id.
     */
    public void joinContest(JoinContestRequestModel joinContestRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_JOIN_CONTEST, WebServices.GetJoinContestUrl(), "POST");
        webRequest.setRequestModel(joinContestRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * The match id is put into the URL by String.format and the call is a GET, so nothing goes in
     * a body.
     */
    public void getLiveScore(String matchId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_LIVE_SCORE, String.format(WebServices.LiveScoreUrl(), matchId), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Like getLiveScore, but reads the match id from the model for the URL.
     */
    public void getFantasyScore(MatchModel matchModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_FANTASY_SCORE, String.format(WebServices.FantasyScoreUrl(), matchModel.getMatchid()), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts one fixed key-value pair and no caller data.
     */
    public void sendVerifyEmail(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_SEND_VERIFY_EMAIL, WebServices.SendVerifyEmailUrl(), "POST");
        webRequest.addParam("123", "123");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts the same fixed pair as sendVerifyEmail, to the profile URL.
     */
    public void getProfileDetail(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_USER_PROFILE, WebServices.GetProfileDetailUrl(), "POST");
        webRequest.addParam("123", "123");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body only, tagged ID_BANK_UPDATE.
     */
    public void updateBankDetail(BankRequestModel bankRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_BANK_UPDATE, WebServices.UpdateBankDetailsUrl(), "POST");
        webRequest.setRequestModel(bankRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts the same fixed pair, to the bank-details URL.
     */
    public void getBankDetail(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_GET_BANK_DETAIL, WebServices.GetBankDetailsUrl(), "POST");
        webRequest.addParam("123", "123");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * The amount string is posted under amount as given, with no parsing here.
     */
    public void withdrawRequest(String amount, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_WITHDRAW_REQUEST, WebServices.WithdrawRequestUrl(), "POST");
        webRequest.addParam("amount", amount);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body plus the same model as the DATA extra, the pattern userLogin also follows.
     */
    public void sociallogin(SocialRequestModel socialRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_SOCIAL_LOGIN, WebServices.GetSocialloginUrl(), "POST");
        webRequest.setRequestModel(socialRequestModel);
        webRequest.addExtra(DATA, socialRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Returns the request after send, the same object that was sent, so the caller keeps a handle
     * to it.
     */
    public WebRequest getLiveScoreAll(String matchId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_LIVE_SCORE_BOARD, String.format(WebServices.GetLiveScoreBoardUrl(), matchId), "GET");
        webRequest.send(context, webServiceResponseListener);
        return webRequest;
    }

    /**
     * Posts a single search field and returns the sent request.
     */
    public WebRequest getReferCodeUrl(WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_REFER_CODE, WebServices.GetReferCodeUrl(), "POST");
        webRequest.addParam("search", "");
        webRequest.send(context, webServiceResponseListener);
        return webRequest;
    }

    /**
     * Body only; returns the sent request like the other WebRequest-returning methods.
     */
    public WebRequest walletRecharge(DepositAmountRequestModel addMoneyRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_ADD_BALANCE, WebServices.WalletAddBalanceUrl(), "POST");
        webRequest.setRequestModel(addMoneyRequestModel);
        webRequest.send(context, webServiceResponseListener);
        return webRequest;
    }

    /**
     * Posts amount and pcode, keeps the promo code as the DATA extra too, and returns the sent
     * request.
     */
    public WebRequest getPromoCodeUrl(String amount, String promoCode, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_PROMO_CODE, WebServices.GetPromoCodeUrl(), "POST");
        webRequest.addParam("amount", amount);
        webRequest.addParam("pcode", promoCode);
        webRequest.addExtra(DATA, promoCode);
        webRequest.send(context, webServiceResponseListener);
        return webRequest;
    }

    /**
     * String.format fills the score-board template with the match id first and gameId second; with
     * two %s placeholders, match id 101 and game id 1 give .../101/1 in that order.
     */
    public WebRequest getScoreBoardUrl(MatchModel matchModel, String gameId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_SCORE_BOARD, String.format(WebServices.ScoreBoardUrl(), matchModel.getMatchid(), gameId), "GET");
        webRequest.send(context, webServiceResponseListener);
        return webRequest;
    }


    /**
     * Body plus the same model as the DATA extra.
     */
    public void updateNotiStatus(NotiStatusRequestModel notiStatusRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_UPDATE_NOTI_STATUS, WebServices.GetNotificationUpdateUrl(), "POST");
        webRequest.setRequestModel(notiStatusRequestModel);
        webRequest.addExtra(DATA, notiStatusRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * String.format fills the template with matchId, then seriesId; the call is a GET.
     */
    public void getLiveData(String matchId, String seriesId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_LIVE_DATA, String.format(WebServices.GetLiveDataUrl(), matchId, seriesId), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * url is put into the player-details URL template, while pid, seriesid and matchtype are
     * posted as form fields; a null playerModel throws NullPointerException before send.
     */
    public void getPlayerDetail(String url, String seriesId, PlayerModel playerModel, String matchType, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_PLAYER_DETAIL, String.format(WebServices.GetPlayerDetailsUrl(), url), "POST");
        webRequest.addParam(PLAYER_ID, playerModel.getPid());
        webRequest.addParam(GAME_TYPE_ID, seriesId);
        webRequest.addParam(MATCH_TYPE_ID, matchType);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts the device token under devicetoken next to atype.
     */
    public void getAppSettings(String token, String aType, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_APP_SETTINGS, WebServices.GetAppSettingsUrl(), "POST");
        webRequest.addParam("devicetoken", token);
        webRequest.addParam(ATYPE, aType);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * GET with matchId, then seriesId, filled into the URL template.
     */
    public void getPlayerPointsDetail(String matchId, String seriesId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_PLAYER_POINTS_DETAILS, String.format(WebServices.GetPlayerPointsDetailsUrl(), matchId, seriesId), "GET");
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Same URL and ID_MATCH_FRONT id as getListMatchFront, but sends a model body instead of form
     * fields, so responses from both come back under one id.
     */
    public void getResultsMatches(TransactionRequestModel transactionRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_MATCH_FRONT, WebServices.GetListMatchFrontUrl(), "POST");
        webRequest.setRequestModel(transactionRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Same URL and ID_MY_MATCHES id as getMyMatches, with a model body and the model as the DATA
     * extra.
     */
    public void getMyMatchesResult(TransactionRequestModel transactionRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_MY_MATCHES, WebServices.GetMyMatchesUrl(), "POST");
        webRequest.setRequestModel(transactionRequestModel);
        webRequest.addExtra(DATA, transactionRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body plus the DATA extra, tagged ID_MY_TRANSACTION.
     */
    public void getTransactions(TransactionRequestModel transactionRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_MY_TRANSACTION, WebServices.GetTransactionUrl(), "POST");
        webRequest.setRequestModel(transactionRequestModel);
        webRequest.addExtra(DATA, transactionRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Same model type and pattern as getTransactions, sent to the notification URL under
     * ID_NOTIFICATION.
     */
    public void getNotification(TransactionRequestModel transactionRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_NOTIFICATION, WebServices.GetNotificationUrl(), "POST");
        webRequest.setRequestModel(transactionRequestModel);
        webRequest.addExtra(DATA, transactionRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts the code under ifsccode as given.
     */
    public void checkIfscCode(String ifsc, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_CHECK_IFSC, WebServices.CheckIFSC(), "POST");
        webRequest.addParam("ifsccode", ifsc);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Same template, id and argument order as getScoreBoardUrl, but takes the match id as a string
     * instead of from a MatchModel.
     */
    public WebRequest getFullScoreBoardUrl(String matchId, String gameId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_SCORE_BOARD, String.format(WebServices.ScoreBoardUrl(), matchId, gameId), "GET");
        webRequest.send(context, webServiceResponseListener);
        return webRequest;
    }

    /**
     * Shares the notification-update URL with updateNotiStatus; it sends only the atype field and
     * is tagged ID_DELETE_ALL.
     */
    public void deleteAllNotification(String type, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_DELETE_ALL, WebServices.GetNotificationUpdateUrl(), "POST");
        webRequest.addParam(ATYPE, type);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Posts matchid and poolcontestid, the same pair getJoinedTeam sends.
     */
    public void getLeaderboardCount(String matchId, String poolContestId, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_LEADERBOARD_COUNT, WebServices.GetLeaderBoardCountUrl(), "POST");
        webRequest.addParam(MATCH_ID, matchId);
        webRequest.addParam(POOL_CONTEST_ID, poolContestId);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body plus the model as the DATA extra.
     */
    public void getPrizePoolBreakUp(PrizePoolRequestModel prizePoolRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_PRIZE_POOL_BREAKUP, WebServices.PrivateContestBreakUptUrl(), "POST");
        webRequest.setRequestModel(prizePoolRequestModel);
        webRequest.addExtra(DATA, prizePoolRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Uses the same model type as joinContest, sent to the private-contest URL with the model also
     * as the DATA extra.
     */
    public void createPrivateContest(JoinContestRequestModel joinContestRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_CREATE_PRIVATE_CONTEST, WebServices.CreatePrivateContestUrl(), "POST");
        webRequest.setRequestModel(joinContestRequestModel);
        webRequest.addExtra(DATA, joinContestRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

    /**
     * Body plus the model as the DATA extra, tagged ID_CHECK_INVITE_CODE.
     */
    public void checkInviteCode(InviteCodeRequestModel inviteCodeRequestModel, WebServiceResponseListener webServiceResponseListener) {
        WebRequest webRequest = new WebRequest(ID_CHECK_INVITE_CODE, WebServices.CheckInviteCode(), "POST");
        webRequest.setRequestModel(inviteCodeRequestModel);
        webRequest.addExtra(DATA, inviteCodeRequestModel);
        webRequest.send(context, webServiceResponseListener);
    }

}
