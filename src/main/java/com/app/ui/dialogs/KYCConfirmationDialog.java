/*
 * Shows a single-message prompt in the shared dialog_confirmation layout, with its message and
 * labels read from the argument Bundle and filled with defaults when missing. The cancel view is
 * passed View.GONE through updateViewVisibitity, while the OK view is set up as in the plain
 * confirmation dialog. A tap is forwarded to the caller's DialogInterface.OnClickListener as a
 * positive or negative button, or dismisses the dialog when no listener has been set.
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

public class KYCConfirmationDialog extends AppBaseDialogFragment {
    public static KYCConfirmationDialog getInstance(Bundle args) {
        KYCConfirmationDialog dialog = new KYCConfirmationDialog();
        dialog.setArguments(args);
        return dialog;
    }
    DialogInterface.OnClickListener onClickListener;
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    TextView tv_message, tv_ok, tv_cancel;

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
        // A missing "message" key, or no arguments at all, leaves the message empty rather than
        // null.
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
        tv_message = getView().findViewById(R.id.tv_message);
        tv_message.setText(getMessage());

        tv_cancel = getView().findViewById(R.id.tv_cancel);
        // Runs before the label and click handler are set, and both are still assigned to
        // tv_cancel afterwards, so its text and click behaviour match the other dialogs.
        updateViewVisibitity(tv_cancel, View.GONE);
        tv_cancel.setText(getNegativeBtnText());
        tv_cancel.setOnClickListener(this);

        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setText(getPositiveBtnText());
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // If a listener is present, closing the dialog is left to it; tv_ok maps to
        // BUTTON_POSITIVE and every other view to BUTTON_NEGATIVE.
        if (this.onClickListener != null)
            this.onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        else
            dismiss();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }
}
