/*
 * Lets the user change their password. The current, new and confirmation fields are checked in a
 * fixed order, and the first failing check shows one error message and stops. Only when all checks
 * pass and a user is loaded are the old and new passwords sent through the web request helper. The
 * update response closes the progress dialog, then either shows the server's message and closes
 * the screen or shows the server's error.
 */
package com.app.ui.main.navmenu.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.UpdatePasswordRequestModel;
import com.app.model.webresponsemodel.UpdatePasswordResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.util.regex.Pattern;

public class ChangePasswordActivity extends AppBaseActivity
{
    EditText et_current_password, et_new_password, et_c_new_password;
    TextView tv_update;

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        et_current_password = findViewById(R.id.et_current_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_c_new_password = findViewById(R.id.et_c_new_password);
        tv_update = findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_update:
                callChangePassword();
                break;
        }
    }

    private void callChangePassword()
    {
        // All three fields are trimmed, so leading and trailing spaces are never part of the
        // password that is checked or sent.
        String current = et_current_password.getText().toString().trim();
        String newpass = et_new_password.getText().toString().trim();
        String cnewpass = et_c_new_password.getText().toString().trim();

        if (current.isEmpty())
        {
            showErrorMsg("Please enter current password.");
            return;
        }

        if (newpass.isEmpty())
        {
            showErrorMsg("Please enter new password.");
            return;
        }

        if (cnewpass.isEmpty())
        {
            showErrorMsg("Please re-enter new password.");
            return;
        }

        // The new password must be 6 to 15 characters, none of them whitespace; for example
        // "abcdef" passes, while "abc" (too short) and "abc def" (inner space) fail. The length
        // rule is checked before the match, so a short password never reaches the mismatch
        // message.
        if (!Pattern.matches("[^\\s]{6,15}", newpass))
        {
            showErrorMsg("Password should be 6-15 characters long");
            return;
        }

        if (!newpass.equals(cnewpass))
        {
            showErrorMsg("Password is not match");
            return;
        }

        // With no user model loaded, nothing is sent and no message is shown.
        if (getUserModel() != null)
        {
            UpdatePasswordRequestModel requestModel = new UpdatePasswordRequestModel();
            requestModel.oldpassword = current;
            requestModel.password = newpass;

            displayProgressBar(false, "Wait...");
            getWebRequestHelper().userUpdatePassword(requestModel, this);
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The base class's handler is not called here, so this override alone decides what happens
        // with each response.
        dismissProgressBar();

        // The progress dialog is closed for any response.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_PASSWORD)
        {
            handleUpdatePasswordResponse(webRequest);
        }
    }

    /**
     * A null response returns without any message. Both branches stop if the activity is already
     * finishing, so no toast or error is shown on a closing screen.
     */
    private void handleUpdatePasswordResponse(WebRequest webRequest)
    {
        final UpdatePasswordResponseModel response = webRequest.getResponsePojo(UpdatePasswordResponseModel.class);
        if (response == null) return;

        if (!response.isError())
        {
            if (isFinishing()) return;
            showCustomToast(response.getMsg());
            // On success the screen closes only when a user model is present; otherwise the toast
            // shows and the screen stays open.
            if (getUserModel() != null)
                supportFinishAfterTransition();

        }
        else
        {
            if (isFinishing()) return;
            String msg = response.getMsg();
            if (isValidString(msg))
                showErrorMsg(msg);
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_change_password;
    }
}
