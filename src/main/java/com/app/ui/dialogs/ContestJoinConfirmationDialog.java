/*
 * Shows a confirmation prompt with a main line and a secondary line of text and two labelled
 * buttons, all read from the argument Bundle with fallbacks for missing keys. getInstance stores
 * the Bundle, setupDialog centres a wrap-content window without changing the dim level, and
 * initializeComponent fills the views after the layout exists. Button taps are forwarded to the
 * caller's DialogInterface.OnClickListener as positive or negative, or close the dialog when no
 * listener is set.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.bramero.R;

public class ContestJoinConfirmationDialog extends AppBaseDialogFragment {
    public static ContestJoinConfirmationDialog getInstance(Bundle args) {
        ContestJoinConfirmationDialog dialog = new ContestJoinConfirmationDialog();
        dialog.setArguments(args);
        return dialog;
    }
    DialogInterface.OnClickListener onClickListener;
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * tv_message2 shows the secondary text taken from the "message_sec" key.
     */
    TextView tv_message,tv_message2, tv_ok, tv_cancel;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.gravity = Gravity.CENTER;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private String getMessage() {
        String temp = null;
        if (getArguments() != null)
            temp = getArguments().getString("message");
        // The main line defaults to "Are you sure?", so getInstance(null), which leaves
        // getArguments() null, still shows a usable prompt.
        return temp == null ? "Are you sure?" : temp;
    }
    private String getMessage2() {
        String temp = null;
        if (getArguments() != null)
            temp = getArguments().getString("message_sec");
        // The secondary line defaults to an empty string, so it shows no text unless "message_sec"
        // is supplied.
        return temp == null ? "" : temp;
    }
    private String getPositiveBtnText() {
        String temp = null;
        if (getArguments() != null)
            temp = getArguments().getString("pos_btn");
        return temp == null ? "YES" : temp;
    }
    private String getNegativeBtnText() {
        String temp = null;
        if (getArguments() != null)
            temp = getArguments().getString("neg_btn");
        return temp == null ? "CANCEL" : temp;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Both message views are looked up before either is filled, and getView() must already be
        // non-null here.
        tv_message = getView().findViewById(R.id.tv_message);
        tv_message2 = getView().findViewById(R.id.tv_message2);
        tv_message.setText(getMessage());
        tv_message2.setText(getMessage2());

        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setText(getNegativeBtnText());
        tv_cancel.setOnClickListener(this);

        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setText(getPositiveBtnText());
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the dialog stays open and the listener gets BUTTON_POSITIVE for
        // tv_ok and BUTTON_NEGATIVE for any other view. Without one, any tap just dismisses.
        if (this.onClickListener != null)
            this.onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        else
            dismiss();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_contest_join_confirmation;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }
}
