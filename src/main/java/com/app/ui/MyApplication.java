/*
 * Process-wide Android Application that keeps app state shared across screens: the selected game
 * type, match and prize pool request, the game type list and the player types. During onCreate,
 * setupTimer builds a one-second Handler tick that, once startTimer is called, raises serverdate
 * by one and notifies MatchTimerListeners under a shared lock. onCreate also creates the Facebook
 * and Google login handlers. Any web response with code 401 clears the stored user and restarts
 * the task at LoginActivity. startTimer and stopTimer rely on onCreate having built the handler
 * first.
 */
package com.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.app.appbase.AppBaseApplication;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.GameTypeModel;
import com.app.model.MatchModel;
import com.app.model.webrequestmodel.PrizePoolRequestModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.ui.login.LoginActivity;
import com.app.ui.splash.SplashActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.smsreceiver.AppSignatureHashHelper;
import com.sociallogin.FacebookLoginHandler;
import com.sociallogin.GplusLoginHandler;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends AppBaseApplication {
    /**
     * Held during each tick while serverdate is raised and listeners run. getLock exposes it so
     * other code can synchronize with the tick.
     */
    private final Object lock = new Object();
    /**
     * Null means no selection, and getGemeType then falls back to id "1".
     */
    private GameTypeModel gemeType;
    private MatchModel selectedMatch;
    private PrizePoolRequestModel prizePoolRequestModel;
    private List<GameTypeModel> gameTypeModels = new ArrayList<>();
    private PlayerTypeResponseModel.DataBean playerTypeModels;

    public void setPlayerTypeModels(PlayerTypeResponseModel.DataBean playerTypeModels) {
        this.playerTypeModels = playerTypeModels;
    }

    public PlayerTypeResponseModel.DataBean getPlayerTypeModels() {
        return playerTypeModels;
    }

    public String getGemeType() {
        return gemeType != null ? gemeType.getId() : "1";
    }

    /**
     * The selected game type's name in lower case ("cricket", "football", "kabaddi"); cricket when
     * none is selected.
     */
    public String getSelectedSport() {
        // With no type selected, the lookup uses id "1". The result is that entry's lowercased
        // name if the list has one, and the literal "cricket" only when no entry's id matches. An
        // empty list therefore always gives "cricket".
        for (GameTypeModel gameType : gameTypeModels) {
            if (gameType.getId().equals(getGemeType())) {
                return gameType.getGname().toLowerCase();
            }
        }
        return "cricket";
    }

    public void setGemeType(GameTypeModel gemeType) {
        this.gemeType = gemeType;
    }

    private Handler handler;
    private Runnable runnable;
    /**
     * Raised by 1 on each tick while the timer runs, so it equals the value passed to
     * setServerdate plus the number of ticks since then.
     */
    private long serverdate;

    /**
     * add and remove check contains first, so each listener is held at most once.
     */
    private List<MatchTimerListener> matchTimerListeners = new ArrayList<>();

    public long getServerdate() {
        return serverdate;
    }

    public void setServerdate(long serverdate) {
        this.serverdate = serverdate;
    }

    /**
     * When no match is set, this launches SplashActivity with a cleared task and still returns
     * null, so callers must handle null.
     */
    public MatchModel getSelectedMatch() {
        if (selectedMatch != null) {
            return selectedMatch;
        } else {
            moveToSplashActivity(null);
        }
        return null;
    }

    public void setSelectedMatch(MatchModel selectedMatch) {
        this.selectedMatch = selectedMatch;
    }

    public PrizePoolRequestModel getPrizePoolRequestModel() {
        return prizePoolRequestModel;
    }

    public void setPrizePoolRequestModel(PrizePoolRequestModel prizePoolRequestModel) {
        this.prizePoolRequestModel = prizePoolRequestModel;
    }

    FacebookLoginHandler facebookLoginHandler;
    GplusLoginHandler gplusLoginHandler;

    public static MyApplication getInstance() {
        // Casts the inherited instance field, so it is valid only once that field holds this
        // MyApplication.
        return (MyApplication) instance;
    }

    public FacebookLoginHandler getFacebookLoginHandler() {
        return facebookLoginHandler;
    }

    public GplusLoginHandler getGplusLoginHandler() {
        return gplusLoginHandler;
    }

    public void unAuthorizedResponse(AppBaseResponseModel responseModel) {
        // The user is cleared first, so UserPrefs listeners fire before the login screen starts.
        getUserPrefs().clearLoggedInUser();
        moveToLoginActivity(responseModel);
    }

    /**
     * When given a response, it is stored as JSON under the "unAuth" extra; a null response adds
     * no extras. NEW_TASK is needed to start an activity from the application context, and
     * together with CLEAR_TASK it removes the existing back stack.
     */
    public void moveToLoginActivity(AppBaseResponseModel responseModel) {
        Intent iLoginScreen = new Intent(getApplicationContext(), LoginActivity.class);
        if (responseModel != null) {
            Gson gson = new Gson();
            Bundle bundle = new Bundle();
            bundle.putString("unAuth", gson.toJson(responseModel));
            iLoginScreen.putExtras(bundle);
        }
        iLoginScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(iLoginScreen);
    }

    /**
     * Same launch as moveToLoginActivity, with the same "unAuth" extra key, but the target is
     * SplashActivity.
     */
    public void moveToSplashActivity(AppBaseResponseModel responseModel) {
        Intent iSplashScreen = new Intent(getApplicationContext(), SplashActivity.class);
        if (responseModel != null) {
            Gson gson = new Gson();
            Bundle bundle = new Bundle();
            bundle.putString("unAuth", gson.toJson(responseModel));
            iSplashScreen.putExtras(bundle);
        }
        iSplashScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(iSplashScreen);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base handling runs first. After it, a 401 reaches unAuthorizedResponse with null, so
        // the login screen opens with no "unAuth" extra.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            unAuthorizedResponse(null);
        }
    }


    public void showOtp(String otp) {
        // A null, empty or whitespace-only otp shows nothing.
        if (otp != null && otp.trim().length() > 0) {
            Toast.makeText(this, otp, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This only builds the handler and runnable; ticks begin only when startTimer is called.
        setupTimer();
        facebookLoginHandler = new FacebookLoginHandler(this);
        gplusLoginHandler = new GplusLoginHandler(this);
        AppSignatureHashHelper appSignatureHashHelper = new AppSignatureHashHelper(this);
        // printLog writes only in debug builds; the first signature returned is the one logged.
        printLog("SMS Hash Key: ", appSignatureHashHelper.getAppSignatures().get(0));
    }


    public Object getLock() {
        return lock;
    }

    /**
     * Returns the live list rather than a copy. Callers fill it, and getSelectedSport reads it.
     */
    public List<GameTypeModel> getGameTypeModels() {
        return gameTypeModels;
    }

    public void addMatchTimerListener(MatchTimerListener matchTimerListener) {
        if (!matchTimerListeners.contains(matchTimerListener)) {
            matchTimerListeners.add(matchTimerListener);
        }
    }

    public void removeMatchTimerListener(MatchTimerListener matchTimerListener) {
        if (matchTimerListeners.contains(matchTimerListener)) {
            matchTimerListeners.remove(matchTimerListener);
        }
    }

    // Advances the server clock every second and notifies match timer listeners
    private void setupTimer() {
        // Any listeners registered earlier are dropped.
        matchTimerListeners.clear();
        // A Handler made without a Looper binds to the calling thread's looper. Here that is the
        // main thread, because onCreate calls this method.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    serverdate++;
                    // Listener callbacks run while the lock is held. A callback that adds or
                    // removes a listener here would make the for-each throw
                    // ConcurrentModificationException.
                    if (matchTimerListeners != null && matchTimerListeners.size() > 0) {
                        for (MatchTimerListener matchTimerListener : matchTimerListeners) {
                            matchTimerListener.onMatchTimeUpdate();
                        }
                    }
                    // The runnable reposts itself, so ticks continue until stopTimer removes it.
                    // Each delay starts after the callbacks finish, so time spent in them adds to
                    // every interval.
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
    }


    public void startTimer() {
        // Removing any pending run first keeps repeated calls from stacking two tick chains. The
        // first tick comes one second later.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(runnable);
    }

    public void printLog(String tag, String msg) {
        // Logs at error level, only in debug builds, and only when both tag and message are
        // non-null.
        if (isDebugBuild() && tag != null && msg != null) {
            Log.e(tag, msg);
        }
    }

}
