/*
 * Checks how a match model shows its state. Each model is built by Gson from only a status and an
 * mdate in epoch seconds. The tests cover the countdown text against a given now, the timer colour
 * against the application's server date, and the result date in day-month-year form. Robolectric
 * runs the class so that resource ids and the application singleton exist.
 */
package com.app;

import static org.junit.Assert.assertEquals;

import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.bramero.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * The countdown text, its colour and the result date that the match lists show.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {

    /**
     * The model is built through JSON, so only status and mdate are set, as a server reply would
     * set them.
     */
    private static MatchModel match(String status, long mdate) {
        return new Gson().fromJson("{\"status\":\"" + status + "\",\"mdate\":" + mdate + "}", MatchModel.class);
    }

    @Test
    public void countdownShowsDaysThenClockThenStatus() {
        // With now fixed, 86400+4*3600+59 seconds ahead shows days and hours only and drops the 59
        // seconds. 86399 ahead, one second short of a day, switches to hours, minutes and seconds.
        // Zero left reads as in progress, and any status other than fixture shows its own label.
        long now = 1_000_000;
        assertEquals("1d 04h left", match("fixture", now + 86400 + 4 * 3600 + 59).getRemainTimeText(now));
        assertEquals("23h 59m 59s left", match("fixture", now + 86399).getRemainTimeText(now));
        assertEquals("In Progress", match("fixture", now).getRemainTimeText(now));
        assertEquals("Completed", match("completed", now + 500).getRemainTimeText(now));
        assertEquals("Under Review", match("underreview", now).getRemainTimeText(now));
        assertEquals("Canceled", match("canceled", now).getRemainTimeText(now));
    }

    @Test
    public void timerTurnsRedInTheLastHourByTheServerClock() {
        // Colour is judged against the server date set here, not against a now argument. Exactly
        // 3600 seconds left keeps the timer colour, while 3599 turns it red.
        MyApplication.getInstance().setServerdate(1_000_000);
        assertEquals(R.color.color_timer, match("fixture", 1_000_000 + 3600).getTimerColor());
        assertEquals(R.color.color_red, match("fixture", 1_000_000 + 3599).getTimerColor());
        assertEquals(R.color.colorGreen, match("completed", 0).getTimerColor());
        assertEquals(R.color.colorOrange, match("underreview", 0).getTimerColor());
    }

    @Test
    public void resultDateIsDayMonthYear() {
        TimeZone zone = TimeZone.getDefault();
        // Formatting reads the default zone, so the zone is pinned to UTC and restored in finally,
        // leaving later tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // Argument 1 gives the day-month-year form, while 2 yields an empty string.
            assertEquals("05 Aug 2026", match("completed", 1785888000L).getFormattedDate(1));
            assertEquals("", match("completed", 1785888000L).getFormattedDate(2));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
