/*
 * Shows the logged-in user's profile for editing and sends the changes to the server. On start it
 * fills the fields from the stored user model and hides the email, mobile and password rows. The
 * date of birth is picked through a date dialog, the state is picked from a list that is fetched
 * and cached on first use, and a new profile picture is scaled into large and thumbnail files
 * whose paths are kept as tags on the image view. On submit the required fields are checked in
 * order, then the values, device details and the large picture file are sent as one request.
 * Responses are routed by request id to the state-list and profile-update handlers.
 */
package com.app.ui.main.navmenu.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.StateModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webresponsemodel.StateResponseModel;
import com.app.model.webresponsemodel.UpdateProfileResponseModel;
import com.app.ui.dialogs.state.SelectStateDialog;
import com.fcm.NotificationPrefs;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.DatePickerUtil;
import com.utilities.DeviceUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditProfileActivity extends AppBaseActivity
{

    /**
     * Views hold the whole form state: the picked picture path lives in an image view tag and the
     * picked birth date's Calendar in the date view's tag.
     */
    ImageView iv_profile_pic, iv_edit_pic;
    EditText et_name, et_team_name, et_city, et_address;
    TextView et_email, et_dob, et_mobile_number, et_password, tv_update_profile, tv_state;
    RadioGroup rg_gender;
    LinearLayout ll_email, ll_dob, ll_mobile_number, ll_password, ll_state, ll_state2, ll_team_name, ll_city, ll_address;
    ProgressBar pb_image;


    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        iv_profile_pic = findViewById(R.id.iv_profile_pic);
        pb_image = findViewById(R.id.pb_image);
        iv_edit_pic = findViewById(R.id.iv_edit_pic);

        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_team_name = findViewById(R.id.et_team_name);
        et_dob = findViewById(R.id.et_dob);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_password = findViewById(R.id.et_password);
        rg_gender = findViewById(R.id.rg_gender);

        et_city = findViewById(R.id.et_city);
        tv_state = findViewById(R.id.tv_state);
        et_address = findViewById(R.id.et_address);

        ll_email = findViewById(R.id.ll_email);
        ll_team_name = findViewById(R.id.ll_team_name);
        ll_dob = findViewById(R.id.ll_dob);
        ll_mobile_number = findViewById(R.id.ll_mobile_number);
        ll_password = findViewById(R.id.ll_password);
        updateViewVisibility(ll_password, View.GONE);
        ll_city = findViewById(R.id.ll_city);
        ll_state = findViewById(R.id.ll_state);
        ll_state2 = findViewById(R.id.ll_state2);
        ll_address = findViewById(R.id.ll_address);

        tv_update_profile = findViewById(R.id.tv_update_profile);

        iv_edit_pic.setOnClickListener(this);
        tv_update_profile.setOnClickListener(this);
        // Only the date row and the two state rows open pickers through onClick; the picture icon
        // opens the image dialog and the update button submits.
        et_city.setOnClickListener(this);
        ll_dob.setOnClickListener(this);
        ll_state.setOnClickListener(this);
        ll_state2.setOnClickListener(this);

        // Email, mobile and password rows are hidden, but setupUserDetail still fills them. The
        // mobile number is checked in onSubmit only while its row is shown.
        updateViewVisibility(ll_email, View.GONE);
        updateViewVisibility(ll_mobile_number, View.GONE);
        updateViewVisibility(ll_password, View.GONE);

        // Runs after every view is found, because it writes into all of them.
        setupUserDetail();
    }

    @Override
    public void onClick(View v)
    {
        // ll_state and ll_state2 share one case, so tapping either row opens the same state list.
        switch (v.getId())
        {
            case R.id.iv_edit_pic:
                showImagePickerDialog();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_dob:
                showDatePickerDialog(et_dob);
                break;
            case R.id.tv_update_profile:
                onSubmit();
                break;
            case R.id.ll_state:
            case R.id.ll_state2:
                selectStateDialog();
                break;
        }
    }

    /**
     * The date dialog gets the target view. The chosen date is written as a two-digit day,
     * two-digit month and four-digit year joined by dashes, and the full Calendar is stored as the
     * view's tag. onSubmit reads only the text.
     */
    private void showDatePickerDialog(final TextView textView)
    {
        DatePickerUtil.showDatePicker(this, textView, false,
                new DatePickerUtil.OnDateSelectedListener()
                {
                    @Override
                    public void onDateSelected(Calendar calendar)
                    {
                        Date date = calendar.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String datetext = sdf.format(date);
                        textView.setTag(calendar);
                        textView.setText(datetext);
                    }
                });
    }

    private void selectStateDialog()
    {
        // The list comes from user preferences, so after one successful fetch later taps open the
        // dialog at once.
        final List<StateModel> state = getUserPrefs().getStateList();
        if (state == null)
        {
            // States not cached yet; fetch them and reopen the dialog on response
            displayProgressBar(false, "Wait...");
            // The response goes to handleGetStateResponse, which stores the list and calls this
            // method again so the dialog then opens. A non-null empty list skips the fetch and
            // opens an empty dialog.
            getWebRequestHelper().getStatusUrl(this);
        }
        else
        {
            final SelectStateDialog stateDialog = new SelectStateDialog();
            stateDialog.setDataList(state);
            stateDialog.setTitle("Select State");
            stateDialog.setOnItemSelectedListeners(new SelectStateDialog.OnItemSelectedListener()
            {
                @Override
                public void onItemSelectedListener(int position)
                {
                    // Only the state's name is shown and later submitted; the chosen StateModel
                    // itself is not kept.
                    stateDialog.dismiss();
                    tv_state.setText("" + state.get(position).getName());
                }
            });
            stateDialog.show(getFm(), stateDialog.getClass().getSimpleName());
        }
    }


    /**
     * On a pick, the image is written twice under one name built from the user id, "_profile_pic_"
     * and the current time in milliseconds: a 1024x1024 version under "large/" and a 500x500
     * version under "thumb/". Both paths are stored as tags on the profile image, and only the
     * thumbnail is shown; onSubmit uploads the large one. Removing a picture does nothing.
     */
    private void showImagePickerDialog()
    {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner()
        {
            @Override
            public void onProfilePicSelected(FileInformation fileInfo)
            {
                dialog.dismiss();
                updateViewVisibility(pb_image, View.VISIBLE);
                final String fileName = getUserModel().getId() + "_profile_pic_" + System.currentTimeMillis();
                final String largeDiskFile = fileInfo.getBitmapPathForUpload(EditProfileActivity.this, 1024, 1024, "large/" + fileName);
                final String thumbDiskFile = fileInfo.getBitmapPathForUpload(EditProfileActivity.this, 500, 500, "thumb/" + fileName);

                iv_profile_pic.setTag(R.id.image_path_tag, largeDiskFile);
                iv_profile_pic.setTag(R.id.image_path_thumb_tag, thumbDiskFile);
                loadImage(EditProfileActivity.this, iv_profile_pic, pb_image, thumbDiskFile, R.drawable.no_image);
            }

            @Override
            public void onProfilePicRemoved()
            {
            }
        });
        dialog.showDialog(this, getFm());
    }

    @Override
    public void onBackPressed()
    {
        // The fade transition is also used after a successful update, since
        // handleUpdateProfileResponse calls this method to leave the screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * With no user model the fields keep their layout defaults.
     */
    private void setupUserDetail()
    {
        final UserModel userModel = getUserModel();
        if (userModel != null)
        {
            // Team name can be focused, and so typed into, only when the user model marks it as
            // editable; otherwise the stored name is shown read-only.
            if (userModel.isTeamNameEditable())
                et_team_name.setFocusable(true);
            else
                et_team_name.setFocusable(false);

            String url = userModel.getProfilepic();
            if (isValidString(url))
                loadImage(EditProfileActivity.this, iv_profile_pic, pb_image, url, R.drawable.no_image, 300);
            else
            {
                iv_profile_pic.setImageResource(R.drawable.no_image);
                updateViewVisibility(pb_image, View.INVISIBLE);
            }
            et_name.setText(userModel.getName());
            et_email.setText(userModel.getEmail());
            et_team_name.setText(userModel.getTeamname());
            et_dob.setText(userModel.getFormattedDate(3));
            et_mobile_number.setText(userModel.getPhone());

            // The first two children of the gender group are cast to RadioButton: an empty gender
            // clears both, "Male" in any case checks the first, and any other value checks the
            // second.
            if (userModel.getGender().isEmpty())
            {
                ((RadioButton) rg_gender.getChildAt(0)).setChecked(false);
                ((RadioButton) rg_gender.getChildAt(1)).setChecked(false);
            }
            else if (userModel.getGender().equalsIgnoreCase("Male"))
                ((RadioButton) rg_gender.getChildAt(0)).setChecked(true);
            else
                ((RadioButton) rg_gender.getChildAt(1)).setChecked(true);

            et_city.setText(userModel.getCity());
            tv_state.setText(userModel.getState());
            et_address.setText(userModel.getAddress());
        }
    }

    private void onSubmit()
    {
        // Fields are read untrimmed, so a value of only spaces passes the empty checks below.
        String name = et_name.getText().toString();
        String teamname = et_team_name.getText().toString();
        String phone = et_mobile_number.getText().toString();
        String dob = et_dob.getText().toString();
        String gender = "";
        // Gender is the checked button's label text, so the value sent follows the button text,
        // lowercased before sending.
        if (rg_gender.getCheckedRadioButtonId() != -1)
        {
            gender = ((RadioButton) findViewById(rg_gender.getCheckedRadioButtonId())).getText().toString();
        }
        String city = et_city.getText().toString();
        String state = tv_state.getText().toString();
        String address = et_address.getText().toString();

        if (name.isEmpty())
        {
            showErrorMsg("Please enter name.");
            return;
        }

        if (teamname.isEmpty())
        {
            showErrorMsg("Please enter team name.");
            return;
        }

        // The mobile check applies only while its row is visible, and initializeComponent hides
        // that row, so it is skipped here.
        if (phone.isEmpty() && ll_mobile_number.getVisibility() == View.VISIBLE)
        {
            showErrorMsg("Please enter mobile number.");
            return;
        }

        if (gender.isEmpty())
        {
            showErrorMsg("Please select gender.");
            return;
        }

        if (city.isEmpty())
        {
            showErrorMsg("Please enter city.");
            return;
        }

        if (state.isEmpty())
        {
            showErrorMsg("Please select state.");
            return;
        }

        if (address.isEmpty())
        {
            showErrorMsg("Please enter address.");
            return;
        }

        // Without a newly picked picture the tag is null, and the request gets a File built from
        // an empty path.
        String imagePath = (String) iv_profile_pic.getTag(R.id.image_path_tag);
        if (imagePath == null)
            imagePath = "";

        UpdateProfileRequestModel requestModel = new UpdateProfileRequestModel();
        requestModel.name = name;
        requestModel.teamname = teamname;
        requestModel.gender = gender.toLowerCase();
        requestModel.dob = dob;
        requestModel.address = address;
        requestModel.state = state;
        requestModel.city = city;
        // Device id, type "android" and the notification token go with every profile update, next
        // to the profile fields.
        requestModel.device_id = DeviceUtil.getUniqueDeviceId();
        requestModel.devicetype = "android";
        requestModel.devicetoken = NotificationPrefs.getInstance(this).getNotificationToken();
        requestModel.profilepic = new File(imagePath);

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().updateProfile(requestModel, this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The progress dialog is closed before dispatch.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // Only profile-update and state-list ids are handled here; others are left to the base
        // class call above.
        switch (webRequest.getWebRequestId())
        {
            case WebRequestConstants.ID_UPDATE_PROFILE:
            {
                handleUpdateProfileResponse(webRequest);
                break;
            }
            case WebRequestConstants.ID_GET_STATE:
                handleGetStateResponse(webRequest);
                break;
        }
    }

    /**
     * On an error response, or a null one, nothing is stored and no message is shown, so the state
     * dialog does not open.
     */
    private void handleGetStateResponse(WebRequest webRequest)
    {
        final StateResponseModel response = webRequest.getResponsePojo(StateResponseModel.class);
        if (response != null)
        {
            if (!response.isError())
            {
                final List<StateModel> data = response.getData();
                getUserPrefs().updateStateList(data);
                selectStateDialog();

            }
        }
    }

    /**
     * On success the nested user model replaces the stored logged-in user before the toast, so
     * screens reading the preferences see the new values once this one closes.
     */
    private void handleUpdateProfileResponse(WebRequest webRequest)
    {
        final UpdateProfileResponseModel response = webRequest.getResponsePojo(UpdateProfileResponseModel.class);
        if (response == null) return;

        if (!response.isError())
        {
            final UserModel userModel = response.getData().getData();
            getUserPrefs().updateLoggedInUser(userModel);
            final String message = response.getMsg();
            if (isValidString(message))
                showCustomToast(message);

            onBackPressed();
        }
        else
        {
            String msg = response.getMsg();
            if (isValidString(msg))
                showErrorMsg(msg);
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_edit_profile;
    }
}
