// Stand-in for the signed-in account data of the social login library.
package com.sociallogin;

/**
 * The account a Facebook or Google sign-in returned.
 */
public class SocialData {

    private final String id;
    private final String email;
    private final String loginFrom;

    SocialData(String id, String email, String loginFrom) {
        this.id = id;
        this.email = email;
        this.loginFrom = loginFrom;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /**
     * "facebook" or "google".
     */
    public String getLoginFrom() {
        return loginFrom;
    }

    /**
     * The account named by the system property "sociallogin.account" (checked first, so tests can
     * set it; an empty value means no account) or else the environment variable
     * SOCIAL_LOGIN_ACCOUNT, as "id,email". Null when no account is set.
     */
    static SocialData fromSetting(String loginFrom) {
        String value = System.getProperty("sociallogin.account");
        if (value == null) {
            value = System.getenv("SOCIAL_LOGIN_ACCOUNT");
        }
        if (value == null) {
            return null;
        }
        int comma = value.indexOf(',');
        String id = (comma < 0 ? value : value.substring(0, comma)).trim();
        String email = comma < 0 ? "" : value.substring(comma + 1).trim();
        if (id.isEmpty()) {
            return null;
        }
        return new SocialData(id, email, loginFrom);
    }
}
