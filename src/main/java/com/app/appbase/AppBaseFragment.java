/*
 * Gives fragments the same helpers as screens by forwarding to the host, which must be an
 * AppBaseActivity. Messages, the progress dialog, the keyboard and the web helper all go through
 * getAppBaseActivity. The user and the preferences come from the application instance instead.
 * isFinishing and isValidActivity let a late reply check whether the fragment may still touch its
 * views.
 */
package com.app.appbase;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Base of the screens' fragments; messages and the web helper come from the host activity.
 */
public abstract class AppBaseFragment extends BaseFragment implements WebServiceResponseListener {

    public static final String currency_symbol = AppBaseActivity.currency_symbol;

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public AppBaseActivity getAppBaseActivity() {
        // Fails for a host that is not an AppBaseActivity, and gives null once the fragment is
        // detached, so the forwarding methods below need an attached fragment.
        return (AppBaseActivity) getActivity();
    }

    public WebRequestHelper getWebRequestHelper() {
        // This is the host's lazily built helper, so every fragment of one screen shares it.
        return getAppBaseActivity().getWebRequestHelper();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
    }

    /**
     * Called by the pager when this page becomes the shown one.
     */
    public void onPageSelected() {
    }

    /**
     * True once the fragment has left its activity or the activity is closing, so a late reply
     * must not touch its views.
     */
    public boolean isFinishing() {
        // Also true when only the view is gone, e.g. after onDestroyView on a fragment kept in the
        // back stack; isValidActivity checks the activity alone.
        return getActivity() == null || getActivity().isFinishing() || getView() == null;
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        // Uses the activity as context, so it needs an attached fragment; it lays out vertically,
        // the same as getVerticalLinearLayoutManager.
        return new LinearLayoutManager(getActivity());
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    public void showErrorMsg(String msg) {
        getAppBaseActivity().showErrorMsg(msg);
    }

    public void showCustomToast(String msg) {
        getAppBaseActivity().showCustomToast(msg);
    }

    public void displayProgressBar(boolean cancelable) {
        getAppBaseActivity().displayProgressBar(cancelable);
    }

    public void displayProgressBar(boolean cancelable, String message) {
        getAppBaseActivity().displayProgressBar(cancelable, message);
    }

    public void dismissProgressBar() {
        // The only forwarding method that checks for a host, so a reply that arrives after the
        // fragment has left can still call it.
        if (getAppBaseActivity() != null) {
            getAppBaseActivity().dismissProgressBar();
        }
    }

    public UserPrefs getUserPrefs() {
        return MyApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    public void updateUserInPrefs() {
        getUserPrefs().updateLoggedInUser(getUserModel());
    }

    public boolean isValidString(String string) {
        // Goes through the host's helper, so unlike AppBaseModel.isValidString this needs an
        // attached fragment.
        return getWebRequestHelper().isValidString(string);
    }

    /**
     * False once the host activity is gone or closing.
     */
    public boolean isValidActivity() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    public void hideKeyboard() {
        getAppBaseActivity().hideKeyboard();
    }

    public void updateViewVisibility(View view, int visibility) {
        // Both names do the same thing; this one forwards to updateViewVisibitity.
        updateViewVisibitity(view, visibility);
    }
}
