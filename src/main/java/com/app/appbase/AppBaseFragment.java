package com.app.appbase;

import com.base.BaseFragment;

/**
 * Base of the screens' fragments; messages and the web helper come from the host activity.
 */
public abstract class AppBaseFragment extends BaseFragment {

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public AppBaseActivity getAppBaseActivity() {
        return (AppBaseActivity) getActivity();
    }

    public void showErrorMsg(String msg) {
        getAppBaseActivity().showErrorMsg(msg);
    }
}
