package com.app.model;

import com.app.appbase.AppBaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The signed-in user as the server sends it, plus the session token the app copies onto it after
 * login. String getters pass their field through getValidString. The verification flags and
 * istnameedit are ints, 1 meaning yes and 0 no. walletModel is not part of the server's user: the
 * app stores the last wallet it fetched on the user, and it is null until then. setting holds the
 * app-wide settings the server sends with the user at login.
 */
public class UserModel extends AppBaseModel {

    private String id;
    private String name;
    private String username;
    private String email;
    private String phone;
    private String teamname;
    private String gender;
    private String dob;
    private String address;
    private String city;
    private String state;
    private String profilepic;
    private String refercode;
    private String refbns;
    private String refbnsfrnd;
    private int isemailverify;
    private int isphoneverify;
    private int ispanverify;
    private int isbankdverify;
    private int istnameedit;
    private String token;
    private WalletModel walletModel;
    private CommonSetting setting;

    public String getId() {
        return getValidString(id);
    }

    public String getName() {
        return getValidString(name);
    }

    public String getUsername() {
        return getValidString(username);
    }

    public String getEmail() {
        return getValidString(email);
    }

    public String getPhone() {
        return getValidString(phone);
    }

    public String getTeamname() {
        return getValidString(teamname);
    }

    public String getGender() {
        return getValidString(gender);
    }

    public String getAddress() {
        return getValidString(address);
    }

    public String getCity() {
        return getValidString(city);
    }

    public String getState() {
        return getValidString(state);
    }

    public String getProfilepic() {
        return getValidString(profilepic);
    }

    public String getRefercode() {
        return getValidString(refercode);
    }

    public String getRefbns() {
        return getValidString(refbns);
    }

    public void setRefbns(String refbns) {
        this.refbns = refbns;
    }

    public String getRefbnsfrnd() {
        return getValidString(refbnsfrnd);
    }

    public void setRefbnsfrnd(String refbnsfrnd) {
        this.refbnsfrnd = refbnsfrnd;
    }

    public int getIsemailverify() {
        return isemailverify;
    }

    public void setIsemailverify(int isemailverify) {
        this.isemailverify = isemailverify;
    }

    public int getIsphoneverify() {
        return isphoneverify;
    }

    public void setIsphoneverify(int isphoneverify) {
        this.isphoneverify = isphoneverify;
    }

    public int getIspanverify() {
        return ispanverify;
    }

    public void setIspanverify(int ispanverify) {
        this.ispanverify = ispanverify;
    }

    public int getIsbankdverify() {
        return isbankdverify;
    }

    public void setIsbankdverify(int isbankdverify) {
        this.isbankdverify = isbankdverify;
    }

    public int getIstnameedit() {
        return istnameedit;
    }

    public void setIstnameedit(int istnameedit) {
        this.istnameedit = istnameedit;
    }

    public String getToken() {
        return getValidString(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public WalletModel getWalletModel() {
        return walletModel;
    }

    public void setWalletModel(WalletModel walletModel) {
        this.walletModel = walletModel;
    }

    public boolean isEmailVerify() {
        return isemailverify == 1;
    }

    public boolean isPhoneVerify() {
        return isphoneverify == 1;
    }

    public boolean isPanVerify() {
        return ispanverify == 1;
    }

    /**
     * KYC is the PAN card and the bank account, both verified.
     */
    public boolean isKycCompleted() {
        return isPanVerify() && isbankdverify == 1;
    }

    /**
     * Withdrawing needs every verification: email, mobile number, PAN card and bank account.
     */
    public boolean isWithdrawAvailable() {
        return isEmailVerify() && isPhoneVerify() && isKycCompleted();
    }

    public CommonSetting getSetting() {
        return setting;
    }

    public boolean isTeamNameEditable() {
        return istnameedit == 1;
    }

    /**
     * The bonus the user earns for a referral, e.g. "\u20B9100".
     */
    public String getReferalBonusText() {
        return "\u20B9" + getRefbns();
    }

    /**
     * The bonus the referred friend earns, e.g. "\u20B9100".
     */
    public String getReferalBonusFriendText() {
        return "\u20B9" + getRefbnsfrnd();
    }

    /**
     * Only dateType 3 gives text: the date of birth, which the server keeps as "yyyy-MM-dd", as
     * "dd-MM-yyyy" (e.g. "1990-01-15" gives "15-01-1990"). Any other type, or no date of birth,
     * gives "", and a dob that is no such date is returned as it is.
     */
    public String getFormattedDate(int dateType) {
        if (dateType != 3 || !isValidString(dob)) {
            return "";
        }
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        server.setLenient(false);
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(server.parse(dob.trim()));
        } catch (ParseException e) {
            return dob;
        }
    }
}
