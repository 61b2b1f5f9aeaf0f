/*
 * Collects a user's bank account details and a bank or cheque image, fills the bank name and state
 * from an IFSC lookup, and submits them; details already saved on the server are shown read-only.
 * Views are bound in initializeComponent, and saved details are fetched each time the host pager
 * selects this page. Typing an IFSC code of 11 or more characters starts a lookup, and its
 * response rewrites the IFSC, bank name and state fields. The picked image path is kept as a tag
 * on the image view, and submit reads it back from there. All three responses come in through
 * onWebRequestResponse and are routed by request ID.
 */
package com.app.ui.main.navmenu.verification.account;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.BankModel;
import com.app.model.IfscModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.BankRequestModel;
import com.app.model.webresponsemodel.BankResponseModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.model.webresponsemodel.IfscResponseModel;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.io.File;

public class AccountFragment extends AppBaseFragment {
    private CardView cv_pending;
    private CardView cv_submit;
    private EditText et_acc_number;
    private EditText et_ifsc;
    private EditText et_bank_name;
    private EditText et_state;
    private EditText et_user_name;
    private TextView tv_save;
    /**
     * Shown only when the fetched bank details report the account as verified.
     */
    private TextView tv_verified_text;
    private ImageView iv_bank_image;
    private LinearLayout ll_upload_image;
    private TextView tv_image_size_message;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        cv_pending = getView().findViewById(R.id.cv_pending);
        cv_submit = getView().findViewById(R.id.cv_submit);
        iv_bank_image = getView().findViewById(R.id.iv_bank_image);
        tv_image_size_message = getView().findViewById(R.id.tv_image_size_message);
        ll_upload_image = getView().findViewById(R.id.ll_upload_image);
        et_user_name = getView().findViewById(R.id.et_user_name);
        et_acc_number = getView().findViewById(R.id.et_acc_number);
        et_ifsc = getView().findViewById(R.id.et_ifsc);
        et_bank_name = getView().findViewById(R.id.et_bank_name);
        et_state = getView().findViewById(R.id.et_state);
        tv_save = getView().findViewById(R.id.tv_save);
        tv_verified_text = getView().findViewById(R.id.tv_verified_text);

        tv_save.setOnClickListener(this);
        ll_upload_image.setOnClickListener(this);
        updateViewVisibility(tv_verified_text, View.GONE);
        updateViewVisibility(tv_image_size_message, View.GONE);
        // The bank name and state fields are filled by the IFSC lookup, so they cannot take focus
        // for typing.
        et_bank_name.setFocusable(false);
        et_state.setFocusable(false);
        // Picks the pending card or the submit card from the stored user's flags before any
        // network data arrives.
        setView();

        et_ifsc.addTextChangedListener(textWatcher);
    }

    @Override
    public void onPageSelected() {
        // Called by the host activity whenever this tab is selected, so bank details are fetched
        // again on every visit.
        getBankDetails();
    }

    // Looks up the bank once a full-length IFSC code has been typed
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String ifsc = charSequence.toString();
            // Any length of 11 or more starts a lookup on each further change too; typing a
            // twelfth character sends another request with all 12 characters.
            if (ifsc.length() >= 11) {
                hideKeyboard();
                checkIfscCode(ifsc);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void checkIfscCode(String ifsc) {
        displayProgressBar(false);
        getWebRequestHelper().checkIfscCode(ifsc, this);
    }

    private void getBankDetails() {
        getWebRequestHelper().getBankDetail(this);
    }

    private void setView() {
        UserModel userModel = getUserModel();
        if (userModel == null)
            return;

        // The submit card appears only when phone, email and PAN are all verified; if any one is
        // missing, the pending card shows instead.
        if (userModel.isPhoneVerify() && userModel.isEmailVerify() && userModel.isPanVerify()) {
            updateViewVisibility(cv_pending, View.GONE);
            updateViewVisibility(cv_submit, View.VISIBLE);
        } else {
            updateViewVisibility(cv_pending, View.VISIBLE);
            updateViewVisibility(cv_submit, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_upload_image:
                showImagePickerDialog();
                break;
            case R.id.tv_save:
                submit();
                break;
        }
    }

    private void showImagePickerDialog() {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation fileInformation) {
                dialog.dismiss();

                // The timestamp keeps each pick's name distinct, and two files are produced from
                // one pick: one with 1024 size arguments under large/ and one with 500 under
                // thumb/.
                String fileNameWithoutExt = "profile_pic_" + System.currentTimeMillis();
                String imagePath = fileInformation.getBitmapPathForUpload(getContext(),
                        1024, 1024, "large/" + fileNameWithoutExt);

                String thumbImagePath = fileInformation.getBitmapPathForUpload(getContext(),
                        500, 500, "thumb/" + fileNameWithoutExt);
                // The path is stored on the view as a tag rather than in a field; submit reads
                // image_path_tag back from here.
                iv_bank_image.setTag(R.id.image_path_tag, imagePath);
                iv_bank_image.setTag(R.id.image_path_thumb_tag, thumbImagePath);
                // The tag is set even when no path comes back, and a null tag makes submit stop
                // and ask for an image.
                if (isValidString(imagePath)) {
                    iv_bank_image.setImageURI(Uri.parse(imagePath));
                }
            }

            @Override
            public void onProfilePicRemoved() {
            }
        });
        dialog.showDialog(getContext(), getChildFm());
    }


    /**
     * Checks run in order and stop at the first failure with its message; an account number of 8
     * characters such as 12345678 fails the length check, while 9 characters pass.
     */
    private void submit() {
        String accHolderName = et_user_name.getText().toString().trim();
        String accNumber = et_acc_number.getText().toString().trim();
        String ifsc = et_ifsc.getText().toString().trim();
        String bankName = et_bank_name.getText().toString().trim();
        String state = et_state.getText().toString().trim();

        if (accHolderName.isEmpty()) {
            showErrorMsg("Please enter user name.");
            return;
        }
        if (accNumber.isEmpty()) {
            showErrorMsg("Please enter account number.");
            return;
        }
        if (accNumber.length() < 9) {
            showErrorMsg("Please enter valid account number.");
            return;
        }
        if (ifsc.isEmpty()) {
            showErrorMsg("Please enter ifsc code.");
            return;
        }
        if (bankName.isEmpty()) {
            showErrorMsg("Please enter bank name.");
            return;
        }

        // This is the path set by the image picker above; without a pick, the tag is null and
        // submission stops here.
        String imagePath = (String) iv_bank_image.getTag(R.id.image_path_tag);
        if (imagePath == null) {
            showErrorMsg("Please select bank/cheque image");
            return;
        }
        BankRequestModel model = new BankRequestModel();
        model.acholdername = accHolderName;
        model.acno = accNumber;
        model.ifsccode = ifsc;
        model.bankname = bankName;
        model.state = state;
        // The image is sent as a file built from the large version's path, not the thumbnail.
        model.image = new File(imagePath);
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().updateBankDetail(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every response, which covers the progress bars shown both for the IFSC
        // lookup and for the save.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CHECK_IFSC:
                handleIfscCodeResponse(webRequest);
                break;

            case WebRequestConstants.ID_BANK_UPDATE:
                handleUpdateBankResponse(webRequest);
                break;

            case WebRequestConstants.ID_GET_BANK_DETAIL:
                handleBankDetailResponse(webRequest);
                break;
        }
    }

    private void handleIfscCodeResponse(WebRequest webRequest) {
        IfscResponseModel responsePojo = webRequest.getResponsePojo(IfscResponseModel.class);
        if (responsePojo == null)
            return;

        if (!responsePojo.isError()) {
            IfscModel ifscModel = responsePojo.getData();
            et_ifsc.clearFocus();
            // The watcher is detached while the fields are rewritten, so setting the IFSC text
            // does not start another lookup, and is then reattached.
            et_ifsc.removeTextChangedListener(textWatcher);
            et_ifsc.setText(ifscModel.getIFSC());
            et_bank_name.setText(ifscModel.getBANK());
            et_state.setText(ifscModel.getSTATE());
            et_ifsc.addTextChangedListener(textWatcher);
        } else {
            String errorMsg = responsePojo.getMsg();
            if (isValidString(errorMsg))
                showErrorMsg(errorMsg);
        }
    }

    private void handleBankDetailResponse(WebRequest webRequest) {
        BankResponseModel responsePojo = webRequest.getResponsePojo(BankResponseModel.class);
        if (responsePojo == null)
            return;

        if (!responsePojo.isError()) {
            BankModel bankModel = responsePojo.getData();
            if (bankModel == null)
                return;

            // Fills the form from the saved details and then locks it through updateUi, so saved
            // details cannot be edited from here.
            et_acc_number.setText(bankModel.getAcno());
            et_ifsc.setText(bankModel.getIfsccode());
            et_bank_name.setText(bankModel.getBankname());
            et_user_name.setText(bankModel.getAcholdername());
            ((AppBaseActivity) getActivity()).loadImage(getContext(), iv_bank_image, null, bankModel.getImage(), R.drawable.cheque_image);
            // The verified label follows the server flag on each fetch, so it also hides again if
            // a later fetch reports the account as unverified.
            if (bankModel.isBankVerified()) {
                updateViewVisibility(tv_verified_text, View.VISIBLE);
            } else {
                updateViewVisibility(tv_verified_text, View.GONE);
            }
            updateUi();
        } else {
            responsePojo.getMsg();
        }
    }

    /**
     * Locks the form: the three typed fields stop taking focus and the save and upload controls
     * are hidden; this runs after saved details load and after a save succeeds.
     */
    private void updateUi() {
        et_acc_number.setFocusable(false);
        et_ifsc.setFocusable(false);
        et_user_name.setFocusable(false);
        updateViewVisibility(tv_save, View.GONE);
        updateViewVisibility(ll_upload_image, View.GONE);
    }

    private void handleUpdateBankResponse(WebRequest webRequest) {
        EmptyResponseModel responsePojo = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (responsePojo == null)
            return;

        // On success the server's message is shown as a toast if present and the form is locked;
        // on error the message is shown and the form stays editable for another try.
        if (!responsePojo.isError()) {
            String msg = responsePojo.getMsg();
            if (isValidString(msg))
                showCustomToast(msg);
            updateUi();
        } else {
            String errorMsg = responsePojo.getMsg();
            if (isValidString(errorMsg))
                showErrorMsg(errorMsg);
        }
    }

}
