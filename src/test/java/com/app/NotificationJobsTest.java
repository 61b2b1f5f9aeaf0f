/*
 * Drives the notification screen and the push messaging service under Robolectric. Each list test
 * signs up a fresh user through the register and OTP verify screens and opens the list from the
 * dashboard menu. It then reads rows by laying the RecyclerView out by hand, and answers
 * confirmations through the dialog fragment the screen adds. Push tests call onMessageReceived
 * directly and read what the shadow NotificationManager recorded. The static helpers here are also
 * used by NotificationRulesTest.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;
import static com.app.AppTestSupport.waitForToast;
import static com.app.fcm.AppNotificationMessagingService.KEY_IMAGE;
import static com.app.fcm.AppNotificationMessagingService.KEY_NOTIFICATION_MESSAGE;
import static com.app.fcm.AppNotificationMessagingService.KEY_NOTIFICATION_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fcm.AppNotificationMessagingService;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.app.ui.splash.SplashActivity;
import com.bramero.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification jobs, each run as a new user (whose list holds the seed's ten messages to every
 * user and the welcome of the sign-up) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * This is the body the welcome row reveals once opened, and it is checked after the first row
     * is tapped.
     */
    static final String WELCOME = "Your account is ready: pick a match and join a contest.";

    /** Signs a new user up through the register and verify screens; returns their dashboard. */
    static DashboardActivity signUp() {
        // server() is called first so the server is running before any screen sends a request.
        server();
        // nanoTime modulo 10^8, zero-padded to eight digits behind a two-digit prefix, gives a
        // ten-digit number that changes from run to run, so each sign-up is a new account. For
        // example, a remainder of 1234 gives 9700001234.
        String phone = String.format("97%08d", System.nanoTime() % 100000000L);
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.et_email_address, "n" + phone + "@example.com");
        type(register, R.id.et_mobile_number, phone);
        type(register, R.id.et_password, "secret1");
        click(register, R.id.tv_register);
        RegisterVerifyActivity verify = open(RegisterVerifyActivity.class, waitForStarted(register, RegisterVerifyActivity.class));
        // The OTP is read back from the server's record for this number instead of being entered
        // by a person.
        type(verify, R.id.otp_view, server().lastOtp(phone));
        click(verify, R.id.tv_verify_mobile);
        return open(DashboardActivity.class, waitForStarted(verify, DashboardActivity.class));
    }

    /** Opens the list from the dashboard's menu and waits until it shows rows or the empty message. */
    static NotificationActivity openNotifications(DashboardActivity dashboard) {
        dashboard.onMenuClick(R.id.menu_notifications);
        NotificationActivity screen = open(NotificationActivity.class, waitForStarted(dashboard, NotificationActivity.class));
        // The wait ends on either outcome, so an account with no messages does not stall here.
        // rows() is called on each check, so freshly loaded data is laid out again.
        waitFor(() -> !rows(screen).isEmpty() || screen.findViewById(R.id.tv_no_record_found).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Lays the list out tall enough for every row (which also asks for the next page) and returns the rows. */
    static List<View> rows(NotificationActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // An exact spec 20000 pixels tall makes the RecyclerView bind every loaded item as a
        // child, not only what would fit on a phone screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold a tv_title count as rows, so children without a title view
            // are left out.
            if (list.getChildAt(i).findViewById(R.id.tv_title) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static boolean isShownRead(View row) {
        // A row counts as read when its rl_message area is visible.
        return row.findViewById(R.id.rl_message).getVisibility() == View.VISIBLE;
    }

    /** Answers the open confirmation with its button (R.id.tv_ok or R.id.tv_cancel). */
    static void answer(NotificationActivity screen, int button) {
        // The first idle lets the pending fragment transaction commit so the dialog can be found.
        // The idle after the click runs whatever the answer posts.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is looked up under the tag "Confirm Logout", including for the delete
        // prompts. If no dialog is showing, the next line throws a NullPointerException.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Confirm Logout");
        dialog.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A push message with these data keys and values, as the push service hands it over. */
    static RemoteMessage message(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("app@push");
        // Arguments are read as key-value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        return builder.build();
    }

    static AppNotificationMessagingService pushService() {
        // create() runs the service's onCreate, so onMessageReceived can be called without
        // binding.
        return Robolectric.buildService(AppNotificationMessagingService.class).create().get();
    }

    /** The notification the app has posted, or null. */
    static Notification posted() {
        NotificationManager manager = MyApplication.getInstance().getSystemService(NotificationManager.class);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // The last recorded notification is taken, so each check sees the most recent post.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void listShowsEveryPageAndOpeningAMessageMarksItReadForGood() {
        DashboardActivity dashboard = signUp();
        NotificationActivity screen = openNotifications(dashboard);
        // Eleven rows means the seed's ten messages plus the sign-up welcome, with every page
        // merged into the list.
        waitFor(() -> rows(screen).size() == 11);
        List<View> rows = rows(screen);
        // The welcome leads the list and the seed message "Mega contest is live" closes it at
        // index 10.
        assertEquals("Welcome", text(rows.get(0), R.id.tv_title));
        assertEquals("Mega contest is live", text(rows.get(10), R.id.tv_title));
        assertTrue(rows.stream().noneMatch(NotificationJobsTest::isShownRead));

        // Tapping the header opens the message. The wait lays the list out again until the first
        // row shows its message area.
        rows.get(0).findViewById(R.id.ll_header).performClick();
        waitFor(() -> isShownRead(rows(screen).get(0)));
        assertEquals(WELCOME, text(rows(screen).get(0), R.id.tv_message));
        assertFalse(isShownRead(rows(screen).get(1)));

        // Finishing and reopening loads the list from the server again, so the read mark has to
        // have been stored there and not only in the adapter.
        screen.finish();
        NotificationActivity again = openNotifications(dashboard);
        assertTrue(isShownRead(rows(again).get(0)));
        assertFalse(isShownRead(rows(again).get(1)));
    }

    @Test
    public void deletingOneThenAllAfterConfirmingEmptiesTheList() {
        DashboardActivity dashboard = signUp();
        NotificationActivity screen = openNotifications(dashboard);
        // After the confirmed delete, "New season" heads the list, which shows the welcome was the
        // row removed.
        rows(screen).get(0).findViewById(R.id.iv_delete).performClick();
        answer(screen, R.id.tv_ok);
        waitForToast("Notification deleted.");
        assertEquals("New season", text(rows(screen).get(0), R.id.tv_title));

        click(screen, R.id.iv_delete_all);
        answer(screen, R.id.tv_ok);
        waitForToast("All notifications deleted.");
        assertTrue(rows(screen).isEmpty());
        // Once everything is deleted, the empty text shows. Back then finishes the screen without
        // starting another activity, because this screen was not opened with notification_back.
        assertEquals("No notification found", text(screen.getWindow().getDecorView(), R.id.tv_no_record_found));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Reopening shows the deletion was made on the server.
        NotificationActivity again = openNotifications(dashboard);
        assertEquals("No notification found", text(again.getWindow().getDecorView(), R.id.tv_no_record_found));
    }

    @Test
    public void pushMessagesPostSystemNotificationsThatOpenTheAppWithTheirTextAndPicture() {
        AppNotificationMessagingService service = pushService();
        // A title and message without an image post at once, so posted() can be read straight
        // after.
        service.onMessageReceived(message(KEY_NOTIFICATION_TITLE, "Match starts soon", KEY_NOTIFICATION_MESSAGE, "Your team is ready."));
        Notification text = posted();
        assertEquals("Match starts soon", text.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your team is ready.", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        NotificationManager manager = MyApplication.getInstance().getSystemService(NotificationManager.class);
        // The notification's channel must be registered with the manager, because Android O and
        // later does not show notifications on an unknown channel.
        assertNotNull(manager.getNotificationChannel(text.getChannelId()));
        // The tap intent is read from the PendingIntent's shadow, and it opens the splash screen.
        Intent tapped = shadowOf(text.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());

        // The picture is served from the test server on its local port.
        String image = "http://127.0.0.1:" + server().getPort() + "/NotificationImage/offer.png";
        service.onMessageReceived(message(KEY_NOTIFICATION_TITLE, "Weekend offer", KEY_NOTIFICATION_MESSAGE, "Add cash today.", KEY_IMAGE, image));
        // With an image key the post is asynchronous, so the test waits until the newest
        // notification carries a picture.
        waitFor(() -> posted().extras.get(Notification.EXTRA_PICTURE) != null);
        Notification picture = posted();
        assertEquals("Weekend offer", picture.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Bitmap bitmap = (Bitmap) picture.extras.get(Notification.EXTRA_PICTURE);
        // Only the 2:1 aspect ratio is checked, within 0.01, so the decoded pixel size does not
        // matter.
        assertEquals(2.0, bitmap.getWidth() / (double) bitmap.getHeight(), 0.01);
    }
}
