package com.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ui.login.EmailLoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.bramero.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * What the app's tests share: the stand-in server (started once, on the port the build points the
 * app at), waiting for replies, and following the screens the app starts.
 */
public final class AppTestSupport {

    private static StubServer server;
    private static Object settledApplication;

    private AppTestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.server.port", 18080));
        }
        if (settledApplication != RuntimeEnvironment.getApplication()) {
            settledApplication = RuntimeEnvironment.getApplication();
            settle();
        }
        return server;
    }

    /**
     * Runs once per test, at its first use of the server: replies to an earlier test's requests
     * can still be on their way and reach that test's screens now; they are let through first,
     * and what they start does not count for this test.
     */
    private static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Runs the main looper until the condition holds: replies arrive from a background thread.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /**
     * Waits for the activity to start its next screen, which must be of the given class.
     */
    public static Intent waitForStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        return started[0];
    }

    /**
     * Logs in through the email login screen and returns the dashboard once the sports are there.
     */
    public static DashboardActivity logIn(String email, String password) {
        server();
        EmailLoginActivity login = open(EmailLoginActivity.class, new Intent().putExtra("DATA", "{\"username\":\"" + email + "\"}"));
        type(login, R.id.et_password, password);
        click(login, R.id.tv_submit);
        DashboardActivity dashboard = open(DashboardActivity.class, waitForStarted(login, DashboardActivity.class));
        // This dashboard shows its sport once it has the sports list (shared with any dashboard
        // opened before), so a tap made later is not undone by that reply.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        return dashboard;
    }

    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Waits for a toast with exactly this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        view.setText(text);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Measures and lays out the view at phone width and a tall height, so lists bind all rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** What a pull on the screen's R.id.swipeRefresh ends in: its refresh listener is called. */
    public static void pullToRefresh(Activity activity) {
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh));
    }

    /** What a pull on this swipe layout ends in: its refresh listener is called. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the job while the stand-in server holds back its answer to page 2 of this getter (and
     * answers other calls meanwhile). The Runnable handed to the job lets that answer go and waits
     * until the screen has had it.
     */
    @SuppressWarnings("unchecked")
    public static void holdingPageTwo(String getter, Consumer<Runnable> job) throws ReflectiveOperationException {
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Handler pages = ((Map<String, StubServer.Handler>) routes.get(server())).get(getter);
        AtomicBoolean held = new AtomicBoolean(true);
        AtomicBoolean answered = new AtomicBoolean();
        server().route(getter, c -> {
            // The server locks the store for each call; waiting on it lets the other calls through.
            while (held.get() && "2".equals(c.str("page"))) c.store.wait(20);
            if ("2".equals(c.str("page"))) answered.set(true);
            return pages.handle(c);
        });
        try {
            job.accept(() -> {
                held.set(false);
                waitFor(answered::get);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                shadowOf(Looper.getMainLooper()).idle();
            });
        } finally {
            held.set(false);
            server().route(getter, pages);
        }
    }
}
