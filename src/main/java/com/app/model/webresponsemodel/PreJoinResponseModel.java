package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

/**
 * The check before joining a contest: how the entry fee would be paid from the wallet.
 */
public class PreJoinResponseModel extends AppBaseResponseModel {
    private PreJoinedModel data;

    public PreJoinedModel getData() {
        return data;
    }

    /**
     * Amounts in rupees. entry_fees is the entry fee, usedBonus the part of it paid from the bonus,
     * payBalanceWallet the part paid from deposit and winnings, remainBalance the deposit and
     * winnings the user has, and fees what is missing (0 when the wallet covers the fee).
     * bonsdeduction is the share of an entry fee, in percent, that bonus may pay. poolcontestid is
     * the contest's id and wallet the user's wallet.
     */
    public static class PreJoinedModel extends AppBaseModel {
        private String poolcontestid;
        private float entry_fees;
        private float fees;
        private float usedBonus;
        private float payBalanceWallet;
        private float remainBalance;
        private int bonsdeduction;
        private WalletModel wallet;

        public String getPoolcontestid() {
            return getValidString(poolcontestid);
        }

        public void setEntry_fees(float entry_fees) {
            this.entry_fees = entry_fees;
        }

        public float getFees() {
            return fees;
        }

        public int getBonsdeduction() {
            return bonsdeduction;
        }

        public WalletModel getWallet() {
            return wallet;
        }

        /**
         * The missing amount, e.g. "25" or "12.5".
         */
        public String getFeesText() {
            return formatAmount(fees);
        }

        public String getEnteryFeestext() {
            return formatAmount(entry_fees);
        }

        public String getUsedBonusText() {
            return formatAmount(usedBonus);
        }

        public String getPayBalanceWalletText() {
            return formatAmount(payBalanceWallet);
        }

        public String getRemainBalancetext() {
            return formatAmount(remainBalance);
        }
    }
}
