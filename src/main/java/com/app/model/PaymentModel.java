/*
 * Holds the fields of one payment transaction as strings, plus an optional WalletModel. Each
 * string getter passes its field through the inherited getValidString, while getWallet returns the
 * stored object as it is. getFormattedDate reads TXNDATE as a number and turns it into display
 * text through the inherited getFormattedCalendar.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PaymentModel extends AppBaseModel {

    private String TXNID;
    private String BANKTXNID;
    private String ORDERID;
    private String TXNAMOUNT;
    private String STATUS;
    private String TXNTYPE;
    private String GATEWAYNAME;
    private String RESPCODE;
    private String RESPMSG;
    private String BANKNAME;
    private String MID;
    private String PAYMENTMODE;
    private String REFUNDAMT;
    private String TXNDATE;
    /**
     * Can be null; getWallet applies no default.
     */
    private WalletModel wallet;

    public String getTXNID() {
        return getValidString(TXNID);
    }

    public void setTXNID(String TXNID) {
        this.TXNID = TXNID;
    }

    public String getBANKTXNID() {
        return getValidString(BANKTXNID);
    }

    public void setBANKTXNID(String BANKTXNID) {
        this.BANKTXNID = BANKTXNID;
    }

    public String getORDERID() {
        return getValidString(ORDERID);
    }

    public void setORDERID(String ORDERID) {
        this.ORDERID = ORDERID;
    }

    public String getTXNAMOUNT() {
        return getValidString(TXNAMOUNT);
    }

    public void setTXNAMOUNT(String TXNAMOUNT) {
        this.TXNAMOUNT = TXNAMOUNT;
    }

    public String getSTATUS() {
        return getValidString(STATUS);
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getTXNTYPE() {
        return getValidString(TXNTYPE);
    }

    public void setTXNTYPE(String TXNTYPE) {
        this.TXNTYPE = TXNTYPE;
    }

    public String getGATEWAYNAME() {
        return getValidString(GATEWAYNAME);
    }

    public void setGATEWAYNAME(String GATEWAYNAME) {
        this.GATEWAYNAME = GATEWAYNAME;
    }

    public String getRESPCODE() {
        return getValidString(RESPCODE);
    }

    public void setRESPCODE(String RESPCODE) {
        this.RESPCODE = RESPCODE;
    }

    public String getRESPMSG() {
        return getValidString(RESPMSG);
    }

    public void setRESPMSG(String RESPMSG) {
        this.RESPMSG = RESPMSG;
    }

    public String getBANKNAME() {
        return getValidString(BANKNAME);
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public String getMID() {
        return getValidString(MID);
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getPAYMENTMODE() {
        return getValidString(PAYMENTMODE);
    }

    public void setPAYMENTMODE(String PAYMENTMODE) {
        this.PAYMENTMODE = PAYMENTMODE;
    }

    public String getREFUNDAMT() {
        return getValidString(REFUNDAMT);
    }

    public void setREFUNDAMT(String REFUNDAMT) {
        this.REFUNDAMT = REFUNDAMT;
    }

    public String getTXNDATE() {
        return getValidString(TXNDATE);
    }

    public void setTXNDATE(String TXNDATE) {
        this.TXNDATE = TXNDATE;
    }

    public WalletModel getWallet() {
        return wallet;
    }

    public void setWallet(WalletModel wallet) {
        this.wallet = wallet;
    }

    /**
     * Returns empty text when TXNDATE fails isValidString, when its parsed value is zero or below,
     * or when dateType is anything other than 3. For dateType 3 and a positive TXNDATE, the value
     * is formatted with the pattern dd-MM-yyyy, hh:mm a. A TXNDATE that passes isValidString but
     * is not a whole number makes Long.parseLong throw NumberFormatException.
     */
    public String getFormattedDate(int dateType) {
        if (!isValidString(getTXNDATE())) {
            return "";
        }

        String value = "";
        if (Long.parseLong(getTXNDATE()) > 0) {
            switch (dateType) {
                // 3 is the only date type handled; for example, dateType 1 with a valid positive
                // TXNDATE still returns empty text.
                case 3:
                    value = getFormattedCalendar("dd-MM-yyyy, hh:mm a", Long.parseLong(getTXNDATE()));
                    break;
            }
        }
        return value;
    }
}
