/*
 * Shows the signed-in user's phone number and e-mail with their verification state, and lets the
 * user request a verification e-mail. initializeComponent binds the views and fills them from
 * getUserModel(). Tapping the e-mail prompt goes through onClick to sendVerifyEmail, which shows a
 * progress bar and sends the request with this fragment as the callback. onWebRequestResponse then
 * clears the progress bar and passes the send-e-mail result to handleSendEmailResponse.
 */
package com.app.ui.main.navmenu.verification.mobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

public class MobileFragment extends AppBaseFragment
{
    private LinearLayout ll_call, ll_email;
    private ImageView iv_call, iv_mail;
    private TextView tv_mobile_number_text, tv_mobile_number, tv_Verified_mobile, tv_email_text, tv_email, tv_Verified_email, tv_click_email;

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        ll_call = getView().findViewById(R.id.ll_call);
        iv_call = getView().findViewById(R.id.iv_call);
        tv_mobile_number_text = getView().findViewById(R.id.tv_mobile_number_text);
        tv_mobile_number = getView().findViewById(R.id.tv_mobile_number);
        tv_Verified_mobile = getView().findViewById(R.id.tv_Verified_mobile);

        ll_email = getView().findViewById(R.id.ll_email);
        iv_mail = getView().findViewById(R.id.iv_mail);
        tv_email_text = getView().findViewById(R.id.tv_email_text);
        tv_email = getView().findViewById(R.id.tv_email);
        tv_Verified_email = getView().findViewById(R.id.tv_Verified_email);
        tv_click_email = getView().findViewById(R.id.tv_click_email);

        // Views are bound before this check, but with no user model the method returns early. The
        // fields then keep their layout defaults, and the e-mail prompt never gets a click
        // listener.
        if (getUserModel() == null)
        {
            return;
        }

        tv_mobile_number.setText(getUserModel().getPhone());
        tv_email.setText(getUserModel().getEmail());

        // Each row container's activated state mirrors its verified flag, and the verified label
        // is shown only when that flag is true.
        if (getUserModel().isPhoneVerify())
        {
            ll_call.setActivated(true);
            updateViewVisibility(tv_Verified_mobile, View.VISIBLE);
        } else
        {
            ll_call.setActivated(false);
            updateViewVisibility(tv_Verified_mobile, View.GONE);
        }

        // For e-mail, the tap-to-verify prompt and the verified label are never visible together,
        // so a verified address offers no way to send again.
        if (getUserModel().isEmailVerify())
        {
            ll_email.setActivated(true);
            updateViewVisibility(tv_click_email, View.GONE);
            updateViewVisibility(tv_Verified_email, View.VISIBLE);
        } else
        {
            ll_email.setActivated(false);
            updateViewVisibility(tv_click_email, View.VISIBLE);
            updateViewVisibility(tv_Verified_email, View.GONE);
        }

        tv_click_email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_click_email:
                sendVerifyEmail();
                break;
        }
    }

    private void sendVerifyEmail()
    {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().sendVerifyEmail(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The progress bar is dismissed before dispatching, so it clears for every response id,
        // not just the one this fragment handles.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId())
        {
            // send verification e-mail request
            case WebRequestConstants.ID_SEND_VERIFY_EMAIL:
                handleSendEmailResponse(webRequest);
                break;
        }
    }

    private void handleSendEmailResponse(WebRequest webRequest)
    {
        // A null parsed response is ignored silently. Otherwise the server message goes to a toast
        // on success or to the error display on failure, and a message that fails isValidString
        // shows nothing.
        EmptyResponseModel response = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (response == null)
        {
            return;
        }

        if (!response.isError())
        {
            String msg = response.getMsg();
            if (isValidString(msg))
            {
                showCustomToast(msg);
            }
        } else
        {
            String errMsg = response.getMsg();
            if (isValidString(errMsg))
            {
                showErrorMsg(errMsg);
            }
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_mobile;
    }
}
