/*
 * Lets the user view and submit PAN card details (name, number, date of birth, state and a card
 * image) and locks the form once a record comes back from the server. onPageSelected fetches the
 * stored record, and onClick routes taps to the state picker, date picker, image picker or
 * onSubmit, which validates input before sending an update. All three requests return through
 * onWebRequestResponse, which dispatches by request id to a handler. Successful fetch and update
 * responses both call updateView(true) to make the form read-only. The state list is cached in
 * user prefs, and the picked image path travels from the image picker to onSubmit as a tag on
 * iv_pan_image.
 */
package com.app.ui.main.navmenu.verification.panCard;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PenCardModel;
import com.app.model.StateModel;
import com.app.model.webrequestmodel.UpdatePenCardRequestModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.model.webresponsemodel.PenCardResponseModel;
import com.app.model.webresponsemodel.StateResponseModel;
import com.app.ui.dialogs.state.SelectStateDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.DatePickerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class PanCardFragment extends AppBaseFragment
{
    private ImageView iv_pan_image, iv_drop_down_state;
    private TextView tv_add_pan_text, tv_save, tv_state, tv_verified_text;
    private LinearLayout ll_upload_image, ll_state;
    private EditText et_user_name, et_pan_card_number, et_confirm_pan_card_number, et_dob;
    private String imagePath = "";
    private TextInputLayout tl_pancard;

    /**
     * Whole-string pattern for a PAN: five uppercase letters, four digits, then one uppercase
     * letter. ABCDE1234F passes, while abcde1234f or ABCDE12345 fail, because input is only
     * trimmed, not upper-cased.
     */
    private static final String PAN_REGEX = "[A-Z]{5}[0-9]{4}[A-Z]{1}";

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        tv_add_pan_text = getView().findViewById(R.id.tv_add_pan_text);
        iv_pan_image = getView().findViewById(R.id.iv_pan_image);
        ll_upload_image = getView().findViewById(R.id.ll_upload_image);
        et_user_name = getView().findViewById(R.id.et_user_name);
        tl_pancard = getView().findViewById(R.id.tl_pancard);
        et_pan_card_number = getView().findViewById(R.id.et_pan_card_number);
        et_confirm_pan_card_number = getView().findViewById(R.id.et_confirm_pan_card_number);
        et_dob = getView().findViewById(R.id.et_dob);
        ll_state = getView().findViewById(R.id.ll_state);
        // The state row and the verified label start hidden; the verified label is shown only
        // after a fetched record reports verification.
        updateViewVisibility(ll_state, View.GONE);
        tv_state = getView().findViewById(R.id.tv_state);
        iv_drop_down_state = getView().findViewById(R.id.iv_drop_down_state);
        tv_save = getView().findViewById(R.id.tv_save);
        tv_verified_text = getView().findViewById(R.id.tv_verified_text);
        updateViewVisibility(tv_verified_text, View.GONE);

        ll_upload_image.setOnClickListener(this);
        et_dob.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        iv_drop_down_state.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onPageSelected()
    {
        // The record is fetched here rather than in initializeComponent, so a new request with a
        // progress bar goes out each time this hook runs.
        getPanCard();
    }

    private void getPanCard()
    {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getPanCard(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_state:
            case R.id.iv_drop_down_state:
                selectStateDialog();
                break;

            case R.id.et_dob:
                showDatePickerDialog(et_dob);
                break;

            case R.id.ll_upload_image:
                showImagePickerDialog();
                break;
            case R.id.tv_save:
                onSubmit();
                break;
        }
    }

    private void selectStateDialog()
    {
        // With no cached list, a state request is sent; handleGetStateResponse stores the result
        // and calls this method again to open the dialog. With a cached list, the dialog opens
        // directly.
        List<StateModel> state = getUserPrefs().getStateList();
        if (state == null)
        {
            displayProgressBar(false, "Wait...");
            getWebRequestHelper().getStatusUrl(this);
        } else
        {
            SelectStateDialog stateDialog = new SelectStateDialog();
            stateDialog.setDataList(state);
            stateDialog.setTitle("Select State");
            stateDialog.setOnItemSelectedListeners(new SelectStateDialog.OnItemSelectedListener()
            {
                @Override
                public void onItemSelectedListener(int position)
                {
                    stateDialog.dismiss();
                    // The chosen position indexes the same list passed to setDataList, so the name
                    // shown matches the row picked.
                    tv_state.setText(String.valueOf(state.get(position).getName()));
                }
            });
            stateDialog.show(getChildFm(), stateDialog.getClass().getSimpleName());
        }
    }

    private void showDatePickerDialog(final EditText textView)
    {
        DatePickerUtil.showDatePicker(getActivity(), textView, false, new DatePickerUtil.OnDateSelectedListener()
        {
            @Override
            public void onDateSelected(Calendar calendar)
            {
                Date utilDate = calendar.getTime();

                // Shows day, month and four-digit year separated by hyphens, and keeps the full
                // Calendar as the view's tag. onSubmit reads only the displayed text.
                String date = new SimpleDateFormat("dd-MM-yyyy").format(utilDate);
                textView.setTag(calendar);
                textView.setText(date);
            }
        });
    }

    private void showImagePickerDialog()
    {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner()
        {
            @Override
            public void onProfilePicSelected(FileInformation fileInformation)
            {
                dialog.dismiss();

                // The current-millis suffix gives each pick a distinct file name. Two resized
                // copies are made, bounded at 1024 and at 500 pixels, under separate large and
                // thumb folders.
                String fileName = "profile_pic_" + System.currentTimeMillis();
                String largePath = fileInformation.getBitmapPathForUpload(getContext(), 1024, 1024, "large/" + fileName);
                String thumbPath = fileInformation.getBitmapPathForUpload(getContext(), 500, 500, "thumb/" + fileName);
                // onSubmit reads back only the large path; if it is null, submission is refused
                // with the select-image message. The preview updates only when the path passes
                // isValidString.
                iv_pan_image.setTag(R.id.image_path_tag, largePath);
                iv_pan_image.setTag(R.id.image_path_thumb_tag, thumbPath);

                if (isValidString(largePath))
                {
                    iv_pan_image.setImageURI(Uri.parse(largePath));
                }
            }

            @Override
            public void onProfilePicRemoved()
            {

            }
        });
        dialog.showDialog(getContext(), getChildFm());
    }

    private void onSubmit()
    {
        String pan_user_name = et_user_name.getText().toString().trim();
        String pan_card_number = et_pan_card_number.getText().toString().trim();
        String confirm_pan_card_number = et_confirm_pan_card_number.getText().toString().trim();
        String dob = et_dob.getText().toString().trim();
        String state = tv_state.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, so only one error message
        // shows at a time. Date of birth and state are not checked and are sent even when empty.
        if (pan_user_name.isEmpty())
        {
            showErrorMsg("Please enter name");
            return;
        }

        if (pan_card_number.isEmpty())
        {
            showErrorMsg("Please enter pan number");
            return;
        }

        if (!Pattern.matches(PAN_REGEX, pan_card_number))
        {
            showErrorMsg("Please enter valid pan number.");
            return;
        }

        if (confirm_pan_card_number.isEmpty())
        {
            showErrorMsg("Please enter confirm pan number");
            return;
        }

        // The comparison is exact and case-sensitive; since the first number already passed the
        // pattern, a match also means the confirmation is well formed.
        if (!pan_card_number.equals(confirm_pan_card_number))
        {
            showErrorMsg("Confirm pan number not match");
            return;
        }

        String largePath = (String) iv_pan_image.getTag(R.id.image_path_tag);
        if (largePath == null)
        {
            showErrorMsg("Please select pan image");
            return;
        }
        UpdatePenCardRequestModel requestModel = new UpdatePenCardRequestModel();
        requestModel.panname = pan_user_name;
        requestModel.pannumber = pan_card_number;
        requestModel.dob = dob;
        // The image is sent as a File built from the large path; the thumbnail path stored on the
        // view is not included in the request.
        requestModel.panimage = new File(largePath);
        requestModel.state = state;

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().updatePanCard(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // Dismissing first clears the progress bar for every response, including ids that none of
        // the cases below handle.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId())
        {
            // update pan card request
            case WebRequestConstants.ID_UPDATE_PEN_CARD:
                handleUpdatePenCardResponse(webRequest);
                break;
            // get pan card request
            case WebRequestConstants.ID_GET_PEN_CARD:
                handleGetPenCardResponse(webRequest);
                break;
            // state list request
            case WebRequestConstants.ID_GET_STATE:
                handleGetStateResponse(webRequest);
                break;
        }
    }

    private void handleGetPenCardResponse(WebRequest webRequest)
    {
        PenCardResponseModel response = webRequest.getResponsePojo(PenCardResponseModel.class);
        if (response == null)
        {
            return;
        }

        // Only a successful response fills and locks the form; after an error response the fields
        // stay as they are and remain editable.
        if (!response.isError())
        {
            PenCardModel penCardModel = response.getData();
            imagePath = penCardModel.getPanimage();
            et_user_name.setText(penCardModel.getPanname());
            et_pan_card_number.setText(penCardModel.getPannumber());
            // Both number fields get the stored number, so the equality check in onSubmit passes
            // without retyping.
            et_confirm_pan_card_number.setText(penCardModel.getPannumber());
            et_dob.setText(penCardModel.getFormattedDate(3));
            ((AppBaseActivity) getActivity()).loadImage(getContext(), iv_pan_image, null, penCardModel.getPanimage(), R.drawable.pan_card, 500);
            updateView(true);

            if (penCardModel.isPenVerified())
            {
                updateViewVisibility(tv_verified_text, View.VISIBLE);
            } else
            {
                updateViewVisibility(tv_verified_text, View.GONE);
            }
        }
    }

    private void handleUpdatePenCardResponse(WebRequest webRequest)
    {
        // Any exception thrown while parsing or updating the UI is caught and only printed, so a
        // failed update leaves the form as it was and shows no message.
        try
        {
            EmptyResponseModel response = webRequest.getResponsePojo(EmptyResponseModel.class);
            if (response == null)
            {
                return;
            }

            if (!response.isError())
            {
                // A successful update locks the form just as a successful fetch does, before the
                // server message is shown as a toast.
                updateView(true);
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
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void updateView(boolean flag)
    {
        // true makes the form read-only: fields stop being focusable, image and date taps lose
        // their listeners, and the PAN-number layout, add-image text, upload area and save button
        // are hidden. false reverses each of these steps.
        if (flag)
        {
            ll_upload_image.setFocusable(false);
            ll_upload_image.setOnClickListener(null);
            et_user_name.setFocusable(false);
            et_pan_card_number.setFocusable(false);
            et_confirm_pan_card_number.setFocusable(false);
            et_dob.setFocusable(false);
            et_dob.setOnClickListener(null);
            updateViewVisibility(tl_pancard, View.GONE);
            updateViewVisibility(tv_add_pan_text, View.GONE);
            updateViewVisibility(ll_upload_image, View.GONE);
            updateViewVisibility(tv_save, View.GONE);

        } else
        {
            ll_upload_image.setFocusable(true);
            ll_upload_image.setOnClickListener(this);
            et_user_name.setFocusable(true);
            et_pan_card_number.setFocusable(true);
            et_confirm_pan_card_number.setFocusable(true);
            et_dob.setFocusable(true);
            et_dob.setOnClickListener(this);
            updateViewVisibility(tl_pancard, View.VISIBLE);
            updateViewVisibility(tv_add_pan_text, View.VISIBLE);
            updateViewVisibility(ll_upload_image, View.VISIBLE);
            updateViewVisibility(tv_save, View.VISIBLE);
        }
    }

    private void handleGetStateResponse(WebRequest webRequest)
    {
        StateResponseModel response = webRequest.getResponsePojo(StateResponseModel.class);
        if (response == null)
        {
            return;
        }

        if (!response.isError())
        {
            List<StateModel> dataList = response.getData();
            // The fetched list is stored before the picker is reopened; an error response leaves
            // the cache untouched and opens no dialog.
            getUserPrefs().updateStateList(dataList);
            selectStateDialog();
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_pan_card;
    }
}
