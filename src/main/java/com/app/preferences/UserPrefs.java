/*
 * Stores per-user settings and cached data through the inherited BasePrefs helpers. Sound and
 * jackpot flags are booleans. The notification list, the logged-in user and the country and state
 * lists are stored as Gson JSON strings and parsed back on each read. After the write, update and
 * clear methods for settings, notifications and the user call every registered UserPrefsListener
 * synchronously, in registration order, on the calling thread. The country and state updates
 * notify no one. Each reader returns null when isValidString rejects the stored text or the JSON
 * cannot be parsed.
 */
package com.app.preferences;

import android.content.Context;

import com.app.model.CountryModel;
import com.app.model.NotificationModel;
import com.app.model.StateModel;
import com.app.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.preferences.BasePrefs;

import java.util.ArrayList;
import java.util.List;

public class UserPrefs extends BasePrefs {
    /**
     * Name handed out by the getPrefsName override.
     */
    final static String Prefsname = "prefs_user";

    /**
     * A plain ArrayList with no duplicate check, so a listener added twice is called twice. A
     * callback that adds or removes a listener while a trigger loop runs makes the for-each throw
     * ConcurrentModificationException.
     */
    List<UserPrefsListener> userPrefsListenerList = new ArrayList<>();
    /**
     * Keys for each stored value. Renaming one leaves data already saved under the old key
     * unreadable.
     */
    static String KEY_SOUND_SETTING = "sound_setting";
    static String KEY_JACKPOT = "jackpot";
    static String KEY_NOTIFICATION_DATA = "notification_data";
    static String KEY_LOGGEDIN_USER = "logged_in_user";
    static String KEY_COUNTRY_LIST = "countryList";
    static String KEY_STATE_LIST = "stateList";

    /**
     * Kept only so the getContext override can return it to the base class.
     */
    Context context;

    public UserPrefs(Context context) {
        this.context = context;
    }

    public void addListener(UserPrefsListener userPrefsListener) {
        userPrefsListenerList.add(userPrefsListener);
    }

    public void removeListener(UserPrefsListener userPrefsListener) {
        userPrefsListenerList.remove(userPrefsListener);
    }

    public void clearListeners() {
        userPrefsListenerList.clear();
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Listeners are called whatever the write returned, unlike the string-based updates, which
     * notify only on success.
     */
    public void updateSoundSetting(boolean isSoundOn) {
        setBooleanKeyValuePrefs(KEY_SOUND_SETTING, isSoundOn);
        triggerSoundSettingUpdate(isSoundOn);
    }

    public boolean getSoundSetting() {
        return getBooleanKeyValuePrefs(KEY_SOUND_SETTING);
    }

    private void triggerSoundSettingUpdate(boolean isSoundOn) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.soundSettingUpdate(isSoundOn);
        }
    }

    public void updateJackpotSetting(boolean isJackpot) {
        setBooleanKeyValuePrefs(KEY_JACKPOT, isJackpot);
        triggerJackpotSettingUpdate(isJackpot);
    }

    public boolean getJackpotSetting() {
        return getBooleanKeyValuePrefs(KEY_JACKPOT);
    }

    private void triggerJackpotSettingUpdate(boolean isJackpot) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.jackpotSettingUpdate(isJackpot);
        }
    }

    /**
     * A null list is ignored with no write and no callback. An empty list is stored as "[]".
     * Listeners run only if setStringKeyValuePrefs reports success.
     */
    public void updateNotificationList(List<NotificationModel> notificationList) {
        if (notificationList == null) {
            return;
        }

        Gson gson = new Gson();
        String notificationData = gson.toJson(notificationList);
        if (setStringKeyValuePrefs(KEY_NOTIFICATION_DATA, notificationData)) {
            triggerNotificationListUpdate(notificationList);
        }
    }

    public List<NotificationModel> getNotificationList() {
        List<NotificationModel> result = null;
        try {
            String notificationData = getStringKeyValuePrefs(KEY_NOTIFICATION_DATA);
            if (isValidString(notificationData)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<NotificationModel> element type
                // that erasure would otherwise lose, so Gson builds NotificationModel objects.
                result = gson.fromJson(notificationData, new TypeToken<List<NotificationModel>>() {
                }.getType());
            }
        } catch (JsonSyntaxException exception) {
        }
        return result;
    }

    private void triggerNotificationListUpdate(List<NotificationModel> notificationList) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.notificationListUpdate(notificationList);
        }
    }

    public UserModel getLoggedInUser() {
        UserModel result = null;
        try {
            String userData = getStringKeyValuePrefs(KEY_LOGGEDIN_USER);
            if (isValidString(userData)) {
                Gson gson = new Gson();
                // A class literal is enough here because UserModel is not generic.
                result = gson.fromJson(userData, UserModel.class);
            }
        } catch (JsonSyntaxException exception) {
        }
        return result;
    }

    /**
     * Writes the same JSON as updateLoggedInUser. The only difference is that listeners get
     * userLoggedIn, so callers pick the method by the event they mean.
     */
    public void saveLoggedInUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }

        Gson gson = new Gson();
        String userData = gson.toJson(userModel);
        if (setStringKeyValuePrefs(KEY_LOGGEDIN_USER, userData)) {
            triggerUserLoggedIn(userModel);
        }
    }

    private void triggerUserLoggedIn(UserModel loggedInUser) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.userLoggedIn(loggedInUser);
        }
    }

    /**
     * Same write as saveLoggedInUser, but it fires loggedInUserUpdate instead.
     */
    public void updateLoggedInUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }

        Gson gson = new Gson();
        String userData = gson.toJson(userModel);
        if (setStringKeyValuePrefs(KEY_LOGGEDIN_USER, userData)) {
            triggerLoggedInUserUpdate(userModel);
        }
    }

    private void triggerLoggedInUserUpdate(UserModel loggedInUser) {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.loggedInUserUpdate(loggedInUser);
        }
    }

    /**
     * Listeners run before the notification data is blanked, so a loggedInUserClear callback that
     * reads getNotificationList still sees the old list. The country and state lists are left in
     * place.
     */
    public void clearLoggedInUser() {
        if (setStringKeyValuePrefs(KEY_LOGGEDIN_USER, "")) {
            triggerLoggedInUserClear();
        }
        // Runs even when clearing the user failed, and its own result is ignored.
        setStringKeyValuePrefs(KEY_NOTIFICATION_DATA, "");
    }

    private void triggerLoggedInUserClear() {
        for (UserPrefsListener userPrefsListener : userPrefsListenerList) {
            userPrefsListener.loggedInUserClear();
        }
    }


    /**
     * Stores the list without notifying listeners and ignores the write result. A null list leaves
     * the old value untouched.
     */
    public void updateCountryList(List<CountryModel> countryModelList) {
        if (countryModelList == null) {
            return;
        }
        Gson gson = new Gson();
        String countryData = gson.toJson(countryModelList);
        setStringKeyValuePrefs(KEY_COUNTRY_LIST, countryData);
    }

    public List<CountryModel> getCountryList() {
        List<CountryModel> result = null;
        try {
            String countryData = getStringKeyValuePrefs(KEY_COUNTRY_LIST);
            if (isValidString(countryData)) {
                Gson gson = new Gson();
                result = gson.fromJson(countryData, new TypeToken<List<CountryModel>>() {
                }.getType());
            }
        } catch (JsonSyntaxException exception) {
        }
        return result;
    }


    public void updateStateList(List<StateModel> stateModelList) {
        if (stateModelList == null) {
            return;
        }
        Gson gson = new Gson();
        String stateData = gson.toJson(stateModelList);
        setStringKeyValuePrefs(KEY_STATE_LIST, stateData);
    }

    public List<StateModel> getStateList() {
        List<StateModel> result = null;
        try {
            String stateData = getStringKeyValuePrefs(KEY_STATE_LIST);
            if (isValidString(stateData)) {
                Gson gson = new Gson();
                result = gson.fromJson(stateData, new TypeToken<List<StateModel>>() {
                }.getType());
            }
        } catch (JsonSyntaxException exception) {
        }
        return result;
    }

    @Override
    public String getPrefsName() {
        return Prefsname;
    }


    /**
     * Every method must be implemented. Calls arrive synchronously, on the thread that made the
     * write.
     */
    public interface UserPrefsListener {
        void soundSettingUpdate(boolean isSoundOn);

        void jackpotSettingUpdate(boolean isJackpot);

        void notificationListUpdate(List<NotificationModel> notificationList);

        void userLoggedIn(UserModel loggedInUser);

        void loggedInUserUpdate(UserModel loggedInUser);

        void loggedInUserClear();
    }
}
