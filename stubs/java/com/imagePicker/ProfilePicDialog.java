// Stand-in for the profile picture picker dialog of the image picker library.
package com.imagePicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Offers Gallery, Camera and (optionally) Remove. The app has no FileProvider entry in its
 * manifest, so the camera is started without an output file and its thumbnail ("data" extra) is
 * used. The dialog stays open while the picker runs, so the result comes back to this fragment;
 * the caller dismisses it in onProfilePicSelected.
 */
public class ProfilePicDialog extends DialogFragment {

    public interface ProfilePicDialogListner {
        void onProfilePicRemoved();

        void onProfilePicSelected(FileInformation fileInformation);
    }

    private static final String ARG_SHOW_REMOVE = "show_remove";
    private static final int REQUEST_GALLERY = 101;
    private static final int REQUEST_CAMERA = 102;

    private ProfilePicDialogListner listener;

    public static ProfilePicDialog getNewInstance(boolean showRemove) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_REMOVE, showRemove);
        ProfilePicDialog dialog = new ProfilePicDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setProfilePicDialogListner(ProfilePicDialogListner listener) {
        this.listener = listener;
    }

    /**
     * The context is not needed to show the dialog; it is kept for the callers' signature.
     */
    public void showDialog(Context context, FragmentManager fragmentManager) {
        show(fragmentManager, ProfilePicDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, dp(context, 8), 0, dp(context, 8));

        layout.addView(option(context, "Gallery", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                start(intent, REQUEST_GALLERY);
            }
        }));
        layout.addView(option(context, "Camera", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        }));
        Bundle args = getArguments();
        if (args != null && args.getBoolean(ARG_SHOW_REMOVE)) {
            layout.addView(option(context, "Remove", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProfilePicRemoved();
                    }
                }
            }));
        }

        return new AlertDialog.Builder(context)
                .setTitle("Select Image")
                .setView(layout)
                .create();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || listener == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            Uri uri = data.getData();
            if (uri != null) {
                listener.onProfilePicSelected(new FileInformation(uri));
            }
        } else if (requestCode == REQUEST_CAMERA) {
            Parcelable thumbnail = data.getParcelableExtra("data");
            if (thumbnail instanceof Bitmap) {
                listener.onProfilePicSelected(new FileInformation((Bitmap) thumbnail));
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), "No app found to pick an image.", Toast.LENGTH_SHORT).show();
        }
    }

    private static TextView option(Context context, String label, View.OnClickListener onClick) {
        TextView textView = new TextView(context);
        textView.setText(label);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(dp(context, 24), dp(context, 12), dp(context, 24), dp(context, 12));
        textView.setOnClickListener(onClick);
        return textView;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
