package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.Comparator;

/**
 * A contest of a match. Amounts (joinfee, the entry fee, and totalwining, the prize pool) are
 * numbers; maxteams is the number of spots, joinleft the spots still open and winners the number
 * of winning ranks. title and ccode (the invite code) are set for private contests and "" for the
 * others. Two contests are equal when their ids are, so a joined copy matches the listed one.
 */
public class ContestModel extends AppBaseModel {
    private long id;
    private String title;
    private String ccode;
    private float joinfee;
    private float totalwining;
    private int maxteams;
    private int joinleft;
    private int winners;
    private boolean multiJoin;
    private boolean confirmWinning;
    private boolean cancel;
    private boolean privateContest;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return getValidString(title);
    }

    public String getCcode() {
        return getValidString(ccode);
    }

    public float getJoinfee() {
        return joinfee;
    }

    public int getMaxteams() {
        return maxteams;
    }

    public int getJoinleft() {
        return joinleft;
    }

    public int getWinners() {
        return winners;
    }

    /**
     * A user may join a multi-join contest with more than one team.
     */
    public boolean isMultiJoin() {
        return multiJoin;
    }

    /**
     * A confirmed contest is played even when its spots are not all filled.
     */
    public boolean isConfirmWinning() {
        return confirmWinning;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isPrivateContest() {
        return privateContest;
    }

    public boolean isContestFull() {
        return joinleft <= 0;
    }

    /**
     * The prize pool as a plain amount, e.g. "10000" or "12.5".
     */
    public String getPricePool() {
        return formatAmount(totalwining);
    }

    /**
     * The prize pool in words from one lakh on: 150000 gives "1.5 Lakh", 20000000 gives "2 Crore";
     * below one lakh the plain amount, e.g. "5000".
     */
    public String digitToText() {
        if (totalwining >= 10000000) {
            return formatAmount(totalwining / 10000000) + " Crore";
        }
        if (totalwining >= 100000) {
            return formatAmount(totalwining / 100000) + " Lakh";
        }
        return formatAmount(totalwining);
    }

    /**
     * The entry fee as a plain amount, e.g. "25" or "12.5".
     */
    public String get_entry_fees() {
        return formatAmount(joinfee);
    }

    public String get_entry_feesText() {
        return get_entry_fees();
    }

    /**
     * The winners column: the number of winners as text.
     */
    public String getPercent() {
        return String.valueOf(winners);
    }

    /**
     * "40 spots left", "1 spot left", or "Contest full" when none is left.
     */
    public String getTeamLeft() {
        if (isContestFull()) {
            return "Contest full";
        }
        return joinleft + (joinleft == 1 ? " spot left" : " spots left");
    }

    /**
     * "100 spots", or "1 spot".
     */
    public String getTotalTeam() {
        return maxteams + (maxteams == 1 ? " spot" : " spots");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContestModel)) return false;
        return id == ((ContestModel) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    /**
     * Orders contests by one figure; ascending when true, descending when false.
     */
    private abstract static class Order implements Comparator<ContestModel> {
        private final boolean ascending;

        Order(boolean ascending) {
            this.ascending = ascending;
        }

        abstract double figure(ContestModel contest);

        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            int result = Double.compare(figure(o1), figure(o2));
            return ascending ? result : -result;
        }
    }

    /**
     * By prize pool.
     */
    public static class OrderTotalwining extends Order {
        public OrderTotalwining(boolean ascending) {
            super(ascending);
        }

        @Override
        double figure(ContestModel contest) {
            return contest.totalwining;
        }
    }

    /**
     * By number of spots.
     */
    public static class OrderMaxteams extends Order {
        public OrderMaxteams(boolean ascending) {
            super(ascending);
        }

        @Override
        double figure(ContestModel contest) {
            return contest.maxteams;
        }
    }

    /**
     * By number of winners.
     */
    public static class OrderByMaxWinners extends Order {
        public OrderByMaxWinners(boolean ascending) {
            super(ascending);
        }

        @Override
        double figure(ContestModel contest) {
            return contest.winners;
        }
    }

    /**
     * By entry fee.
     */
    public static class OrderByFee extends Order {
        public OrderByFee(boolean ascending) {
            super(ascending);
        }

        @Override
        double figure(ContestModel contest) {
            return contest.joinfee;
        }
    }
}
