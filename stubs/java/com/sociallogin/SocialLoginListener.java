// Stand-in for the social login result callback of the social login library.
package com.sociallogin;

public interface SocialLoginListener {

    void socialLoginSuccess(SocialData data);

    /**
     * Facebook sign-in finished without the email permission.
     */
    void fbLoginPermissionError();
}
