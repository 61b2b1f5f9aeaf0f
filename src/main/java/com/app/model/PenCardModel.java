package com.app.model;

import com.app.appbase.AppBaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's PAN card as stored: name and number on the card, the date of birth as the app sent it
 * ("dd-MM-yyyy") and the URL of the uploaded picture.
 */
public class PenCardModel extends AppBaseModel {
    private String panname;
    private String pannumber;
    private String dob;
    private String panimage;
    private boolean penVerified;

    public String getPanname() {
        return getValidString(panname);
    }

    public String getPannumber() {
        return getValidString(pannumber);
    }

    public String getPanimage() {
        return getValidString(panimage);
    }

    public boolean isPenVerified() {
        return penVerified;
    }

    /**
     * Only dateType 3 gives text: the date of birth as "dd-MM-yyyy" (e.g. "5-3-2001" gives
     * "05-03-2001"). Any other type gives "", and a dob that is no such date is returned as it is.
     */
    public String getFormattedDate(int dateType) {
        if (dateType != 3 || !isValidString(dob)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        format.setLenient(false);
        try {
            Date date = format.parse(dob.trim());
            return format.format(date);
        } catch (ParseException e) {
            return dob;
        }
    }
}
