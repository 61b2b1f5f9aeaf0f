/*
 * Drives the three verification tabs (identity, PAN card and bank account) through the real
 * screens against the local test server, one user and one scenario per test. Each test opens the
 * screen from the dashboard menu, takes the page fragment for tab 0, 1 or 2, fills and taps its
 * views, then checks toasts, visibility and field text. Server replies arrive asynchronously, so
 * each check that depends on them is wrapped in waitFor or waitForToast. Submissions are confirmed
 * by opening a fresh VerificationActivity and reading the same page again.
 */
package com.app;

import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForToast;
import static com.app.ProfileTestSupport.fill;
import static com.app.ProfileTestSupport.newUser;
import static com.app.ProfileTestSupport.openFromMenu;
import static com.app.ProfileTestSupport.page;
import static com.app.ProfileTestSupport.pickDate;
import static com.app.ProfileTestSupport.takePhoto;
import static com.app.ProfileTestSupport.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.verification.VerificationActivity;
import com.bramero.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The verification jobs, each step (identity, PAN card, bank account) run on its tab of the
 * verification screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobsTest {

    /**
     * Looks the id up on the given page view, so ids that repeat across tabs, such as tv_save,
     * resolve to that tab's own view.
     */
    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void identityShowsWhatIsVerifiedAndSendsTheEmailLink() {
        // A freshly made user, so the identity tab starts with only the mobile number verified.
        DashboardActivity dashboard = newUser("secret1");
        VerificationActivity verification = openFromMenu(dashboard, R.id.menu_verification, VerificationActivity.class);
        View identity = page(verification, 0).getView();
        assertEquals(View.VISIBLE, visibility(identity, R.id.tv_Verified_mobile));
        assertEquals(View.GONE, visibility(identity, R.id.tv_Verified_email));

        // Asks for a verification link by email; the toast must name the address held in the app's
        // current user model.
        identity.findViewById(R.id.tv_click_email).performClick();
        waitForToast("A verification link has been sent to "
                + MyApplication.getInstance().getUserModel().getEmail() + ".");
    }

    @Test
    public void panCardIsSentWithItsPictureAndThenShownPending() {
        DashboardActivity dashboard = newUser("secret1");
        VerificationActivity verification = openFromMenu(dashboard, R.id.menu_verification, VerificationActivity.class);
        Fragment pan = page(verification, 1);
        View form = pan.getView();
        fill(form, R.id.et_user_name, "Asha Rao");
        fill(form, R.id.et_pan_card_number, "ASHAR1234K");
        fill(form, R.id.et_confirm_pan_card_number, "ASHAR1234K");
        // The date of birth field opens a picker instead of taking typed text, so the date is set
        // through pickDate.
        form.findViewById(R.id.et_dob).performClick();
        pickDate(1995, 5, 20);
        form.findViewById(R.id.ll_upload_image).performClick();
        // The photo chooser runs as a child fragment of the PAN page, so its child fragment
        // manager is passed, not the activity's.
        takePhoto(verification, pan.getChildFragmentManager());
        // Saving before the picked image's path is stored on the image view would be refused, so
        // this waits for the tag first.
        waitFor(() -> form.findViewById(R.id.iv_pan_image).getTag(R.id.image_path_tag) != null);
        form.findViewById(R.id.tv_save).performClick();
        waitForToast("PAN card details submitted for verification.");
        // Once the details are submitted, the save button is hidden so the same card cannot be
        // sent twice.
        assertEquals(View.GONE, visibility(form, R.id.tv_save));

        // A fresh activity with no intent reloads the PAN details from the server, which proves
        // they were stored and not only kept in the old form.
        View shown = page(open(VerificationActivity.class, null), 1).getView();
        waitFor(() -> "ASHAR1234K".equals(textOf(shown, R.id.et_pan_card_number)));
        assertEquals("Asha Rao", textOf(shown, R.id.et_user_name));
        // pickDate takes the month counted from zero, so the form shows it one higher, as the
        // expected text here does.
        assertEquals("20-06-1995", textOf(shown, R.id.et_dob));
        // The verified label stays hidden, because the submission is still pending.
        assertEquals(View.GONE, visibility(shown, R.id.tv_verified_text));
        assertEquals(View.GONE, visibility(shown, R.id.tv_save));
    }

    @Test
    public void bankAccountChecksTheIfscAndIsSentWithTheCheque() {
        DashboardActivity dashboard = logIn("pan@example.com", "pan12345");
        VerificationActivity verification = openFromMenu(dashboard, R.id.menu_verification, VerificationActivity.class);
        Fragment account = page(verification, 2);
        View form = account.getView();
        // This user can use the bank form, so the submit card shows instead of the pending card.
        assertEquals(View.VISIBLE, visibility(form, R.id.cv_submit));
        fill(form, R.id.et_user_name, "Pan Player");
        // Eight digits fail the account number check, and the toast appears at once, before any
        // server call.
        fill(form, R.id.et_acc_number, "12345678");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("Please enter valid account number.", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.et_acc_number, "123456789012");
        // Typing the IFSC starts a lookup, and an unknown code gets the invalid toast.
        fill(form, R.id.et_ifsc, "WRNG0000000");
        waitForToast("Invalid IFSC code.");
        form.findViewById(R.id.tv_save).performClick();
        // The failed lookup left the bank name empty, so saving now stops at the bank name check.
        assertEquals("Please enter bank name.", ShadowToast.getTextOfLatestToast());

        // A known IFSC fills the bank name and state from the lookup reply, and the state is read
        // only after the bank name has arrived.
        fill(form, R.id.et_ifsc, "DEMO0001234");
        waitFor(() -> "Demo Bank".equals(textOf(form, R.id.et_bank_name)));
        assertEquals("Maharashtra", textOf(form, R.id.et_state));
        form.findViewById(R.id.tv_save).performClick();
        // The last check before sending requires the cheque or bank image.
        assertEquals("Please select bank/cheque image", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_upload_image).performClick();
        takePhoto(verification, account.getChildFragmentManager());
        waitFor(() -> form.findViewById(R.id.iv_bank_image).getTag(R.id.image_path_tag) != null);
        form.findViewById(R.id.tv_save).performClick();
        waitForToast("Bank details submitted for verification.");
        assertEquals(View.GONE, visibility(form, R.id.tv_save));

        // Reopens the screen on the account tab to read the saved account back from the server.
        View shown = page(open(VerificationActivity.class, null), 2).getView();
        waitFor(() -> "123456789012".equals(textOf(shown, R.id.et_acc_number)));
        assertEquals("Pan Player", textOf(shown, R.id.et_user_name));
        waitFor(() -> "Demo Bank".equals(textOf(shown, R.id.et_bank_name)));
        assertEquals(View.GONE, visibility(shown, R.id.tv_verified_text));
        assertEquals(View.GONE, visibility(shown, R.id.tv_save));
    }

    @Test
    public void aVerifiedUserSeesEveryStepVerifiedAndLocked() {
        // A fully verified user, for whom all three tabs show stored, locked details.
        DashboardActivity dashboard = logIn("kyc@example.com", "kyc12345");
        VerificationActivity verification = openFromMenu(dashboard, R.id.menu_verification, VerificationActivity.class);
        View identity = page(verification, 0).getView();
        assertEquals(View.VISIBLE, visibility(identity, R.id.tv_Verified_email));
        assertEquals(View.GONE, visibility(identity, R.id.tv_click_email));

        View pan = page(verification, 1).getView();
        waitFor(() -> "ABCDE1234F".equals(textOf(pan, R.id.et_pan_card_number)));
        assertEquals(View.VISIBLE, visibility(pan, R.id.tv_verified_text));
        assertEquals(View.GONE, visibility(pan, R.id.tv_save));

        View account = page(verification, 2).getView();
        waitFor(() -> "001234567890".equals(textOf(account, R.id.et_acc_number)));
        waitFor(() -> "Sample Bank".equals(textOf(account, R.id.et_bank_name)));
        assertEquals(View.VISIBLE, visibility(account, R.id.tv_verified_text));
        assertEquals(View.GONE, visibility(account, R.id.tv_save));
        // Verified account fields are not focusable, so they cannot be edited.
        assertFalse(account.findViewById(R.id.et_acc_number).isFocusable());
    }

    @Test
    public void theBankStepWaitsForAVerifiedPanCard() {
        // This user's PAN is not verified, so the account tab must stay closed.
        DashboardActivity dashboard = logIn("demo@example.com", "demo1234");
        VerificationActivity verification = openFromMenu(dashboard, R.id.menu_verification, VerificationActivity.class);
        // TabLayout's first child is the strip that holds one view per tab, so index 2 is the
        // Account tab.
        LinearLayout tabStrip = (LinearLayout) ((TabLayout) verification.findViewById(R.id.tabs)).getChildAt(0);
        ViewPager pager = verification.findViewById(R.id.view_pager);
        // Once the profile reply is in, a tap on the Account tab leaves the Identity tab shown.
        waitFor(() -> tap(tabStrip.getChildAt(0)) && tap(tabStrip.getChildAt(2)) && pager.getCurrentItem() == 0);
        // The PAN tab is not gated, so a tap there does move the pager.
        tap(tabStrip.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());

        View account = page(verification, 2).getView();
        // The bank page itself shows the pending card and hides the form.
        assertEquals(View.VISIBLE, visibility(account, R.id.cv_pending));
        assertEquals(View.GONE, visibility(account, R.id.cv_submit));
    }

    /** A tap on the view, delivered as touch events; true once delivered. */
    private static boolean tap(View view) {
        // Down and up share one down time, and the up comes 50 ms later, so the pair reads as a
        // single short tap and not a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the main looper so that click handlers posted by the tab view take effect before
        // the pager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The constant true lets taps be chained with && inside a waitFor condition.
        return true;
    }
}
