/*
 * Stand-in for the native library `rest` behind com.rest.WebServices, which is not part of this
 * repository. Each getter returns the stand-in server's base URL, read from the STUB_SERVER_URL
 * environment variable (default http://127.0.0.1:18080/), followed by the getter's own name; the
 * getters the app passes to String.format get one "/%s" path segment per argument. The stand-in
 * server in stubs/server routes by those names.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring url(JNIEnv *env, const char *name, int args) {
    const char *base = getenv("STUB_SERVER_URL");
    char buf[1024];
    int n = snprintf(buf, sizeof buf, "%s%s", base && *base ? base : "http://127.0.0.1:18080/", name);
    while (args-- > 0 && n < (int) sizeof buf - 4) {
        n += snprintf(buf + n, sizeof buf - n, "/%%s");
    }
    return (*env)->NewStringUTF(env, buf);
}

#define GETTER(name, args) \
    JNIEXPORT jstring JNICALL Java_com_rest_WebServices_##name(JNIEnv *env, jclass cls) { \
        return url(env, #name, args); \
    }

GETTER(WebScoreUrl, 2)
GETTER(WalletAddBalanceUrl, 0)
GETTER(SwitchTeamUrl, 0)
GETTER(GetTeamPlayersUrl, 0)
GETTER(FantasyScoreUrl, 1)
GETTER(SendVerifyEmailUrl, 0)
GETTER(GetPromoCodeUrl, 0)
GETTER(GetMyMatchesUrl, 0)
GETTER(GetReferCodeUrl, 0)
GETTER(GetNotificationUrl, 0)
GETTER(GetNotificationUpdateUrl, 0)
GETTER(GetTransactionUrl, 0)
GETTER(GetJoinedContestUrl, 0)
GETTER(GetUserBalanceUrl, 0)
GETTER(CreatePrivateContestUrl, 0)
GETTER(GetAppSettingsUrl, 0)
GETTER(GetStatusUrl, 0)
GETTER(GetLiveScoreBoardUrl, 1)
GETTER(GetSocialloginUrl, 0)
GETTER(GetDomain, 0)
GETTER(UserLoginUrl, 0)
GETTER(UserRegisterUrl, 0)
GETTER(userVerifyOtp, 0)
GETTER(UserChangePasswordUrl, 0)
GETTER(UserForgotPasswordUrl, 0)
GETTER(UserForgotPasswordVerifyUrl, 0)
GETTER(UserResendForgotPasswordOtpUrl, 0)
GETTER(GetProfileDetailUrl, 0)
GETTER(GetCountryUrl, 0)
GETTER(GetMatchContestListFrontUrl, 0)
GETTER(GetListMatchFrontUrl, 0)
GETTER(WithdrawRequestUrl, 0)
GETTER(UserResendOtpUrl, 0)
GETTER(UpdateUserProfileUrl, 0)
GETTER(UpdateBankDetailsUrl, 0)
GETTER(UpdatePenCardUrl, 0)
GETTER(GetPenCardUrl, 0)
GETTER(GetBankDetailsUrl, 0)
GETTER(FaqUrl, 1)
GETTER(CheckInviteCode, 0)
GETTER(CreateTeamUrl, 0)
GETTER(UpdateTeamUrl, 0)
GETTER(GetContestJoinedTeamsAll, 0)
GETTER(GetPlayersUrl, 0)
GETTER(GetPlayerDetailsUrl, 1)
GETTER(GetAllTeamUrl, 0)
GETTER(PrivateContestBreakUptUrl, 0)
GETTER(GetCmsPagesUrl, 1)
GETTER(GetLiveDataUrl, 2)
GETTER(GetPlayerPointsDetailsUrl, 2)
GETTER(GetLeaderBoardCountUrl, 0)
GETTER(LiveScoreUrl, 1)
GETTER(ScoreBoardUrl, 2)
GETTER(GetPlayerTypeUrl, 0)
GETTER(CheckIFSC, 0)
GETTER(GetGameTypeUrl, 0)
GETTER(GetJoinContestUrl, 0)
GETTER(GetJoinedTeamUrl, 0)
GETTER(GetSliderImagesUrl, 0)
GETTER(ContestDetailUrl, 0)
