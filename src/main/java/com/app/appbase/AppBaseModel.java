package com.app.appbase;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of every model: string getters pass their field through getValidString, so they never
 * return null.
 */
public class AppBaseModel {

    public String getValidString(String string) {
        return string == null ? "" : string;
    }

    /**
     * True for text that holds something besides white space; null gives false.
     */
    public boolean isValidString(String string) {
        return string != null && !string.trim().isEmpty();
    }

    /**
     * The text with its first letter upper-cased and the rest unchanged ("t20" gives "T20"); null
     * gives "".
     */
    public String capitalize(String string) {
        if (string == null || string.isEmpty()) return "";
        return Character.toUpperCase(string.charAt(0)) + string.substring(1);
    }

    /**
     * The time formatted with the SimpleDateFormat pattern in the device's time zone. A value below
     * 100000000000 counts as epoch seconds (the servers' times), a larger one as epoch
     * milliseconds, so 1754352000 and 1754352000000 give the same text.
     */
    public String getFormattedCalendar(String format, long millisOrSeconds) {
        long millis = millisOrSeconds < 100000000000L ? millisOrSeconds * 1000 : millisOrSeconds;
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * An amount rounded to two decimals, without trailing zeros: 50 gives "50", 12.5 gives "12.5"
     * and 0.333 gives "0.33".
     */
    public String formatAmount(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
