package com.app.appbase;

/**
 * Base of the app's dialogs: a fragment shown with show(), whose messages, progress and web
 * helper go through the host activity.
 */
public abstract class AppBaseDialogFragment extends AppBaseFragment {
}
