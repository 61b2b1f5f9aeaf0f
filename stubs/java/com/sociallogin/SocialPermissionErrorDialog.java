// Stand-in for the missing-permission dialog of the social login library.
package com.sociallogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Tells the user the email permission is needed; "Retry" and "Cancel" go to the click listener
 * as BUTTON_POSITIVE and BUTTON_NEGATIVE.
 */
public class SocialPermissionErrorDialog extends DialogFragment {

    private DialogInterface.OnClickListener onClickListener;

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("Your email address is needed to sign in. Please allow the email permission and try again.")
                .setPositiveButton("Retry", onClickListener)
                .setNegativeButton("Cancel", onClickListener)
                .create();
    }
}
