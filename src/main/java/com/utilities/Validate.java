package com.utilities;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Field checks of the forms; a failed check shows its message on the field and returns false.
 */
public class Validate {

    public boolean validMobileNumber(EditText editText) {
        String text = editText.getText().toString().trim();
        if (!text.matches("[0-9]{10}")) {
            editText.setError("Please enter a valid 10 digit mobile number.");
            return false;
        }
        return true;
    }

    /**
     * Digits only are read as a mobile number, anything else as an email address.
     */
    public boolean validEmailOrMobile(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            editText.setError("Please enter email or mobile number.");
            return false;
        }
        if (text.matches("[0-9]+")) {
            return validMobileNumber(editText);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            editText.setError("Please enter a valid email address.");
            return false;
        }
        return true;
    }
}
