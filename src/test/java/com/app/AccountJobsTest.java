/*
 * Drives the account screens under Robolectric. Each test opens activities, types and clicks
 * through AppTestSupport, waits for the intent of the next screen, and then checks the stored
 * user. Codes sent to a phone or an email are read back from server() with lastOtp. The splash,
 * registration, mobile login, email login, social login, password reset and token rejection are
 * each covered by one test.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.PhoneNumberDialog;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.login.EmailLoginActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.login.MobileLoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.app.ui.splash.SplashActivity;
import com.app.ui.webview.WebViewActivity;
import com.bramero.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The account jobs, each run through the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void startServer() {
        // Called before each test, so the server is in place before any screen sends a request.
        server();
    }

    @After
    public void clearSocialAccount() {
        // The social sign-in test sets this property; clearing it keeps it from reaching later
        // tests.
        System.clearProperty("sociallogin.account");
    }

    private static UserModel storedUser() {
        // Null when no user is stored, which the email login and token tests assert.
        return MyApplication.getInstance().getUserPrefs().getLoggedInUser();
    }

    /** Enters the code the server sent to the phone; a wrong code first when asked. */
    private static String wrongOtp(String otp) {
        // Only the first character changes: '1' becomes '2' and anything else becomes '1'. So
        // "1234" gives "2234" and "5678" gives "1678"; the length stays the same and the result
        // never equals the code.
        return (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1);
    }

    /** Signs a new user up through the register and verify screens; returns the verify screen. */
    private static RegisterVerifyActivity register(String email, String phone, String password) {
        // Starts from the login screen and follows its sign-up link, opening the register screen
        // with the intent that login started.
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_signup);
        return register(open(RegisterActivity.class, waitForStarted(login, RegisterActivity.class)), email, phone, password);
    }

    /**
     * Takes a register screen that is already open, so state set on it earlier, such as a picture,
     * is kept.
     */
    private static RegisterVerifyActivity register(RegisterActivity register, String email, String phone, String password) {
        type(register, R.id.et_email_address, email);
        type(register, R.id.et_mobile_number, phone);
        type(register, R.id.et_password, password);
        click(register, R.id.tv_register);
        return open(RegisterVerifyActivity.class, waitForStarted(register, RegisterVerifyActivity.class));
    }

    @Test
    public void startOpensLoginWithoutUserAndDashboardWithOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The paused main looper runs the delayed post only after its clock moves on by the full
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        waitForStarted(splash, LoginActivity.class);

        // With a user stored, a second splash must lead to the dashboard instead.
        MyApplication.getInstance().getUserPrefs().saveLoggedInUser(new Gson().fromJson("{\"id\":\"1\",\"token\":\"t\"}", UserModel.class));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY));
        waitForStarted(splash, DashboardActivity.class);
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // Searches depth-first through view groups and returns the first text view whose whole
        // text matches, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void registerTakesAPictureAndLinksThenVerifiesTheCode() {
        RegisterActivity register = open(RegisterActivity.class, null);
        TextView terms = register.findViewById(R.id.tv_term_and_condition);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The terms text holds two links. The second opens the privacy page in WebViewActivity,
        // with its title in DATA2 and its address in DATA.
        assertEquals(2, links.length);
        links[1].onClick(terms);
        Intent page = waitForStarted(register, WebViewActivity.class);
        assertEquals("Privacy policy", page.getStringExtra("DATA2"));
        assertTrue(page.getStringExtra("DATA").endsWith("/FaqUrl/prcypoly"));

        click(register, R.id.iv_profile_pic);
        DialogFragment[] picker = new DialogFragment[1];
        // The one-element array lets the lambda hand out the dialog it found, since a lambda
        // cannot assign a local variable.
        waitFor(() -> (picker[0] = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag("ProfilePicDialog")) != null);
        viewWithText(picker[0].getDialog().getWindow().getDecorView(), "Camera").performClick();
        Intent camera = shadowOf(register).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Returns the photo the way a camera returns a thumbnail, as a Bitmap in the "data" extra.
        // The test then waits until the picture view gets its image_path_tag.
        shadowOf(register).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView picture = register.findViewById(R.id.iv_profile_pic);
        waitFor(() -> picture.getTag(R.id.image_path_tag) != null);

        // Signs up on the same register screen, so the picture taken above goes with it.
        RegisterVerifyActivity verify = register(register, "new.player@example.com", "9000000001", "secret1");
        assertEquals("+91 9000000001", ((TextView) verify.findViewById(R.id.tv_mobile)).getText().toString());

        String otp = server().lastOtp("9000000001");
        // A wrong code must first bring up the error toast; the real code then signs in.
        type(verify, R.id.otp_view, wrongOtp(otp));
        click(verify, R.id.tv_verify_mobile);
        waitForToast("Invalid OTP.");

        type(verify, R.id.otp_view, otp);
        click(verify, R.id.tv_verify_mobile);
        waitForStarted(verify, DashboardActivity.class);
        assertEquals("new.player@example.com", storedUser().getEmail());
        // The picture was uploaded: the stored profile picture address holds "/uploads/".
        assertTrue(storedUser().getProfilepic().contains("/uploads/"));
    }

    @Test
    public void mobileLoginSendsACodeThatSignsIn() {
        LoginActivity login = open(LoginActivity.class, null);
        // A ten-digit user name leads to the mobile login screen, where a code is sent to that
        // number.
        type(login, R.id.et_user_name, "9876543210");
        click(login, R.id.tv_login);
        // Built with a controller, unlike open, so the test can later pause, stop and destroy it.
        ActivityController<MobileLoginActivity> controller =
                Robolectric.buildActivity(MobileLoginActivity.class, waitForStarted(login, MobileLoginActivity.class)).setup();
        MobileLoginActivity mobile = controller.get();
        // An SMS too short to hold a code is let by.
        LocalBroadcastManager.getInstance(mobile).sendBroadcast(new Intent(AppBaseActivity.ACTION_SMS_RECEIVED).putExtra("message", "Hi"));
        // Idling runs the broadcast delivery queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        type(mobile, R.id.otp_view, server().lastOtp("9876543210"));
        click(mobile, R.id.tv_verify_mobile);
        waitForStarted(mobile, DashboardActivity.class);
        assertEquals("9876543210", storedUser().getPhone());
        // Once the screen is destroyed, its resend countdown stops.
        controller.pause().stop().destroy();
        // The countdown text is read after destroy, and three more seconds on the clock must leave
        // it unchanged.
        String countdown = ((TextView) mobile.findViewById(R.id.tv_resend)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(countdown, ((TextView) mobile.findViewById(R.id.tv_resend)).getText().toString());
    }

    @Test
    public void emailLoginChecksThePassword() {
        LoginActivity login = open(LoginActivity.class, null);
        // An email address leads to the email login screen, which shows that address.
        type(login, R.id.et_user_name, "demo@example.com");
        click(login, R.id.tv_login);
        EmailLoginActivity email = open(EmailLoginActivity.class, waitForStarted(login, EmailLoginActivity.class));
        assertEquals("demo@example.com", ((TextView) email.findViewById(R.id.tv_email)).getText().toString());

        type(email, R.id.et_password, "wrong-password");
        click(email, R.id.tv_submit);
        waitForToast("Invalid email or password.");
        // A failed password stores no user.
        assertNull(storedUser());

        type(email, R.id.et_password, "demo1234");
        click(email, R.id.tv_submit);
        waitForStarted(email, DashboardActivity.class);
        assertEquals("demo@example.com", storedUser().getEmail());
    }

    @Test
    public void socialLoginAsksForAPhoneThenVerifiesIt() {
        // An account id and an email, separated by a comma, for the sign-in tapped below.
        System.setProperty("sociallogin.account", "fb-777,social777@example.com");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.cv_facebook);
        DialogFragment[] dialog = new DialogFragment[1];
        // The dialog is looked up by the tag "Confirm Logout", and its class shows it is the phone
        // number dialog.
        waitFor(() -> (dialog[0] = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("Confirm Logout")) != null);
        assertEquals(PhoneNumberDialog.class, dialog[0].getClass());

        ((TextView) dialog[0].getView().findViewById(R.id.et_mobile_number)).setText("9000000777");
        dialog[0].getView().findViewById(R.id.tv_ok).performClick();
        // After the number is entered, the code sent to it is verified as in registration.
        Intent verifyIntent = waitForStarted(login, RegisterVerifyActivity.class);
        RegisterVerifyActivity verify = open(RegisterVerifyActivity.class, verifyIntent);
        type(verify, R.id.otp_view, server().lastOtp("9000000777"));
        click(verify, R.id.tv_verify_mobile);
        waitForStarted(verify, DashboardActivity.class);

        // The account is known now: Google sign-in with the same email goes straight in.
        MyApplication.getInstance().getUserPrefs().clearLoggedInUser();
        // The same email with a different account id.
        System.setProperty("sociallogin.account", "g-888,social777@example.com");
        LoginActivity again = open(LoginActivity.class, null);
        click(again, R.id.cv_google);
        waitForStarted(again, DashboardActivity.class);
        // Goes to the dashboard, and the stored user keeps the phone number given at the first
        // sign-in.
        assertEquals("9000000777", storedUser().getPhone());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() {
        // A verified account exists before the reset. The stored user is then cleared so that
        // login starts fresh.
        RegisterVerifyActivity verify = register("forgetful@example.com", "9000000002", "oldpass1");
        type(verify, R.id.otp_view, server().lastOtp("9000000002"));
        click(verify, R.id.tv_verify_mobile);
        waitForStarted(verify, DashboardActivity.class);
        MyApplication.getInstance().getUserPrefs().clearLoggedInUser();

        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_forgot_password);
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, waitForStarted(login, ForgotPasswordActivity.class));
        type(forgot, R.id.et_user_name, "forgetful@example.com");
        click(forgot, R.id.tv_send_otp);
        waitForToast("OTP sent.");

        // For the reset, lastOtp is looked up by the email address, not by a phone number.
        type(forgot, R.id.otp_view, server().lastOtp("forgetful@example.com"));
        type(forgot, R.id.et_password, "newpass1");
        click(forgot, R.id.tv_submit);
        // The reset screen closes itself once the new password is accepted.
        waitFor(forgot::isFinishing);

        // Opens the email login directly, passing the user name as JSON in DATA.
        Intent emailIntent = new Intent().putExtra("DATA", "{\"username\":\"forgetful@example.com\"}");
        EmailLoginActivity email = open(EmailLoginActivity.class, emailIntent);
        type(email, R.id.et_password, "newpass1");
        click(email, R.id.tv_submit);
        waitForStarted(email, DashboardActivity.class);
    }

    @Test
    public void aRejectedTokenEndsTheSession() {
        // A user whose token the server rejects.
        MyApplication.getInstance().getUserPrefs().saveLoggedInUser(new Gson().fromJson("{\"id\":\"1\",\"token\":\"expired\"}", UserModel.class));
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        dashboard.getWebRequestHelper().getProfileDetail(dashboard);
        Intent[] started = new Intent[1];
        // The login start is looked for among the activities started by the application.
        waitFor(() -> (started[0] = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // The rejection also removes the stored user.
        assertNull(storedUser());
    }
}
