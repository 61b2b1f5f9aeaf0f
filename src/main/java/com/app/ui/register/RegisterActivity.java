/*
 * Collects email, mobile number, an optional referral code, a password and an optional profile
 * picture, validates them, and sends a registration request through the web request helper.
 * Tapping the picture opens a picker dialog, which stores the chosen file paths as tags on the
 * image view; callRegister reads the large-image tag back later. The response arrives in
 * onWebRequestResponse. On success it forwards the request model as JSON to
 * RegisterVerifyActivity; otherwise it shows the server message. Words inside the terms and
 * sign-in texts act as links, and permission results for code 1229 retry the registration.
 */
package com.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webresponsemodel.RegisterResponseModel;
import com.fcm.NotificationPrefs;
import com.google.gson.Gson;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;
import com.rest.WebServices;
import com.bramero.R;
import com.utilities.DeviceUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing this callback lets PermissionHelperNew deliver the results forwarded by
 * onRequestPermissionsResult to onPermissionGranted.
 */
public class RegisterActivity extends AppBaseActivity implements PermissionHelperNew.OnSpecificPermissionGranted {

    private LinearLayout ll_refer_friends;
    private ImageView iv_profile_pic;
    private ProgressBar pb_image;
    private EditText et_email_address;
    private EditText et_mobile_number;
    private EditText et_refer_code;
    private EditText et_password;
    private TextView tv_term_and_condition;
    private TextView tv_register;
    private TextView tv_sign;
    private RelativeLayout ll_data_lay;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_data_lay = findViewById(R.id.ll_data_lay);
        iv_profile_pic = findViewById(R.id.iv_profile_pic);
        pb_image = findViewById(R.id.pb_image);
        et_email_address = findViewById(R.id.et_email_address);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        ll_refer_friends = findViewById(R.id.ll_refer_friends);
        et_refer_code = findViewById(R.id.et_refer_code);
        et_password = findViewById(R.id.et_password);
        tv_term_and_condition = findViewById(R.id.tv_term_and_condition);
        tv_register = findViewById(R.id.tv_register);
        tv_sign = findViewById(R.id.tv_sign);

        // Both views use this activity as their listener, so onClick below must tell them apart by
        // view id.
        iv_profile_pic.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        // clickSpan has to run after the views are bound, because it reads the current text of
        // tv_term_and_condition and tv_sign.
        clickSpan();
    }

    private void clickSpan() {

        // LinkMovementMethod is what makes taps on ClickableSpans in this TextView reach their
        // onClick.
        tv_term_and_condition.setMovementMethod(LinkMovementMethod.getInstance());

        // find() is called once, so only the first occurrence of the literal word "Terms" is
        // matched; text without the word gets no link.
        Matcher termsMatcher = Pattern.compile("Terms").matcher(tv_term_and_condition.getText().toString());
        if (termsMatcher.find()) {

            // The URL passed to URLSpan plays no part in navigation, because onClick is overridden
            // to build a bundle holding a page address and a title for goToWebViewActivity.
            ClickableSpan clickableSpan = new URLSpan(termsMatcher.group(0)) {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    // The string from FaqUrl() is used as a format pattern, with the page key
                    // "termscon" as its argument.
                    bundle.putString("DATA", String.format(WebServices.FaqUrl(), "termscon"));
                    bundle.putString("DATA2", "Terms & Conditions");
                    goToWebViewActivity(bundle);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Draws the link in the login text colour without an underline, replacing the
                    // default link style.
                    ds.setColor(getResources().getColor(R.color.login_text_color));
                    ds.setUnderlineText(false);
                }
            };

            SpannableString spannableString = SpannableString.valueOf(tv_term_and_condition.getText());
            spannableString.setSpan(clickableSpan, termsMatcher.start(), termsMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Repeats the same steps for "Privacy Policy", with the "prcypoly" page key and its own
        // title.
        Matcher policyMatcher = Pattern.compile("Privacy Policy").matcher(tv_term_and_condition.getText().toString());
        if (policyMatcher.find()) {

            ClickableSpan clickableSpan = new URLSpan(termsMatcher.group(0)) {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.format(WebServices.FaqUrl(), "prcypoly"));
                    bundle.putString("DATA2", "Privacy policy");
                    goToWebViewActivity(bundle);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.login_text_color));
                    ds.setUnderlineText(false);
                }
            };

            SpannableString spannableString = SpannableString.valueOf(tv_term_and_condition.getText());
            spannableString.setSpan(clickableSpan, policyMatcher.start(), policyMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_sign.setMovementMethod(LinkMovementMethod.getInstance());

        // The "Sign In" link calls onBackPressed, so it returns to the previous screen instead of
        // starting a new one.
        Matcher signMatcher = Pattern.compile("Sign In").matcher(tv_sign.getText().toString());
        if (signMatcher.find()) {

            ClickableSpan clickableSpan = new URLSpan(signMatcher.group(0)) {
                @Override
                public void onClick(View widget) {
                    onBackPressed();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.login_text_color));
                    ds.setUnderlineText(false);
                }
            };

            SpannableString spannableString = SpannableString.valueOf(tv_sign.getText());
            spannableString.setSpan(clickableSpan, signMatcher.start(), signMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    @Override
    public void onClick(View view) {
        // Ids other than the two listed fall through with no action.
        switch (view.getId()) {
            case R.id.iv_profile_pic:
                showImagePickerDialog();
                break;
            case R.id.tv_register:
                callRegister();
                break;
        }
    }

    //  region Select,Pick,Upload Profile Pic
    private void showImagePickerDialog() {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        // onProfilePicRemoved is empty, so a removal chosen in the dialog changes nothing on this
        // screen.
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicRemoved() {
            }

            @Override
            public void onProfilePicSelected(FileInformation fileInformation) {
                dialog.dismiss();

                // The timestamp gives each pick a distinct name, and using the same name under
                // "large/" and "thumb/" pairs the two copies.
                String uniqueFileName = "profile_pic_" + System.currentTimeMillis();
                // Two scaled copies are made: one requested at 1024 by 1024 for upload and one at
                // 500 by 500 for the on-screen preview.
                String imagePath = fileInformation.getBitmapPathForUpload(RegisterActivity.this, 1024, 1024, "large/" + uniqueFileName);
                String thumbImagePath = fileInformation.getBitmapPathForUpload(RegisterActivity.this, 500, 500, "thumb/" + uniqueFileName);

                // The paths are kept as view tags rather than fields. callRegister reads only
                // image_path_tag; the thumbnail tag is stored but never read back here.
                iv_profile_pic.setTag(R.id.image_path_tag, imagePath);
                iv_profile_pic.setTag(R.id.image_path_thumb_tag, thumbImagePath);
                loadImage(RegisterActivity.this, iv_profile_pic, pb_image, thumbImagePath, R.drawable.camera_icon);
            }
        });
        dialog.showDialog(this, getFm());
    }


    private void callRegister() {

        // All four values are trimmed, so whitespace-only input counts as empty and spaces around
        // the password are not sent.
        String emailAddress = et_email_address.getText().toString().trim();
        String mobileNumber = et_mobile_number.getText().toString().trim();
        String referCode = et_refer_code.getText().toString().trim();
        String password = et_password.getText().toString().trim();

        // The checks run in order (email, mobile, password presence, password length) and stop at
        // the first failure with a single message. The referral code may be empty, and email and
        // phone formats are not checked here.
        if (emailAddress.isEmpty()) {
            showErrorMsg("Please enter email.");
            return;
        }

        if (mobileNumber.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }

        if (password.isEmpty()) {
            showErrorMsg("Please enter password.");
            return;
        }

        // After trimming, the password needs at least six characters: "abcde" (5) is rejected and
        // "abcdef" (6) passes.
        if (password.length() < 6) {
            showErrorMsg("Please enter more then 6 char.");
            return;
        }

        // If no picture was picked the tag is null, so the request gets a File built from an empty
        // path.
        String imagePath = (String) iv_profile_pic.getTag(R.id.image_path_tag);
        if (imagePath == null) {
            imagePath = "";
        }

        RegisterRequestModel registerRequestModel = new RegisterRequestModel();
        registerRequestModel.phone = mobileNumber;
        registerRequestModel.email = emailAddress;
        registerRequestModel.password = password;
        registerRequestModel.refercode = referCode;
        // The device id, the fixed "android" device type and the stored notification token are
        // sent along with the user's fields.
        registerRequestModel.device_id = DeviceUtil.getUniqueDeviceId();
        registerRequestModel.devicetype = "android";
        registerRequestModel.devicetoken = NotificationPrefs.getInstance(this).getNotificationToken();
        registerRequestModel.profilepic = new File(imagePath);

        // The progress dialog stays up until onWebRequestResponse dismisses it; this activity is
        // passed as the response callback.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userRegister(registerRequestModel, this);
    }

    //  endregion

    //region webservice response

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The dialog is dismissed before any id-specific handling, so it also closes for failed or
        // unrelated responses.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        switch (request.getWebRequestId()) {
            // register request
            case WebRequestConstants.ID_REGISTER:
                handleRegisterResponse(request);
                break;

        }
    }

    private void handleRegisterResponse(WebRequest request) {
        // The request model is read back from the request's extra data under "RegisterModel", so
        // the fields that were sent can be passed on after success.
        RegisterRequestModel registerRequestModel = (RegisterRequestModel) request.getExtraData("RegisterModel");
        RegisterResponseModel responseData = request.getResponsePojo(RegisterResponseModel.class);
        // A response that cannot be parsed ends here silently, with no message shown.
        if (responseData == null) {
            return;
        }

        if (!responseData.isError()) {
            // The verify screen gets an empty "Otp" and the request model serialized with Gson,
            // from which it can rebuild the entered details.
            Bundle bundle = new Bundle();
            bundle.putString("Otp", "");
            bundle.putString("RegisterModel", new Gson().toJson(registerRequestModel));
            goToRegisterVerifyActivity(bundle);
        } else {
            String message = responseData.getMsg();
            // An error response without a usable message shows nothing.
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }

    }


    private void goToRegisterVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(this, RegisterVerifyActivity.class);
        // A null bundle starts the screen without extras; the fade animations replace the default
        // transition.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    //endregion

    //region Permission
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results on to PermissionHelperNew is what triggers the onPermissionGranted
        // callback below.
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
    }

    @Override
    public void onPermissionGranted(boolean isGranted,
                                    boolean neverAskAgain,
                                    String permissionName,
                                    int permissionRequestCode) {
        // Only request code 1229 is handled. A grant reruns callRegister, while a denial shows the
        // never-ask alert or the specific deny alert depending on neverAskAgain.
        if (permissionRequestCode == 1229) {
            if (isGranted) {
                callRegister();
            } else {
                if (neverAskAgain) {
                    PermissionHelperNew.showNeverAskAlert(this, true, permissionRequestCode);
                } else {
                    PermissionHelperNew.showSpecificDenyAlert(this, permissionName, permissionRequestCode, true);
                }
            }
        }
    }
    //endregion

}
