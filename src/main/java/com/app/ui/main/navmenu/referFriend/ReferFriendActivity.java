/*
 * Shows the user's referral code with a bonus message and lets the user copy or share it.
 * initializeComponent wires the clicks and asks the server for referral bonus data, while onResume
 * paints the code and message from the stored user at once. When the ID_REFER_CODE reply arrives,
 * its two bonus values are copied into the stored user and saved, and setReferCode repaints with
 * them. The WhatsApp, Facebook and mail icons all open the same plain-text share chooser, and the
 * terms link opens a web view.
 */
package com.app.ui.main.navmenu.referFriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ReferResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebServices;
import com.bramero.R;

public class ReferFriendActivity extends AppBaseActivity {
    TextView tv_refer_message;
    TextView tv_invite_code;
    ImageView iv_whatsApp;
    ImageView iv_facebook;
    ImageView iv_mail;
    TextView tv_term_and_condition;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_refer_message = findViewById(R.id.tv_refer_message);
        tv_invite_code = findViewById(R.id.tv_invite_code);
        iv_whatsApp = findViewById(R.id.iv_whatsApp);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_mail = findViewById(R.id.iv_mail);
        tv_term_and_condition = findViewById(R.id.tv_term_and_condition);

        tv_invite_code.setOnClickListener(this);
        iv_whatsApp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_mail.setOnClickListener(this);
        tv_term_and_condition.setOnClickListener(this);
        getReferCodeUrl();
    }

    private void setReferCode() {
        UserModel userModel = getUserModel();
        // Without a stored user the code and message keep their layout text.
        if (userModel == null) {
            return;
        }
        tv_invite_code.setText(getUserModel().getRefercode());
        String referralText = getResources().getString(R.string.referral_text);
        // The referral_text format takes two arguments in this order: the user's bonus text, then
        // the friend's bonus text.
        String referMessage = String.format(referralText, getUserModel().getReferalBonusText(), getUserModel().getReferalBonusFriendText());
        tv_refer_message.setText(referMessage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invite_code:
                UserModel userModel = getUserModel();
                // The toast appears only when copyToClipboard reports success; with no stored user
                // nothing happens.
                if (userModel != null)
                    if (copyToClipboard(userModel.getRefercode()))
                        showCustomToast("Code Copied.");
                break;
            // All three share icons fall through to one handler, so none targets a specific app;
            // the chooser lets the user pick.
            case R.id.iv_whatsApp:
            case R.id.iv_facebook:
            case R.id.iv_mail:
                // The code is read back from the TextView, so it is whatever setReferCode last
                // displayed.
                String referCode = tv_invite_code.getText().toString().trim();
                shareWithFriends(referCode);
                break;
            case R.id.tv_term_and_condition:
                Bundle bundle = new Bundle();
                // FaqUrl is used as a format string whose placeholder is filled with "termscon";
                // DATA carries that URL and DATA2 the label text to the web view screen.
                bundle.putString("DATA", String.format(WebServices.FaqUrl(), "termscon"));
                bundle.putString("DATA2", "Terms & Conditions");
                goToWebViewActivity(bundle);
        }
    }

    @Override
    public void shareWithFriends(String refercode) {
        // Any exception, including one from startActivity, is caught and dropped, so a failed
        // share leaves the screen as it was with no message.
        try {
            if (this.getUserModel() == null)
                return;
            String strAppName = getResources().getString(R.string.app_name);
            // The refer_message format gets four arguments: app name, domain, the code read from
            // tv_invite_code rather than the refercode argument, and the friend's bonus text.
            String strMsg = String.format(getResources().getString(R.string.refer_message), strAppName, WebServices.GetDomain(), tv_invite_code.getText().toString().trim(), this.getUserModel().getReferalBonusFriendText());
            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            mShareIntent.setType("text/plain");
            mShareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            mShareIntent.putExtra(Intent.EXTRA_TEXT, strMsg);
            startActivity(Intent.createChooser(mShareIntent, "Share Via :"));
        } catch (Exception e) {

        }
    }

    private void getReferCodeUrl() {
        getWebRequestHelper().getReferCodeUrl(ReferFriendActivity.this);
    }

    @Override
    public void onWebRequestResponse(com.medy.retrofitwrapper.WebRequest mRequest) {
        // Dismissing before the base call hides the progress bar for every reply, whatever its id.
        dismissProgressBar();
        super.onWebRequestResponse(mRequest);
        switch (mRequest.getWebRequestId()) {
            case WebRequestConstants.ID_REFER_CODE:
                handleReferCodeResponse(mRequest);
                break;
        }

    }


    private void handleReferCodeResponse(com.medy.retrofitwrapper.WebRequest currentRequest) {
        ReferResponseModel responseModel = currentRequest.getResponsePojo(ReferResponseModel.class);
        if (responseModel == null) {
            return;
        }
        UserModel userModel = responseModel.getData();
        if (userModel == null)
            return;
        UserModel loginUserModel = getUserModel();
        if (loginUserModel == null)
            return;
        // Only the two bonus fields are copied, then the merged user is saved before repainting so
        // setReferCode reads the new values.
        loginUserModel.setRefbns(userModel.getRefbns());
        loginUserModel.setRefbnsfrnd(userModel.getRefbnsfrnd());
        getUserPrefs().updateLoggedInUser(loginUserModel);
        setReferCode();


    }

    @Override
    protected void onResume() {
        super.onResume();
        setReferCode();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_refer_friend;
    }
}
