package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.ui.MyApplication;
import com.bramero.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A match; its id is sent as the matchid param of the match requests. team1 and team2 are the
 * teams' short names, matchname the full "A vs B" name, mdate the start time in epoch seconds and
 * status one of "fixture", "live", "completed", "underreview" or "canceled". seriesid is the id of
 * the match's series, sent with the player requests.
 */
public class MatchModel extends AppBaseModel {
    private String matchid;
    private String seriesid;
    private String seriesname;
    private String matchname;
    private String team1;
    private String team2;
    private String team1logo;
    private String team2logo;
    private String mtype;
    private long mdate;
    private String status;

    public String getMatchid() {
        return getValidString(matchid);
    }

    public String getSeriesid() {
        return getValidString(seriesid);
    }

    public String getSeriesname() {
        return getValidString(seriesname);
    }

    public String getMatchname() {
        return getValidString(matchname);
    }

    public String getTeam1() {
        return getValidString(team1);
    }

    public String getTeam2() {
        return getValidString(team2);
    }

    public String getTeam1logo() {
        return getValidString(team1logo);
    }

    public String getTeam2logo() {
        return getValidString(team2logo);
    }

    public String getMtype() {
        return getValidString(mtype);
    }

    /**
     * A match not yet started, as listed on the dashboard's fixtures tab (status "fixture").
     */
    public boolean isFixtureMatch() {
        return "fixture".equals(status);
    }

    public boolean isUnderReview() {
        return "underreview".equals(status);
    }

    public boolean isCanceled() {
        return "canceled".equals(status);
    }

    /**
     * Status text for a match that is not a fixture ("In Progress", "Completed", "Under Review",
     * "Canceled"). A fixture counts down to mdate from serverDate (epoch seconds): "1d 04h left"
     * from a day on, "02h 05m 09s left" below, and "In Progress" once mdate is reached.
     */
    public String getRemainTimeText(long serverDate) {
        if (isCanceled()) return "Canceled";
        if (isUnderReview()) return "Under Review";
        if ("completed".equals(status)) return "Completed";
        if ("live".equals(status)) return "In Progress";
        long left = mdate - serverDate;
        if (left <= 0) return "In Progress";
        if (left >= 86400) {
            return String.format(Locale.ENGLISH, "%dd %02dh left", left / 86400, left % 86400 / 3600);
        }
        return String.format(Locale.ENGLISH, "%02dh %02dm %02ds left", left / 3600, left % 3600 / 60, left % 60);
    }

    /**
     * A colour resource id: red when canceled, orange under review, green when live or completed; a
     * fixture is red from one hour before its start (by the application's server clock), and the
     * timer colour before that.
     */
    public int getTimerColor() {
        if (isCanceled()) return R.color.color_red;
        if (isUnderReview()) return R.color.colorOrange;
        if ("live".equals(status) || "completed".equals(status)) return R.color.colorGreen;
        long left = mdate - MyApplication.getInstance().getServerdate();
        return left < 3600 ? R.color.color_red : R.color.color_timer;
    }

    /**
     * Type 1 gives the start date as "dd MMM yyyy" (for example "05 Aug 2026") in the device's time
     * zone; any other type, or no start time, gives "".
     */
    public String getFormattedDate(int dateType) {
        if (dateType != 1 || mdate <= 0) return "";
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(mdate * 1000));
    }
}
