/*
 * The stand-in server's in-memory state, loaded from the seed file at start. See StubServer.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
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
    /** http://127.0.0.1:PORT/ once the server is listening. */
    public String baseUrl = "";

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;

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
