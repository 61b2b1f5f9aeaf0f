package com.app.model.fullScoreBoard;

import com.app.appbase.AppBaseModel;
import com.google.gson.internal.LinkedTreeMap;

/**
 * The match in a scoreboard: names, season, start date, toss, venue and messages, each side's
 * playing XI (teams), each side's innings totals (innings) and the players by key (players).
 * players is kept as raw JSON: each player holds fullname, name, seasonal_role and
 * match.innings."1" with the player's "batting" and "bowling" figures.
 */
public class ScoreMatchModel extends AppBaseModel {
    private String man_of_match;
    private String status;
    private String status_overview;
    private String short_name;
    private String related_name;
    private SeasonModel season;
    private StartDateBean start_date;
    private TossModel toss;
    private String venue;
    private MessageModel msgs;
    private TeamBean teams;
    private InningsModel innings;
    private LinkedTreeMap<String, Object> players;

    public String getMan_of_match() {
        return getValidString(man_of_match);
    }

    public String getStatus() {
        return getValidString(status);
    }

    public String getStatus_overview() {
        return getValidString(status_overview);
    }

    public String getShort_name() {
        return getValidString(short_name);
    }

    public String getRelated_name() {
        return getValidString(related_name);
    }

    public SeasonModel getSeason() {
        return season;
    }

    public StartDateBean getStart_date() {
        return start_date;
    }

    public TossModel getToss() {
        return toss;
    }

    public String getVenue() {
        return getValidString(venue);
    }

    public MessageModel getMsgs() {
        return msgs;
    }

    public TeamBean getTeams() {
        return teams;
    }

    public InningsModel getInnings() {
        return innings;
    }

    public LinkedTreeMap<String, Object> getPlayers() {
        return players;
    }

    public static class StartDateBean extends AppBaseModel {
        private String str;

        public String getStr() {
            return getValidString(str);
        }
    }

    public static class TeamBean extends AppBaseModel {
        private TeamsModel a;
        private TeamsModel b;

        public TeamsModel getA() {
            return a;
        }

        public TeamsModel getB() {
            return b;
        }
    }
}
