/*
 * Exercises the account screens' input rules under Robolectric: Validate's checks on standalone
 * EditText fields, the login field's length cap, which depends on whether the text looks like a
 * number or an email, and the order in which registration reports missing fields. The later steps
 * submit to the stub server and then poll the main looper until its refusal appears as a toast.
 * ShadowToast keeps only the latest toast text, so each assertion checks the message shown by the
 * step just before it.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.login.MobileLoginActivity;
import com.app.ui.register.RegisterActivity;
import com.bramero.R;
import com.utilities.Validate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the account screens rest on: field checks, the number-or-email switch, and the
 * server's refusals reaching the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Calling server() before any screen opens lets leftover replies from an earlier test land
     * first, so they are not counted in this one.
     */
    @Before
    public void startServer() {
        server();
    }

    /**
     * Builds a bare EditText on the Robolectric application, so Validate can be called without
     * opening a screen.
     */
    private static EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void fieldChecksTellNumbersFromEmails() {
        Validate validate = new Validate();
        // Ten digits pass even with spaces around them, while nine digits or a letter among the
        // digits fail.
        assertTrue(validate.validMobileNumber(field(" 9876543210 ")));
        assertFalse(validate.validMobileNumber(field("987654321")));
        assertFalse(validate.validMobileNumber(field("98765432a0")));
        // In the either-or check, blank text, a bare five-digit number and an address without a
        // domain all fail; only the complete address passes.
        assertFalse(validate.validEmailOrMobile(field("  ")));
        assertFalse(validate.validEmailOrMobile(field("12345")));
        assertFalse(validate.validEmailOrMobile(field("player@")));
        assertTrue(validate.validEmailOrMobile(field("player@example.com")));
    }

    @Test
    public void loginFieldCapsNumbersAt15AndEmailsAt50() {
        LoginActivity login = open(LoginActivity.class, null);
        EditText userName = login.findViewById(R.id.et_user_name);
        userName.setText("98765");
        userName.setText("12345678901234567890");
        assertEquals(15, userName.length());
        userName.setText("a@b.c");
        userName.setText("player.with.a.very.long.address@a-long-domain-name-here.example.com");
        assertEquals(50, userName.length());
        // After clearing, the cap chosen from empty text still stops the long address at 50.
        userName.setText("");
        userName.setText("player.with.a.very.long.address@a-long-domain-name-here.example.com");
        assertEquals(50, userName.length());
    }

    @Test
    public void registerChecksFieldsInOrderThenShowsTheServersRefusal() {
        RegisterActivity register = open(RegisterActivity.class, null);
        // Each click reports only the first missing field, so the fields are filled one at a time:
        // email, then mobile number, then password.
        click(register, R.id.tv_register);
        assertEquals("Please enter email.", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_email_address, "someone@example.com");
        click(register, R.id.tv_register);
        assertEquals("Please enter mobile number.", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_mobile_number, "9876543210");
        type(register, R.id.et_password, "12345");
        click(register, R.id.tv_register);
        assertEquals("Please enter more then 6 char.", ShadowToast.getTextOfLatestToast());

        // Five characters are refused locally, while six pass every local check and the request
        // goes to the server. Its refusal arrives from a background thread, so the toast is polled
        // for rather than read at once.
        type(register, R.id.et_password, "123456");
        click(register, R.id.tv_register);
        waitForToast("Mobile number is already registered.");
        // A refused registration starts no next screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void codesMustHaveSixDigitsAndUnknownUsersAreRefused() {
        // The screen is opened with an empty Otp extra and a RegisterModel extra holding the
        // username as JSON. Five typed digits then fail the six-digit check before any request is
        // sent.
        Intent intent = new Intent().putExtra("Otp", "").putExtra("RegisterModel", "{\"username\":\"9876543210\"}");
        MobileLoginActivity mobile = open(MobileLoginActivity.class, intent);
        type(mobile, R.id.otp_view, "12345");
        click(mobile, R.id.tv_verify_mobile);
        assertEquals("Please enter valid otp.", ShadowToast.getTextOfLatestToast());

        // The login and forgot-password screens send the entered number or address to the server,
        // which refuses users it does not know; each refusal is awaited as a toast.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_user_name, "9000099999");
        click(login, R.id.tv_login);
        waitForToast("Mobile number is not registered.");

        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, null);
        type(forgot, R.id.et_user_name, "nobody@example.com");
        click(forgot, R.id.tv_send_otp);
        waitForToast("User not found.");
    }
}
