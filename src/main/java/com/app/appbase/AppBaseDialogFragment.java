package com.app.appbase;

import com.base.BaseFragment;

/**
 * Base of the app's dialogs: a BaseFragment shown with show(), whose messages go through the host
 * activity.
 */
public abstract class AppBaseDialogFragment extends BaseFragment {

    public void showErrorMsg(String msg) {
        ((AppBaseActivity) getActivity()).showErrorMsg(msg);
    }
}
