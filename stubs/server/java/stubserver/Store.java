/*
 * The stand-in server's in-memory state, loaded from the seed file at start. See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    /** Keys of a stored user that are never sent back to the app. */
    static final List<String> PRIVATE_USER_FIELDS = Arrays.asList(
            "password", "socialid", "logintype", "devicetoken", "devicetype", "device_id", "referredby");

    /** The whole seed as loaded; later endpoints read their parts of it. */
    public final JsonObject seed;
    /** Users as JSON objects with UserModel's field names plus the private fields above. */
    public final List<JsonObject> users = new ArrayList<>();
    /** Session token to user id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Phone or email to the OTP that can still be used. */
    public final Map<String, String> otps = new HashMap<>();
    /** Phone or email to the last OTP sent, kept after use, for tests. */
    public final Map<String, String> sentOtps = new HashMap<>();
    /** Phone to a registration or social sign-up waiting for its OTP. */
    public final Map<String, JsonObject> pending = new HashMap<>();
    /** Uploaded files by name, served under /uploads/. */
    public final Map<String, byte[]> files = new HashMap<>();
    /**
     * The seed's matches, each with "mdate" (start, epoch seconds) fixed at load from its
     * "startsIn" (seconds from now, negative for the past).
     */
    public final List<JsonObject> matches = new ArrayList<>();
    /** User id to the ids of the matches that user has joined. */
    public final Map<String, List<String>> joinedMatches = new HashMap<>();
    /** User id to the wallet: "deposit", "winning" and "bonus", in rupees. */
    public final Map<String, JsonObject> wallets = new HashMap<>();
    /** User id to the wallet's transactions, oldest first: des, amount, credit, txndate. */
    public final Map<String, List<JsonObject>> transactions = new HashMap<>();
    /**
     * Every contest: the seed's "contestTemplates" laid out for each match (id = matchid * 100 +
     * 1, 2, ...) and the private contests users create. Fields: id, matchid, category, title,
     * ccode, joinfee, totalwining, maxteams, winners, multiJoin, confirmWinning, privateContest,
     * bonus (percent of the fee the bonus may pay), taken (spots filled by players outside this
     * stand-in), breakup (pmin, pmax, amount).
     */
    public final List<JsonObject> contests = new ArrayList<>();
    /** The users' teams: id, userid, matchid, teamname, players (pids), cap, vcap. */
    public final List<JsonObject> teams = new ArrayList<>();
    /** Contest entries in joining order: contestid, teamid, userid, points, rank, winbal. */
    public final List<JsonObject> entries = new ArrayList<>();
    /** User id to the PAN card sent: panname, pannumber, dob, state, panimage, penVerified. */
    public final Map<String, JsonObject> panCards = new HashMap<>();
    /** User id to the bank account sent: acholdername, acno, bankname, ifsccode, state, image, bankVerified. */
    public final Map<String, JsonObject> bankAccounts = new HashMap<>();
    /** Withdraw requests: userid, amount, status, requested (epoch seconds). */
    public final List<JsonObject> withdrawals = new ArrayList<>();
    /**
     * User id to the user's notifications, oldest first: id, title, message, img (an image name
     * served by NotificationEndpoints, or ""), sendAll ("1" for a message sent to every user),
     * read, created (epoch seconds).
     */
    public final Map<String, List<JsonObject>> notifications = new HashMap<>();
    /** http://127.0.0.1:PORT/ once the server is listening. */
    public String baseUrl = "";

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextTeamId = 1;
    private long nextContestId = 900001;
    private long nextOrderId = 1;
    private long nextNotificationId = 1;

    private Store(JsonObject seed) {
        this.seed = seed;
        if (seed.has("users")) {
            for (JsonElement user : seed.getAsJsonArray("users")) {
                JsonObject copy = user.getAsJsonObject().deepCopy();
                users.add(copy);
                try {
                    nextUserId = Math.max(nextUserId, Long.parseLong(str(copy, "id")) + 1);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        long now = System.currentTimeMillis() / 1000;
        if (seed.has("matches")) {
            for (JsonElement element : seed.getAsJsonArray("matches")) {
                JsonObject match = element.getAsJsonObject().deepCopy();
                JsonElement startsIn = match.remove("startsIn");
                match.addProperty("mdate", now + (startsIn == null ? 0 : startsIn.getAsLong()));
                matches.add(match);
            }
        }
        if (seed.has("joinedMatches")) {
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("joinedMatches").entrySet()) {
                for (JsonElement id : entry.getValue().getAsJsonArray()) recordJoin(entry.getKey(), id.getAsString());
            }
        }
        for (JsonObject match : matches) {
            int n = 0;
            for (JsonElement template : seedArray("contestTemplates")) {
                JsonObject contest = template.getAsJsonObject().deepCopy();
                contest.addProperty("id", Long.parseLong(str(match, "matchid")) * 100 + ++n);
                contest.addProperty("matchid", str(match, "matchid"));
                contest.addProperty("title", "");
                contest.addProperty("ccode", "");
                contest.addProperty("privateContest", false);
                contests.add(contest);
            }
        }
        for (JsonElement team : seedArray("teams")) {
            teams.add(team.getAsJsonObject().deepCopy());
            nextTeamId = Math.max(nextTeamId, team.getAsJsonObject().get("id").getAsLong() + 1);
        }
        for (JsonElement element : seedArray("entries")) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            JsonObject team = team(str(entry, "teamid"));
            entry.addProperty("userid", team == null ? "" : str(team, "userid"));
            for (String field : new String[]{"points", "rank", "winbal"}) {
                if (!entry.has(field)) entry.addProperty(field, 0);
            }
            entries.add(entry);
        }
        for (Map.Entry<String, JsonElement> wallet : seedObject("wallets").entrySet()) {
            wallets.put(wallet.getKey(), wallet.getValue().getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> list : seedObject("transactions").entrySet()) {
            for (JsonElement element : list.getValue().getAsJsonArray()) {
                JsonObject t = element.getAsJsonObject();
                addTransaction(list.getKey(), str(t, "des"), num(t, "amount"), t.get("credit").getAsBoolean(),
                        now - t.get("ago").getAsLong());
            }
        }
        for (Map.Entry<String, JsonElement> pan : seedObject("panCards").entrySet()) {
            panCards.put(pan.getKey(), pan.getValue().getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> bank : seedObject("bankAccounts").entrySet()) {
            bankAccounts.put(bank.getKey(), bank.getValue().getAsJsonObject().deepCopy());
        }
    }

    static Store load(Path seedFile) throws IOException {
        String text = Files.readString(seedFile, StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** Map key of a phone or email: trimmed and lower-cased. */
    static String key(String username) {
        return username == null ? "" : username.trim().toLowerCase(Locale.ROOT);
    }

    /** A field of a JSON object as text; "" when absent or null. */
    static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** A number field of a JSON object; 0 when absent or null. */
    static double num(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || !value.isJsonPrimitive() ? 0 : value.getAsDouble();
    }

    /** A true/false field of a JSON object; false when absent or null. */
    static boolean flag(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    /** An amount rounded to paise. */
    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** An amount as the app writes it: "50", "12.5". */
    static String amountText(double amount) {
        return BigDecimal.valueOf(round(amount)).stripTrailingZeros().toPlainString();
    }

    /** A top-level array of the seed; empty when the seed has none. */
    public JsonArray seedArray(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    /** A top-level object of the seed; empty when the seed has none. */
    public JsonObject seedObject(String key) {
        return seed.has(key) ? seed.getAsJsonObject(key) : new JsonObject();
    }

    public JsonObject match(String matchId) {
        for (JsonObject match : matches) {
            if (str(match, "matchid").equals(matchId)) return match;
        }
        return null;
    }

    public JsonObject contest(String id) {
        for (JsonObject contest : contests) {
            if (str(contest, "id").equals(id)) return contest;
        }
        return null;
    }

    /** The private contest with this invite code, ignoring case; null for an empty code. */
    public JsonObject contestByCode(String ccode) {
        if (ccode == null || ccode.trim().isEmpty()) return null;
        for (JsonObject contest : contests) {
            if (str(contest, "ccode").equalsIgnoreCase(ccode.trim())) return contest;
        }
        return null;
    }

    public JsonObject team(String id) {
        for (JsonObject team : teams) {
            if (str(team, "id").equals(id)) return team;
        }
        return null;
    }

    /** The entries of a contest, in joining order. */
    public List<JsonObject> entriesOf(JsonObject contest) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : entries) {
            if (str(entry, "contestid").equals(str(contest, "id"))) list.add(entry);
        }
        return list;
    }

    /** The user's wallet; a new user starts with an empty one. */
    public JsonObject wallet(String userId) {
        return wallets.computeIfAbsent(userId, k -> {
            JsonObject wallet = new JsonObject();
            wallet.addProperty("deposit", 0);
            wallet.addProperty("winning", 0);
            wallet.addProperty("bonus", 0);
            return wallet;
        });
    }

    /** Adds a transaction to the user's list; time in epoch seconds. */
    public void addTransaction(String userId, String des, double amount, boolean credit, long txndate) {
        JsonObject t = new JsonObject();
        t.addProperty("des", des);
        t.addProperty("amount", round(amount));
        t.addProperty("credit", credit);
        t.addProperty("txndate", txndate);
        transactions.computeIfAbsent(userId, k -> new ArrayList<>()).add(t);
    }

    /**
     * The user's notifications. A user's list starts, on first use, with the seed's
     * "notifications", the messages sent to every user ("ago": seconds before now).
     */
    public List<JsonObject> notificationsOf(String userId) {
        List<JsonObject> list = notifications.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            notifications.put(userId, list);
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement element : seedArray("notifications")) {
                JsonObject n = element.getAsJsonObject();
                list.add(notification(str(n, "title"), str(n, "message"), str(n, "img"), "1", now - n.get("ago").getAsLong()));
            }
        }
        return list;
    }

    /** Adds a notification for the user alone, sent now. */
    public void addNotification(String userId, String title, String message) {
        notificationsOf(userId).add(notification(title, message, "", "0", System.currentTimeMillis() / 1000));
    }

    private JsonObject notification(String title, String message, String img, String sendAll, long created) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "n" + nextNotificationId++);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("img", img);
        n.addProperty("sendAll", sendAll);
        n.addProperty("read", false);
        n.addProperty("created", created);
        return n;
    }

    public long newTeamId() {
        return nextTeamId++;
    }

    public long newContestId() {
        return nextContestId++;
    }

    public long newOrderId() {
        return nextOrderId++;
    }

    public JsonObject userById(String id) {
        for (JsonObject user : users) {
            if (str(user, "id").equals(id)) return user;
        }
        return null;
    }

    /** The user whose field equals value, ignoring case; null for an empty value. */
    public JsonObject userBy(String field, String value) {
        if (value == null || value.trim().isEmpty()) return null;
        for (JsonObject user : users) {
            if (key(str(user, field)).equals(key(value))) return user;
        }
        return null;
    }

    /** The user with this phone number or email. */
    public JsonObject userByPhoneOrEmail(String username) {
        JsonObject user = userBy("phone", username);
        return user != null ? user : userBy("email", username);
    }

    /** Notes that the user has joined the match; a match is listed once however often it is joined. */
    public void recordJoin(String userId, String matchId) {
        List<String> ids = joinedMatches.computeIfAbsent(userId, k -> new ArrayList<>());
        if (!ids.contains(matchId)) ids.add(matchId);
    }

    /** The ids of the matches the user has joined; empty for a user who has joined none. */
    public List<String> joinedMatchIds(String userId) {
        return joinedMatches.getOrDefault(userId, new ArrayList<>());
    }

    public String newUserId() {
        return String.valueOf(nextUserId++);
    }

    public String randomCode(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        return code.toString();
    }

    /**
     * "Sends" a new 6-digit OTP to the phone: prints it and keeps it under the phone and the email
     * (either may be empty).
     */
    public String sendOtp(String phone, String email) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        for (String k : new String[]{key(phone), key(email)}) {
            if (k.isEmpty()) continue;
            otps.put(k, otp);
            sentOtps.put(k, otp);
        }
        System.out.println("OTP for " + phone + ": " + otp);
        return otp;
    }

    public boolean otpMatches(String username, String otp) {
        String expected = otps.get(key(username));
        return expected != null && expected.equals(otp == null ? "" : otp.trim());
    }

    /** Forgets the usable OTP of the phone and the email; sentOtps keeps it. */
    public void clearOtp(String phone, String email) {
        otps.remove(key(phone));
        otps.remove(key(email));
    }

    /** Starts a session for the user and returns its new token. */
    public String newToken(JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), str(user, "id"));
        return token.toString();
    }

    public JsonObject userForToken(String token) {
        String id = token == null ? null : tokens.get(token.trim());
        return id == null ? null : userById(id);
    }

    /** The user as the app sees it: every field but the private ones. */
    public static JsonObject publicView(JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String field : PRIVATE_USER_FIELDS) view.remove(field);
        return view;
    }
}
