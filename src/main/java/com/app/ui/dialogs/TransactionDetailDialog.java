/*
 * Shows the details of one payment, read from a JSON string stored under "DATA" in the argument
 * Bundle, next to the current user's name. initializeComponent looks up every detail view, hides
 * the cancel view and wires tv_ok. It then calls setUpdate, which parses the payment with Gson and
 * copies its fields into the views. A tap is forwarded to the caller's
 * DialogInterface.OnClickListener as positive or negative, or dismisses the dialog when no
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
import com.app.model.PaymentModel;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.bramero.R;

public class TransactionDetailDialog extends AppBaseDialogFragment {
    public static TransactionDetailDialog getInstance(Bundle args) {
        TransactionDetailDialog dialog = new TransactionDetailDialog();
        dialog.setArguments(args);
        return dialog;
    }
    DialogInterface.OnClickListener onClickListener;
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Eight of these views hold the message, buttons and user name; the other seven show fields
     * copied from the parsed PaymentModel.
     */
    TextView tv_message, tv_ok, tv_cancel, tv_name, tv_transaction_id, tv_order_id, tv_status, tv_payment_mode, tv_amount, tv_date;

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
    /**
     * A fresh Gson instance parses the string on each call. Missing arguments, or a string
     * rejected by isValidString, give null, while malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    private PaymentModel getPaymentModel() {
        if (getArguments() != null) {
            String temp = getArguments().getString("DATA");
            if(isValidString(temp)) {
                return new Gson().fromJson(temp, PaymentModel.class);
            }
        }
        return null;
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

        tv_name = getView().findViewById(R.id.tv_name);
        tv_transaction_id = getView().findViewById(R.id.tv_transaction_id);
        tv_order_id = getView().findViewById(R.id.tv_order_id);
        tv_status = getView().findViewById(R.id.tv_status);
        tv_payment_mode = getView().findViewById(R.id.tv_payment_mode);
        tv_amount = getView().findViewById(R.id.tv_amount);
        tv_date = getView().findViewById(R.id.tv_date);
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setText(getNegativeBtnText());
        tv_cancel.setOnClickListener(this);
        // The cancel view gets its label and click handler and is then passed View.GONE, leaving
        // tv_ok as the visible action.
        updateViewVisibitity(tv_cancel, android.view.View.GONE);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setText(getPositiveBtnText());
        tv_ok.setOnClickListener(this);
        // Must come last, because setUpdate writes into the views looked up above, and calling it
        // earlier would dereference null fields.
        setUpdate();
    }

    private void setUpdate() {
        PaymentModel paymentModel = getPaymentModel();
        // With no parsable payment, the detail views keep whatever text the layout gives them and
        // the user name is not filled.
        if(paymentModel == null){
            return;
        }
        // The name comes from the signed-in user model, not from the payment record.
        tv_name.setText(getUserModel().getUsername());
        tv_transaction_id.setText(paymentModel.getTXNID());
        tv_order_id.setText(paymentModel.getORDERID());
        tv_status.setText(paymentModel.getSTATUS());
        tv_payment_mode.setText(paymentModel.getPAYMENTMODE());
        tv_amount.setText(paymentModel.getTXNAMOUNT());
        // The date text is produced by the model's own getFormattedDate, not by formatting code in
        // this dialog.
        tv_date.setText(paymentModel.getFormattedDate(3));
    }

    @Override
    public void onClick(View v) {
        // While a listener is set, the dialog is not dismissed here; tv_ok is reported as
        // BUTTON_POSITIVE and any other view as BUTTON_NEGATIVE.
        if (this.onClickListener != null)
            this.onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        else
            dismiss();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_transtation_detail;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }
}
