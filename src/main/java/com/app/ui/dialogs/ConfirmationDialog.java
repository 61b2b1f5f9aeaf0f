/*
 * Shows a yes/no prompt whose message and two button labels come from the fragment's argument
 * Bundle, with fallback text when a key is absent. getInstance attaches the Bundle and setupDialog
 * styles the window. initializeComponent then binds the three TextViews once the layout view
 * exists. Taps on either button reach onClick, which turns the tapped view into a DialogInterface
 * button constant for the caller's listener or, with no listener set, simply closes the dialog.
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

public class ConfirmationDialog extends AppBaseDialogFragment {
    public static ConfirmationDialog getInstance(Bundle args) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(args);
        return dialog;
    }
    /**
     * Optional and set by the caller before the user taps. While it is set, onClick never calls
     * dismiss, so the listener has to close the dialog itself.
     */
    DialogInterface.OnClickListener onClickListener;
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    TextView tv_message, tv_ok, tv_cancel;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog to 0.8 on the 0 to 1 dim scale, while width and height
        // follow the layout's content.
        param.dimAmount = .8f;
        param.gravity = Gravity.CENTER;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private String getMessage() {
        String temp = null;
        if (getArguments() != null)
            temp = getArguments().getString("message");
        // Bundle.getString gives null for a missing key, so the message falls back to an empty
        // string; a null Bundle takes the same path.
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
        // Reads through getView(), so this must run only after the layout view has been created.
        tv_message = getView().findViewById(R.id.tv_message);
        tv_message.setText(getMessage());

        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setText(getNegativeBtnText());
        tv_cancel.setOnClickListener(this);

        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setText(getPositiveBtnText());
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_ok maps to BUTTON_POSITIVE, and any other tapped view, here tv_cancel, is
        // reported as BUTTON_NEGATIVE.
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
