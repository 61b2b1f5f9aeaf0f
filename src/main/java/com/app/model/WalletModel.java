package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's wallet, amounts in rupees: exposure is the deposited (unutilized) cash, wltwin the
 * winnings, wltbns the bonus, and walletbalance the cash that can pay an entry fee (deposit plus
 * winnings).
 */
public class WalletModel extends AppBaseModel {
    private float walletbalance;
    private float exposure;
    private float wltwin;
    private float wltbns;

    public float getWalletbalance() {
        return walletbalance;
    }

    public float getExposure() {
        return exposure;
    }

    public float getWltwin() {
        return wltwin;
    }

    public float getWltbns() {
        return wltbns;
    }

    /**
     * Deposit, winnings and bonus together, e.g. "150.5".
     */
    public String getTotalBalance() {
        return formatAmount(exposure + wltwin + wltbns);
    }
}
