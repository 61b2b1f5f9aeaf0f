/*
 * Shows the logged-in user's profile from the stored user model and asks the server for fresh
 * profile details. initializeComponent binds the views, hides the password row, wires the
 * change-password link and sends the profile request. onResume fills the fields from getUserModel,
 * so the screen repaints each time another screen on top of it closes. When the profile reply
 * arrives, only the istnameedit flag is copied into the stored login user and saved; the visible
 * fields are not refreshed from that reply. The toolbar edit icon and the change-password text
 * open their screens with a fade transition.
 */
package com.app.ui.main.navmenu.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ProfileResponseModel;
import com.app.ui.main.navmenu.ToolBarFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

public class ProfileActivity extends AppBaseActivity implements ToolBarFragment.ToolbarFragmentInterFace {
    ImageView iv_profile_pic;
    ProgressBar pb_image;
    TextView tv_name;
    TextView tv_email;
    TextView tv_team_name;
    TextView tv_dob;
    TextView tv_mobile_number;
    TextView tv_password;
    TextView tv_gender;
    TextView tv_city;
    TextView tv_state;
    TextView tv_address;
    LinearLayout ll_email;
    LinearLayout ll_team_name;
    LinearLayout ll_dob;
    LinearLayout ll_mobile_number;
    LinearLayout ll_password;
    LinearLayout ll_gender;
    LinearLayout ll_city;
    LinearLayout ll_state;
    LinearLayout ll_address;
    TextView tv_change_password;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_profile_pic = findViewById(R.id.iv_profile_pic);

        pb_image = findViewById(R.id.pb_image);
        tv_name = findViewById(R.id.tv_name);
        tv_email = findViewById(R.id.tv_email);
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_dob = findViewById(R.id.tv_dob);
        tv_mobile_number = findViewById(R.id.tv_mobile_number);
        tv_password = findViewById(R.id.tv_password);
        tv_gender = findViewById(R.id.tv_gender);
        tv_city = findViewById(R.id.tv_city);
        ll_state = findViewById(R.id.ll_state);
        tv_state = findViewById(R.id.tv_state);
        tv_address = findViewById(R.id.tv_address);
        ll_email = findViewById(R.id.ll_email);
        ll_team_name = findViewById(R.id.ll_team_name);
        ll_dob = findViewById(R.id.ll_dob);
        ll_mobile_number = findViewById(R.id.ll_mobile_number);
        ll_password = findViewById(R.id.ll_password);
        ll_gender = findViewById(R.id.ll_gender);
        ll_city = findViewById(R.id.ll_city);
        ll_address = findViewById(R.id.ll_address);
        tv_change_password = findViewById(R.id.tv_change_password);

        // The password row is always hidden; password changes go through tv_change_password
        // instead.
        updateViewVisibility(ll_password, View.GONE);
        tv_change_password.setOnClickListener(this);
        // The request is sent only after every view is bound; its reply is handled in
        // onWebRequestResponse below.
        getUserDetail();
    }


    private void getUserDetail() {
        // This activity is passed as the receiver, and the ID_GET_USER_PROFILE reply is routed to
        // handleUserProfileResponse.
        getWebRequestHelper().getProfileDetail(ProfileActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_password:
                // A null bundle means no extras are put on the intent.
                goToChangePasswordActivity(null);
                break;

        }
    }

    @Override
    public void onToolbarItemClick(View view) {
        if (view.getId() == R.id.iv_edit_profile) {
            goToEditProfileActivity(null);
        }

    }

    /**
     * Extras are copied only when a bundle is given, and the fade animations replace the default
     * activity transition.
     */
    public void goToEditProfileActivity(Bundle mBundle) {
        Intent mIntent = new Intent(this, EditProfileActivity.class);
        if (mBundle != null)
            mIntent.putExtras(mBundle);
        startActivity(mIntent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    public void goToChangePasswordActivity(Bundle mBundle) {
        Intent mIntent = new Intent(this, ChangePasswordActivity.class);
        if (mBundle != null)
            mIntent.putExtras(mBundle);
        startActivity(mIntent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filling the fields here rather than in initializeComponent means changes saved to the
        // stored user while another screen was on top appear when this one returns.
        setupUserDetail();
    }

    private void setupUserDetail() {
        UserModel userModel = getUserModel();
        // With no stored user, every field keeps its layout text and the image is not touched.
        if (userModel != null) {
            tv_name.setText(userModel.getName());
            tv_email.setText(userModel.getEmail());
            tv_team_name.setText(userModel.getTeamname());
            tv_dob.setText(userModel.getFormattedDate(3));
            tv_mobile_number.setText(userModel.getPhone());
            tv_gender.setText(userModel.capitalize(userModel.getGender()));
            tv_city.setText(userModel.getCity());
            tv_state.setText(userModel.getState());
            tv_address.setText(userModel.getAddress());


            String pic = userModel.getProfilepic();

            // When the picture value fails isValidString, loadImage, which would be given
            // pb_image, is skipped, so the placeholder is set and the progress bar is hidden here
            // instead.
            if (isValidString(pic))
                loadImage(ProfileActivity.this, this.iv_profile_pic, pb_image, pic, R.drawable.no_image, 300);
            else {
                iv_profile_pic.setImageResource(R.drawable.no_image);
                updateViewVisibility(pb_image, View.INVISIBLE);
            }

        }
    }

    @Override
    public void onWebRequestResponse(com.medy.retrofitwrapper.WebRequest mRequest) {
        // The base class sees every response first.
        super.onWebRequestResponse(mRequest);
        // Only ID_GET_USER_PROFILE is handled here; other request ids get only the base class
        // handling above.
        switch (mRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_USER_PROFILE:
                handleUserProfileResponse(mRequest);
                break;
        }

    }

    private void handleUserProfileResponse(com.medy.retrofitwrapper.WebRequest currentRequest) {
        ProfileResponseModel responseModel = currentRequest.getResponsePojo(ProfileResponseModel.class);
        // A reply that yields no response object, or one flagged as an error, ends handling with
        // no message shown.
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {

            if (responseModel.getData() != null) {
                // Stops before touching stored prefs once the activity is closing.
                if (isFinishing())
                    return;
                UserModel userModel = responseModel.getData();
                if (userModel == null)
                    return;
                UserModel loginUserModel = getUserModel();
                // Only istnameedit is merged into the current login model rather than replacing
                // it, so every other stored field keeps its local value.
                loginUserModel.setIstnameedit(userModel.getIstnameedit());
                getUserPrefs().updateLoggedInUser(loginUserModel);


            }

        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_profile;
    }
}
