/*
 * Collects a mobile number in an EditText and hands it to a caller-supplied callback when the OK
 * view is tapped. initializeComponent binds only the input field and tv_ok. onClick first runs the
 * host activity's validator on the field and then passes the trimmed text on. Invalid input stops
 * the flow inside onClick, and with no callback set a valid entry simply dismisses the dialog.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.bramero.R;

public class PhoneNumberDialog extends AppBaseDialogFragment {
    /**
     * Like DialogInterface.OnClickListener, but it also carries the entered number so the caller
     * does not need to read the view.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, String phoneNumber);
    }

    public static PhoneNumberDialog getInstance(Bundle args) {
        PhoneNumberDialog dialog = new PhoneNumberDialog();
        dialog.setArguments(args);
        return dialog;
    }

    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    TextView tv_ok;
    EditText et_mobile_number;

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
        // Only tv_ok gets this fragment as its click handler, so onClick is reached through that
        // view alone in this class.
        et_mobile_number = getView().findViewById(R.id.et_mobile_number);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast requires the host activity to be an AppBaseActivity, or it throws
        // ClassCastException. When validation fails, nothing further happens and the dialog stays
        // open.
        boolean isValid = ((AppBaseActivity) getActivity()).getValidate().validMobileNumber(et_mobile_number);
        if (isValid) {
            // Trimming removes surrounding spaces, so an input of " 98 " reaches the callback as
            // "98".
            String phoneNumber = et_mobile_number.getText().toString().trim();
            if (this.onClickListener != null) {
                // Text that is empty after trimming shows an error instead of calling the
                // listener, and the dialog stays open.
                if (!phoneNumber.isEmpty())
                    this.onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE, phoneNumber);
                else
                    showErrorMsg("Please enter mobile number.");
            } else
                dismiss();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_phone_number;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }
}
