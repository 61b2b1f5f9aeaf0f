/*
 * Shows the support email and phone from the settings held on the stored user and turns taps into
 * mail and call actions. The settings are read once in initializeComponent into the setting field,
 * which onClick reuses. With no user or no settings, the texts keep their layout values and taps
 * fall back to an empty address or number.
 */
package com.app.ui.main.navmenu.support;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.CommonSetting;
import com.app.model.UserModel;
import com.bramero.R;

public class SupportActivity extends AppBaseActivity {
    TextView tv_invite;
    TextView tv_contact_email;
    TextView tv_contact_mobile;
    CommonSetting setting;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_invite = findViewById(R.id.tv_invite);
        tv_contact_email = findViewById(R.id.tv_contact_email);
        tv_contact_mobile = findViewById(R.id.tv_contact_mobile);

        tv_contact_email.setOnClickListener(this);
        tv_contact_mobile.setOnClickListener(this);
        UserModel userModel = getUserModel();
        if (userModel != null) {

            setting = userModel.getSetting();
            if (setting != null) {
                // The address is written into tv_invite; tv_contact_email keeps its layout text
                // and only acts as the tap target.
                tv_invite.setText("Email: " + setting.getSupportemail());
                String mobile = setting.getSupportphone();
                Log.e("GetSupportemail", mobile + "");
                // An invalid phone hides the call row, yet its text is still set below, so the
                // hidden view holds "Call us on: " plus that value.
                if (!isValidString(mobile))
                    updateViewVisibility(tv_contact_mobile, View.GONE);

                tv_contact_mobile.setText("Call us on: " + mobile);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_contact_email:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
                // The mailto URI has an empty subject and body, with the support address passed in
                // the to parameter, and is offered through a chooser.
                Uri data = Uri.parse("mailto:?subject=" + "" + "&body=" + "" + "&to=" + (setting != null ? setting.getSupportemail() : ""));
                emailIntent.setData(data);
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
            case R.id.tv_contact_mobile:
                makeDirectCall(setting != null ? setting.getSupportphone() : "");
                break;

        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_support;
    }
}
