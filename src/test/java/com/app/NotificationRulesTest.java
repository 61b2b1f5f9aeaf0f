/*
 * Covers the edge paths around the notification jobs, reusing the NotificationJobsTest helpers. It
 * checks a cancelled delete and delete-all on an empty list, and refresh ordering while the
 * page-two request is held by holdingPageTwo. It also checks back navigation with
 * notification_back, opening a message another screen already deleted, and how
 * AppNotificationModel and the push service handle missing keys or an image that fails to load.
 * Some tests prepare server state directly through WalletTestSupport requests instead of through
 * screens.
 */
package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.holdingPageTwo;
import static com.app.AppTestSupport.logIn;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.pullToRefresh;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.text;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForToast;
import static com.app.NotificationJobsTest.answer;
import static com.app.NotificationJobsTest.isShownRead;
import static com.app.NotificationJobsTest.message;
import static com.app.NotificationJobsTest.openNotifications;
import static com.app.NotificationJobsTest.posted;
import static com.app.NotificationJobsTest.pushService;
import static com.app.NotificationJobsTest.rows;
import static com.app.NotificationJobsTest.signUp;
import static com.app.fcm.AppNotificationMessagingService.KEY_IMAGE;
import static com.app.fcm.AppNotificationMessagingService.KEY_NOTIFICATION_MESSAGE;
import static com.app.fcm.AppNotificationMessagingService.KEY_NOTIFICATION_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.fcm.AppNotificationModel;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.bramero.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The rules under the notification jobs: what a declined confirmation and an empty list do, a
 * refresh after an empty first load or while a later page is on its way, going back to the
 * dashboard, a mark the server refuses, and how a push message with missing keys or a missing
 * picture is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {

    @Test
    public void aDeclinedDeleteKeepsTheMessageAndDeleteAllOnAnEmptyListSaysThereIsNothing() {
        DashboardActivity dashboard = signUp();
        NotificationActivity screen = openNotifications(dashboard);
        rows(screen).get(0).findViewById(R.id.iv_delete).performClick();
        // Cancel must keep the welcome. Reopening reloads from the server, so a delete that went
        // through anyway would show up.
        answer(screen, R.id.tv_cancel);
        screen.finish();
        screen = openNotifications(dashboard);
        // The screen is copied to an effectively final local because the lambda cannot capture the
        // reassigned variable.
        NotificationActivity shown = screen;
        waitFor(() -> rows(shown).size() == 11);
        assertEquals("Welcome", text(rows(screen).get(0), R.id.tv_title));

        click(screen, R.id.iv_delete_all);
        answer(screen, R.id.tv_ok);
        waitForToast("All notifications deleted.");
        // On a list that is already empty, delete-all shows a refusal toast without the test
        // answering any confirmation.
        click(screen, R.id.iv_delete_all);
        waitForToast("Notification not found for delete.");
    }

    @Test
    public void aRefreshThatBringsMessagesAfterAnEmptyFirstLoadTakesTheEmptyMessageAway() throws Exception {
        String[] user = WalletTestSupport.newUser();
        // All of the new user's messages are deleted through the API, so the first load is empty
        // and shows the empty text.
        WalletTestSupport.post("GetNotificationUpdateUrl", user[1], WalletTestSupport.body("atype", "deleteAll"));
        NotificationActivity screen = openNotifications(logIn(user[0], WalletTestSupport.PASSWORD));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_record_found).getVisibility());

        // A paid recharge of 100 gives the user a "Cash added" message for the refresh to find.
        WalletTestSupport.paidRecharge(user[1], "100", "");
        // Page 2, asked for once the row is shown, is held so that its empty reply cannot hide the message.
        holdingPageTwo("GetNotificationUrl", pageTwo -> {
            // The refresh runs while page two's reply is held, so only the refreshed first page
            // can affect the view.
            pullToRefresh(screen);
            // The spinner stopping means the refresh reply has been applied.
            waitFor(() -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefresh)).isRefreshing());
            assertEquals("Cash added", text(rows(screen).get(0), R.id.tv_title));
            assertEquals(View.GONE, screen.findViewById(R.id.tv_no_record_found).getVisibility());
        });
    }

    @Test
    public void aPageAskedForBeforeARefreshDoesNotTakeThePlaceOfTheRefreshedList() throws Exception {
        DashboardActivity dashboard = signUp();
        // Holding page two keeps that request open, so it is still pending when the refresh
        // starts.
        holdingPageTwo("GetNotificationUrl", pageTwo -> {
            NotificationActivity screen = openNotifications(dashboard);
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            // The adapter counts 11 while page two is held. After the refresh and the late
            // page-two reply it counts 10, which shows the late reply was not appended to the
            // refreshed list.
            assertEquals(11, list.getAdapter().getItemCount());

            pullToRefresh(screen);
            waitFor(() -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefresh)).isRefreshing());
            // run() releases the held page-two reply only after the refresh has finished, which is
            // the order under test.
            pageTwo.run();
            assertEquals(10, list.getAdapter().getItemCount());
            assertEquals("Welcome", text(rows(screen).get(0), R.id.tv_title));
        });
    }

    @Test
    public void backFromAScreenOpenedToReturnToTheDashboardOpensItOnce() {
        logIn("demo@example.com", "demo1234");
        // With notification_back set to true, back is expected to start the dashboard.
        NotificationActivity screen = open(NotificationActivity.class, new Intent().putExtra("notification_back", true));
        screen.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A second getNextStartedActivity returning null shows that the dashboard was started
        // exactly once.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void openingAMessageThatAnotherScreenDeletedLeavesItUnread() {
        DashboardActivity dashboard = signUp();
        NotificationActivity first = openNotifications(dashboard);
        // Two screens over one account: the second deletes everything on the server while the
        // first still shows the old rows.
        NotificationActivity second = openNotifications(dashboard);
        click(second, R.id.iv_delete_all);
        answer(second, R.id.tv_ok);
        waitForToast("All notifications deleted.");

        rows(first).get(0).findViewById(R.id.ll_header).performClick();
        // The test waits for the latest dialog to close. The row must still show as unread because
        // the message no longer exists on the server.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(isShownRead(rows(first).get(0)));
    }

    @Test
    public void aMessageWithOnlyABodyPostsItsTextAtOnceAndHandsOnOnlyThatKey() {
        RemoteMessage onlyBody = message(KEY_NOTIFICATION_MESSAGE, "Lineups are out.");
        AppNotificationModel model = new AppNotificationModel(onlyBody);
        // A missing title and a missing image become empty strings, and the bundle holds only the
        // one key that was sent.
        assertEquals("", model.getTitle());
        assertEquals("", model.getImage());
        assertEquals(Collections.singleton(KEY_NOTIFICATION_MESSAGE), model.generateBundle().keySet());

        // With no image key the notification posts at once, with an empty title and no picture.
        pushService().onMessageReceived(onlyBody);
        Notification text = posted();
        assertEquals("", text.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lineups are out.", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(text.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void aPictureThatCannotBeLoadedStillPostsTheTextNotification() {
        String missing = "http://127.0.0.1:" + server().getPort() + "/NotificationImage/none.png";
        pushService().onMessageReceived(message(KEY_NOTIFICATION_TITLE, "Weekend offer", KEY_NOTIFICATION_MESSAGE, "Add cash today.", KEY_IMAGE, missing));
        // With an image key nothing is posted right away. Once the load fails, the text
        // notification still appears, without a picture.
        assertNull(posted());
        waitFor(() -> posted() != null);
        assertEquals("Add cash today.", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(posted().extras.get(Notification.EXTRA_PICTURE));
    }
}
