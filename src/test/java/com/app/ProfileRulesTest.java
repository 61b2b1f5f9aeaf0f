/*
 * Checks the client-side validation of the edit-profile, change-password and PAN card forms by
 * pressing submit with one more field filled each time and reading the latest toast, so each
 * assertion pins both a message and the order in which the checks run. One test instead checks
 * that opening the profile replaces a stored team-name-editable flag with the value the server
 * sends.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.ProfileTestSupport.fill;
import static com.app.ProfileTestSupport.newUser;
import static com.app.ProfileTestSupport.openFromMenu;
import static com.app.ProfileTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioGroup;

import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.profile.ChangePasswordActivity;
import com.app.ui.main.navmenu.profile.EditProfileActivity;
import com.app.ui.main.navmenu.profile.ProfileActivity;
import com.app.ui.main.navmenu.verification.VerificationActivity;
import com.bramero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The input rules the profile, password and PAN card forms rest on (each refusal shows its
 * message, checked in the form's order, and nothing is sent until every field passes), and the
 * team-name lock the profile takes from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * The latest toast seen by Robolectric; because each tap is checked right after, a tap that
     * shows no toast leaves the previous text in place and the next assertion compares against the
     * wrong message.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void editProfileRequiresEachField() {
        newUser("secret1");
        // Opened with no intent; newUser only supplies a logged-in account whose name, team name,
        // gender, city and state start unset, as the asserts below show.
        EditProfileActivity edit = open(EditProfileActivity.class, null);
        click(edit, R.id.tv_update_profile);
        assertEquals("Please enter name.", toast());
        type(edit, R.id.et_name, "Asha Rao");
        click(edit, R.id.tv_update_profile);
        assertEquals("Please enter team name.", toast());
        type(edit, R.id.et_team_name, "ASHA11");
        click(edit, R.id.tv_update_profile);
        assertEquals("Please select gender.", toast());
        ((RadioGroup) edit.findViewById(R.id.rg_gender)).getChildAt(0).performClick();
        // Gender is set with the first radio button.
        click(edit, R.id.tv_update_profile);
        assertEquals("Please enter city.", toast());
        type(edit, R.id.et_city, "Pune");
        click(edit, R.id.tv_update_profile);
        // The state check is the last one reached here, since the state picker is never answered.
        assertEquals("Please select state.", toast());
    }

    @Test
    public void theProfileTakesTheTeamNameLockFromTheServer() {
        DashboardActivity dashboard = logIn("kyc@example.com", "kyc12345");
        // Stored as editable, as before the server locked it.
        UserModel user = MyApplication.getInstance().getUserModel();
        // 1 marks the stored user as allowed to edit the team name.
        user.setIstnameedit(1);
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(user);

        ProfileActivity profile = openFromMenu(dashboard, R.id.menu_profile, ProfileActivity.class);
        // Opening the profile fetches the user; the wait ends only when the server's locked value
        // has replaced the stored 1.
        waitFor(() -> !MyApplication.getInstance().getUserModel().isTeamNameEditable());
        click(profile, R.id.iv_edit_profile);
        EditProfileActivity edit = open(EditProfileActivity.class, waitForStarted(profile, EditProfileActivity.class));
        assertFalse(edit.findViewById(R.id.et_team_name).isFocusable());
    }

    @Test
    public void newPasswordsMustBeSixToFifteenCharactersWithoutSpaces() {
        // No new user is needed, since every press below is refused locally before any request.
        ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
        click(change, R.id.tv_update);
        assertEquals("Please enter current password.", toast());
        type(change, R.id.et_current_password, "current1");
        // Five characters, one below the minimum of six.
        type(change, R.id.et_new_password, "abc12");
        type(change, R.id.et_c_new_password, "abc12");
        click(change, R.id.tv_update);
        assertEquals("Password should be 6-15 characters long", toast());
        // Seven characters, long enough, but the space makes it refused with the same length
        // message.
        type(change, R.id.et_new_password, "abc 123");
        type(change, R.id.et_c_new_password, "abc 123");
        click(change, R.id.tv_update);
        assertEquals("Password should be 6-15 characters long", toast());
        // Sixteen characters, one above the maximum of 15.
        type(change, R.id.et_new_password, "abcdefgh12345678");
        type(change, R.id.et_c_new_password, "abcdefgh12345678");
        click(change, R.id.tv_update);
        assertEquals("Password should be 6-15 characters long", toast());
    }

    @Test
    public void panCardNeedsAWellFormedConfirmedNumberAndAPicture() {
        newUser("secret1");
        VerificationActivity verification = open(VerificationActivity.class, null);
        // Tab 1 of the verification screen holds the PAN form.
        View form = page(verification, 1).getView();
        View save = form.findViewById(R.id.tv_save);
        fill(form, R.id.et_user_name, "Asha Rao");
        // Each malformed value breaks the accepted ASHAR1234K form one way: lower case, a digit in
        // the last place, a digit in the fifth place, or one character short.
        for (String malformed : new String[]{"ashar1234k", "ASHAR12345", "ASHA1234KK", "ASHAR1234"}) {
            fill(form, R.id.et_pan_card_number, malformed);
            save.performClick();
            // The input is the assertion message, so a failure names which value slipped through.
            assertEquals(malformed, "Please enter valid pan number.", toast());
        }
        fill(form, R.id.et_pan_card_number, "ASHAR1234K");
        save.performClick();
        assertEquals("Please enter confirm pan number", toast());
        // The confirmation differs only in its last letter.
        fill(form, R.id.et_confirm_pan_card_number, "ASHAR1234J");
        save.performClick();
        assertEquals("Confirm pan number not match", toast());
        fill(form, R.id.et_confirm_pan_card_number, "ASHAR1234K");
        save.performClick();
        // All text checks pass and the picture check comes last, so nothing is sent without an
        // image.
        assertEquals("Please select pan image", toast());
    }
}
