/*
 * Drives the profile, edit-profile, change-password, refer-a-friend, help and support screens
 * under Robolectric, each test starting from a logged-in dashboard and checking view texts, toasts
 * and the intents the screens start. Tests that change the account begin from newUser, so their
 * edits land on a fresh account rather than on the fixed logins the read-only tests use.
 * storedUser reads the app's saved login state, which the tests compare screens against or adjust
 * before a screen is opened.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static com.app.ProfileTestSupport.newUser;
import static com.app.ProfileTestSupport.openFromMenu;
import static com.app.ProfileTestSupport.pickDate;
import static com.app.ProfileTestSupport.pickFromList;
import static com.app.ProfileTestSupport.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.faq.FaqActivity;
import com.app.ui.main.navmenu.profile.ChangePasswordActivity;
import com.app.ui.main.navmenu.profile.EditProfileActivity;
import com.app.ui.main.navmenu.profile.ProfileActivity;
import com.app.ui.main.navmenu.referFriend.ReferFriendActivity;
import com.app.ui.main.navmenu.support.SupportActivity;
import com.app.ui.webview.WebViewActivity;
import com.bramero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The profile, password, refer-a-friend and help jobs, each run from the dashboard menu against
 * the stand-in server; the jobs that change the account run as a new user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Read anew on every call, so an assertion sees whatever the last save wrote to the
     * preferences, not a copy taken earlier.
     */
    private static UserModel storedUser() {
        return MyApplication.getInstance().getUserPrefs().getLoggedInUser();
    }

    @Test
    public void profileShowsTheUserAndEditingChangesIt() {
        DashboardActivity dashboard = newUser("secret1");
        dashboard.onMenuClick(R.id.menu_profile);
        // Built through a controller rather than open so the same profile instance can later be
        // paused and resumed and its refreshed fields read.
        ActivityController<ProfileActivity> controller =
                Robolectric.buildActivity(ProfileActivity.class, waitForStarted(dashboard, ProfileActivity.class)).setup();
        ProfileActivity profile = controller.get();
        assertEquals(storedUser().getEmail(), text(profile, R.id.tv_email));
        assertEquals(storedUser().getPhone(), text(profile, R.id.tv_mobile_number));

        click(profile, R.id.iv_edit_profile);
        EditProfileActivity edit = open(EditProfileActivity.class, waitForStarted(profile, EditProfileActivity.class));
        type(edit, R.id.et_name, "Asha Rao");
        type(edit, R.id.et_team_name, "ASHA11");
        click(edit, R.id.ll_dob);
        // The month counts from 0, so 5 is June; the profile later shows this day as 20-06-1995.
        pickDate(1995, 5, 20);
        ((RadioGroup) edit.findViewById(R.id.rg_gender)).getChildAt(1).performClick();
        type(edit, R.id.et_city, "Panaji");
        click(edit, R.id.ll_state);
        pickFromList(edit.getSupportFragmentManager(), "SelectStateDialog", "Goa");
        click(edit, R.id.iv_edit_pic);
        takePhoto(edit, edit.getSupportFragmentManager());
        // Waits until the picture view carries a path tag, the sign that the camera result has
        // been taken in, before tapping update.
        waitFor(() -> edit.findViewById(R.id.iv_profile_pic).getTag(R.id.image_path_tag) != null);
        click(edit, R.id.tv_update_profile);
        // Every earlier field is now valid and only the address is empty, so the form stops at the
        // address check.
        assertEquals("Please enter address.", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.et_address, "5 Beach Road");
        click(edit, R.id.tv_update_profile);
        waitForToast("Profile updated successfully.");
        // A successful save finishes the edit screen.
        assertTrue(edit.isFinishing());

        // Pausing and resuming the profile puts it through coming back to the front, as when the
        // edit screen closes, so the checks below read what it shows then.
        controller.pause().resume();
        assertEquals("Asha Rao", text(profile, R.id.tv_name));
        assertEquals("ASHA11", text(profile, R.id.tv_team_name));
        assertEquals("20-06-1995", text(profile, R.id.tv_dob));
        // The second gender radio button, clicked earlier, is shown as Female.
        assertEquals("Female", text(profile, R.id.tv_gender));
        assertEquals("Panaji", text(profile, R.id.tv_city));
        assertEquals("Goa", text(profile, R.id.tv_state));
        assertEquals("5 Beach Road", text(profile, R.id.tv_address));
        // The camera photo was uploaded, so the stored picture URL points under the server's
        // uploads path.
        assertTrue(storedUser().getProfilepic().contains("/uploads/"));
        // The team name can be changed once.
        click(profile, R.id.iv_edit_profile);
        EditProfileActivity again = open(EditProfileActivity.class, waitForStarted(profile, EditProfileActivity.class));
        // Checked on a second edit screen because the first has finished; after one save the team
        // field can no longer take focus.
        assertFalse(again.findViewById(R.id.et_team_name).isFocusable());
    }

    @Test
    public void aProfileWithoutAMobileNumberIsSaved() {
        // This account has no mobile number; only the city is typed, and the save must still
        // succeed.
        ProfileActivity profile = openFromMenu(logIn("nophone@example.com", "nophone12"), R.id.menu_profile, ProfileActivity.class);
        click(profile, R.id.iv_edit_profile);
        EditProfileActivity edit = open(EditProfileActivity.class, waitForStarted(profile, EditProfileActivity.class));
        type(edit, R.id.et_city, "Nashik");
        click(edit, R.id.tv_update_profile);
        waitForToast("Profile updated successfully.");
    }

    @Test
    public void changePasswordNeedsTheCurrentOneAndTheNewOneLogsIn() {
        DashboardActivity dashboard = newUser("first11");
        ProfileActivity profile = openFromMenu(dashboard, R.id.menu_profile, ProfileActivity.class);
        click(profile, R.id.tv_change_password);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, waitForStarted(profile, ChangePasswordActivity.class));
        type(change, R.id.et_current_password, "wrong11");
        type(change, R.id.et_new_password, "second22");
        // The confirmation differs from the new password by one character, so the local match
        // check refuses before any request is made.
        type(change, R.id.et_c_new_password, "second2");
        click(change, R.id.tv_update);
        assertEquals("Password is not match", ShadowToast.getTextOfLatestToast());

        type(change, R.id.et_c_new_password, "second22");
        click(change, R.id.tv_update);
        // With matching new passwords the request reaches the server, which rejects the wrong
        // current password.
        waitForToast("Current password is incorrect.");

        type(change, R.id.et_current_password, "first11");
        click(change, R.id.tv_update);
        // A correct change finishes the screen; logging in with the new password then shows the
        // server stored it.
        waitFor(change::isFinishing);
        logIn(storedUser().getEmail(), "second22");
    }

    @Test
    public void referAFriendSharesTheCodeAndLinksTheTerms() {
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        // The bonuses shown come from the server's reply, not from what was stored at login.
        UserModel user = storedUser();
        // Blanking both stored bonus fields means the amount in the message can only have come
        // from the screen's own request.
        user.setRefbns("");
        user.setRefbnsfrnd("");
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(user);

        ReferFriendActivity refer = openFromMenu(dashboard, R.id.menu_refer_friend, ReferFriendActivity.class);
        assertEquals("DEMO1234", text(refer, R.id.tv_invite_code));
        // Waits because the message is filled in only once the server reply arrives.
        waitFor(() -> text(refer, R.id.tv_refer_message).contains("you get \u20B9100"));

        click(refer, R.id.iv_whatsApp);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, so the
        // share is read from that extra.
        Intent share = shadowOf(refer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("invite code DEMO1234 and get \u20B9100"));

        click(refer, R.id.tv_term_and_condition);
        Intent page = waitForStarted(refer, WebViewActivity.class);
        // DATA carries the URL the web view will load.
        assertTrue(page.getStringExtra("DATA").endsWith("/FaqUrl/termscon"));
    }

    @Test
    public void helpOpensEachPageAndLeadsToSupport() throws Exception {
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        FaqActivity faq = openFromMenu(dashboard, R.id.menu_faq, FaqActivity.class);
        // rows and titles are parallel: tapping rows[i] must open a page titled titles[i], so both
        // arrays keep the same order and length.
        int[] rows = {R.id.ll_faq, R.id.ll_about_us, R.id.ll_how_to_play, R.id.ll_fantasy_point, R.id.ll_term_condition, R.id.ll_privacy_policy};
        String[] titles = {"FAQs", "About Us", "How To Play", "Points", "Terms & Conditions", "Privacy Policy"};
        for (int i = 0; i < rows.length; i++) {
            click(faq, rows[i]);
            Intent page = waitForStarted(faq, WebViewActivity.class);
            assertEquals(titles[i], page.getStringExtra("DATA2"));
            // Each page URL is fetched for real; the URL is the assertion message, so a link the
            // server does not serve names itself on failure.
            HttpURLConnection connection = (HttpURLConnection) new URL(page.getStringExtra("DATA")).openConnection();
            assertEquals(page.getStringExtra("DATA"), 200, connection.getResponseCode());
        }

        click(faq, R.id.ll_support);
        SupportActivity support = open(SupportActivity.class, waitForStarted(faq, SupportActivity.class));
        assertEquals("Email: support@example.com", text(support, R.id.tv_invite));
        assertEquals("Call us on: 9800000000", text(support, R.id.tv_contact_mobile));
        click(support, R.id.tv_contact_mobile);
        // Tapping the number opens the dialer with it, which does not place a call.
        Intent dial = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000000", dial.getDataString());

        // Support is also reachable straight from the dashboard menu, not only through help.
        dashboard.onMenuClick(R.id.menu_support);
        waitForStarted(dashboard, SupportActivity.class);
    }
}
