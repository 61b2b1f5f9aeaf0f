package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.navmenu.verification.VerificationActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.bramero.R;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the profile and verification tests share: signing in (a new user for the jobs that change
 * the account), opening a screen from the dashboard menu or a verification tab, filling and
 * reading a page's fields, and answering the pickers the forms open.
 */
final class ProfileTestSupport {

    private static int users;

    private ProfileTestSupport() {
    }

    /**
     * Signs a new user up through the register screens, with a mobile number that no earlier sign-up
     * used: phone verified, email not, no PAN card.
     */
    static DashboardActivity newUser(String password) {
        String phone;
        do {
            phone = String.format("96086%05d", ++users);
        } while (server().lastOtp(phone) != null);
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.et_email_address, "profile.player" + phone + "@example.com");
        type(register, R.id.et_mobile_number, phone);
        type(register, R.id.et_password, password);
        click(register, R.id.tv_register);
        RegisterVerifyActivity verify = open(RegisterVerifyActivity.class, waitForStarted(register, RegisterVerifyActivity.class));
        type(verify, R.id.otp_view, server().lastOtp(phone));
        click(verify, R.id.tv_verify_mobile);
        return open(DashboardActivity.class, waitForStarted(verify, DashboardActivity.class));
    }

    /** Picks the dashboard menu item and opens the screen it starts, which must be of this class. */
    static <T extends Activity> T openFromMenu(DashboardActivity dashboard, int itemId, Class<T> screen) {
        dashboard.onMenuClick(itemId);
        return open(screen, waitForStarted(dashboard, screen));
    }

    static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Answers the open image picker (shown in this fragment manager) with a camera photo. */
    static void takePhoto(Activity activity, FragmentManager fragmentManager) {
        DialogFragment[] picker = new DialogFragment[1];
        waitFor(() -> (picker[0] = (DialogFragment) fragmentManager.findFragmentByTag("ProfilePicDialog")) != null);
        viewWithText(picker[0].getDialog().getWindow().getDecorView(), "Camera").performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Sets the open date picker to the day (month from 0) and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the row with this text, one of the first shown, in the open list dialog (the state picker). */
    static void pickFromList(FragmentManager fragmentManager, String tag, String text) {
        Fragment[] dialog = new Fragment[1];
        waitFor(() -> (dialog[0] = fragmentManager.findFragmentByTag(tag)) != null && dialog[0].getView() != null);
        RecyclerView list = dialog[0].getView().findViewById(R.id.recycler_view);
        waitFor(() -> viewWithText(list, text) != null);
        viewWithText(list, text).performClick();
    }

    /** Selects the verification tab as a tap would and returns its page once shown. */
    static Fragment page(VerificationActivity verification, int position) {
        ((TabLayout) verification.findViewById(R.id.tabs)).getTabAt(position).select();
        ViewPager pager = verification.findViewById(R.id.view_pager);
        Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> page.getView() != null);
        return page;
    }

    static String textOf(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void fill(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }
}
