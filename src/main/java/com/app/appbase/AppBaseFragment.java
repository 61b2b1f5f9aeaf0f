package com.app.appbase;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Base of the screens' fragments; messages and the web helper come from the host activity.
 */
public abstract class AppBaseFragment extends BaseFragment implements WebServiceResponseListener {

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public AppBaseActivity getAppBaseActivity() {
        return (AppBaseActivity) getActivity();
    }

    public WebRequestHelper getWebRequestHelper() {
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
        return getActivity() == null || getActivity().isFinishing() || getView() == null;
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public void showErrorMsg(String msg) {
        getAppBaseActivity().showErrorMsg(msg);
    }
}
