package com.app;

import static com.app.AppTestSupport.click;
import static com.app.AppTestSupport.layOut;
import static com.app.AppTestSupport.open;
import static com.app.AppTestSupport.server;
import static com.app.AppTestSupport.type;
import static com.app.AppTestSupport.waitFor;
import static com.app.AppTestSupport.waitForStarted;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contests.ContestsActivity;
import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.bramero.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.PaymentGateway;

/**
 * What the wallet and private contest tests share: signing in, new users made on the stand-in
 * server for a known wallet, the paying gateway, and reading screens and dialogs.
 */
final class WalletTestSupport {

    static final String PASSWORD = "pass1234";
    /** The first cricket fixture of the seed, on which the seed user has team 5001. */
    static final String MATCH = "101";
    /** Team 5001's players, captain and vice-captain, for the teams of new users. */
    private static final String[] PLAYERS = {"1101", "1102", "1104", "1106", "1107", "1108", "1202", "1203", "1205", "1206", "1208"};
    private static final AtomicInteger users = new AtomicInteger();

    /** A gateway that pays every payment, as a billing service would. */
    static final PaymentGateway PAYS = (orderId, amount, userId) ->
            new PaymentGateway.Payment(true, "TXN" + orderId, "BANK" + orderId, "UPI", "Txn Success");

    private WalletTestSupport() {
    }

    /** Opens the contests screen of the first cricket fixture from the dashboard. */
    static ContestsActivity firstFixtureContests(DashboardActivity dashboard) {
        waitFor(() -> {
            Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            return shown != null && shown.getView() != null;
        });
        Fragment home = dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ViewPager pager = home.getView().findViewById(R.id.viewpager_match);
        waitFor(() -> pager.getAdapter() != null);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView fixtures = page.getView().findViewById(R.id.recycler_view);
        waitFor(() -> fixtures.getAdapter().getItemCount() > 0);
        layOut(fixtures);
        fixtures.getChildAt(0).performClick();
        return open(ContestsActivity.class, waitForStarted(dashboard, ContestsActivity.class));
    }

    /** The first view with this id under the view, depth first; null when there is none. */
    static View find(View view, int id) {
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks the first listed team on the team choice screen and taps join. */
    static void chooseFirstTeam(ChooseTeamActivity choose) {
        RecyclerView teams = choose.findViewById(R.id.recycler_view);
        waitFor(() -> teams.getAdapter().getItemCount() > 0);
        layOut(teams);
        teams.getChildAt(0).performClick();
        click(choose, R.id.tv_join_contest);
    }

    /** The dialog the activity shows under its class's simple name, once it is there. */
    static <T extends DialogFragment> T dialog(AppCompatActivity activity, Class<T> type) {
        return dialog(activity, type, type.getSimpleName());
    }

    /** The dialog the activity shows under this tag, once it is there. */
    static <T extends DialogFragment> T dialog(AppCompatActivity activity, Class<T> type, String tag) {
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** Posts a JSON body to a getter of the stand-in server, as the signed-in user of the token. */
    static JsonObject post(String getter, String token, JsonObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server().getPort() + "/" + getter).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            if (token != null) http.setRequestProperty("token", token);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject body(String... keysAndValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return body;
    }

    /** The signed-in user's wallet as the server has it (WalletModel's fields). */
    static JsonObject serverWallet() {
        return post("GetUserBalanceUrl", MyApplication.getInstance().getUserModel().getToken(), body()).getAsJsonObject("data");
    }

    /** A new user, signed up on the server with an empty wallet; returns its email and token. */
    static String[] newUser() {
        server();
        String phone = String.format("7%09d", (System.nanoTime() / 1000 + users.incrementAndGet()) % 1000000000L);
        String email = "wallet" + phone + "@example.com";
        post("UserRegisterUrl", null, body("email", email, "phone", phone, "password", PASSWORD));
        JsonObject reply = post("userVerifyOtp", null, body("phone", phone, "otp", server().lastOtp(phone)));
        return new String[]{email, reply.getAsJsonObject("data").get("token").getAsString()};
    }

    /** Makes a team for the user on the first fixture; returns its id. */
    static String newTeam(String token) {
        JsonObject body = body("matchid", MATCH, "gameid", "1", "iscap", PLAYERS[0], "isvcap", PLAYERS[1]);
        JsonArray players = new JsonArray();
        for (String pid : PLAYERS) players.add(pid);
        body.add("userteamplayers", players);
        return post("CreateTeamUrl", token, body).getAsJsonObject("data").get("id").getAsString();
    }

    /** Adds cash to the user's wallet through the paying gateway, as set-up. */
    static void paidRecharge(String token, String amount, String pcode) {
        PaymentGateway before = server().payments;
        server().payments = PAYS;
        try {
            post("WalletAddBalanceUrl", token, body("amount", amount, "pcode", pcode));
        } finally {
            server().payments = before;
        }
    }
}
