/*
 * The account getters of the stand-in server: register, OTP, login, social login and forgotten
 * password. See StubServer.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class AccountEndpoints {

    /**
     * Copied only when non-empty, so a later login that leaves a field out keeps the value already
     * stored.
     */
    private static final String[] DEVICE_FIELDS = {"devicetoken", "devicetype", "device_id"};

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        server.route("UserRegisterUrl", AccountEndpoints::register);
        server.route("userVerifyOtp", AccountEndpoints::verifyOtp);
        server.route("UserResendOtpUrl", AccountEndpoints::resendOtp);
        server.route("UserLoginUrl", AccountEndpoints::login);
        server.route("GetSocialloginUrl", AccountEndpoints::socialLogin);
        server.route("UserForgotPasswordUrl", AccountEndpoints::forgotPassword);
        // The resend reuses forgotPassword because both just look up the user and send a fresh OTP
        // to its phone.
        server.route("UserResendForgotPasswordOtpUrl", AccountEndpoints::forgotPassword);
        server.route("UserForgotPasswordVerifyUrl", AccountEndpoints::forgotPasswordVerify);
        server.route("uploads", AccountEndpoints::upload);
        server.route("GetProfileDetailUrl", AccountEndpoints::profile);
    }

    /** The signed-in user's profile. */
    static Reply profile(Call c) {
        return Reply.ok(0, "", Store.publicView(c.user()));
    }

    /** email, phone, password, refercode, profilepic and device fields; the user waits for an OTP. */
    static Reply register(Call c) {
        Store s = c.store;
        String email = c.str("email");
        String phone = c.str("phone");
        if (email.isEmpty()) return Reply.error(0, "Please enter email.");
        if (phone.isEmpty()) return Reply.error(0, "Please enter mobile number.");
        if (c.str("password").isEmpty()) return Reply.error(0, "Please enter password.");
        // Error replies all use code 0; the empty-field checks run before the duplicate checks, so
        // an empty email reports as empty, not as taken.
        if (s.userBy("email", email) != null) return Reply.error(0, "Email is already registered.");
        if (s.userBy("phone", phone) != null) return Reply.error(0, "Mobile number is already registered.");
        String refercode = c.str("refercode");
        // A refer code is optional, but one that is given must equal some existing user's
        // refercode.
        if (!refercode.isEmpty() && s.userBy("refercode", refercode) == null) {
            return Reply.error(0, "Invalid refer code.");
        }
        // The whole body, password and profilepic included, is deep-copied so the pending sign-up
        // does not share objects with the request; a second register with the same phone replaces
        // the earlier pending one.
        s.pending.put(Store.key(phone), c.body.deepCopy());
        s.sendOtp(phone, email);
        return Reply.ok(0, "OTP sent to your mobile number.", new JsonPrimitive(phone));
    }

    /** phone and otp: a right OTP turns the pending sign-up of that phone into a user. */
    static Reply verifyOtp(Call c) {
        Store s = c.store;
        String phone = c.str("phone");
        JsonObject pending = s.pending.get(Store.key(phone));
        if (pending == null || !s.otpMatches(phone, c.str("otp"))) return Reply.error(0, "Invalid OTP.");
        String email = Store.str(pending, "email");
        // The duplicate checks run again because another sign-up may have taken the phone or email
        // between register and this call.
        if (s.userBy("phone", phone) != null) return Reply.error(0, "Mobile number is already registered.");
        if (s.userBy("email", email) != null) return Reply.error(0, "Email is already registered.");

        JsonObject user = newUser(s);
        user.addProperty("email", email);
        user.addProperty("phone", phone);
        // The username starts as the email, so the password login, which tries email and then
        // username, finds the new user either way.
        user.addProperty("username", email);
        user.addProperty("isphoneverify", 1);
        // Only non-empty values are copied, so a field the sign-up lacked keeps whatever newUser
        // gave it.
        for (String field : new String[]{"password", "socialid", "logintype"}) {
            if (!Store.str(pending, field).isEmpty()) user.addProperty(field, Store.str(pending, field));
        }
        if (!Store.str(pending, "refercode").isEmpty()) {
            user.addProperty("referredby", Store.str(pending, "refercode"));
        }
        copyDeviceFields(pending, user);
        // The picture is stored with the new user's id as prefix, so id 12 and name "me.png" give
        // "12_me.png".
        String pic = saveFile(s, pending.get("profilepic"), Store.str(user, "id"));
        if (!pic.isEmpty()) user.addProperty("profilepic", pic);
        s.users.add(user);
        s.addNotification(Store.str(user, "id"), "Welcome", "Your account is ready: pick a match and join a contest.");
        // Pending data and OTP are cleared only after the user is added, so a failed check above
        // leaves the sign-up open to another try.
        s.pending.remove(Store.key(phone));
        s.clearOtp(phone, email);
        return loginReply(c, user);
    }

    /** username (phone or email), atype, device fields: a new OTP for a pending sign-up or a user. */
    static Reply resendOtp(Call c) {
        Store s = c.store;
        String username = c.str("username");
        // Looks for the target in three steps: a pending sign-up keyed by this phone, then any
        // pending sign-up with this email (the last match wins), then an existing user by phone or
        // email.
        JsonObject target = s.pending.get(Store.key(username));
        if (target == null) {
            for (JsonObject p : s.pending.values()) {
                // The empty check stops an empty username from matching a pending sign-up that has
                // no email.
                if (Store.key(Store.str(p, "email")).equals(Store.key(username)) && !username.isEmpty()) target = p;
            }
        }
        if (target == null) target = s.userByPhoneOrEmail(username);
        if (target == null) return Reply.error(0, "User not found.");
        String phone = Store.str(target, "phone");
        s.sendOtp(phone, Store.str(target, "email"));
        return Reply.ok(0, "OTP sent.", new JsonPrimitive(phone));
    }

    /**
     * username, password, otp and device fields. Digits only: mobile login, an OTP is sent when
     * none is given. Otherwise email (or username) with password.
     */
    static Reply login(Call c) {
        Store s = c.store;
        String username = c.str("username");
        String otp = c.str("otp");
        // A username made only of digits, such as "9876543210", is taken as a phone; "user1", an
        // email or an empty username go to the password branch below.
        if (!username.isEmpty() && username.chars().allMatch(Character::isDigit)) {
            JsonObject user = s.userBy("phone", username);
            if (user == null) return Reply.error(0, "Mobile number is not registered.");
            // A first call without an OTP only sends one and returns the phone; the client then
            // calls again with the OTP.
            if (otp.isEmpty()) {
                s.sendOtp(username, Store.str(user, "email"));
                return Reply.ok(0, "OTP sent.", new JsonPrimitive(username));
            }
            if (!s.otpMatches(username, otp)) return Reply.error(0, "Invalid OTP.");
            s.clearOtp(username, Store.str(user, "email"));
            copyDeviceFields(c.body, user);
            return loginReply(c, user);
        }
        JsonObject user = s.userBy("email", username);
        if (user == null) user = s.userBy("username", username);
        String password = c.str("password");
        // The password is compared as stored; an empty password never logs in, even for a user
        // with none stored.
        if (user == null || password.isEmpty() || !password.equals(Store.str(user, "password"))) {
            return Reply.error(0, "Invalid email or password.");
        }
        copyDeviceFields(c.body, user);
        return loginReply(c, user);
    }

    /**
     * email, phone, socialid, logintype and device fields. A known social id or email logs in;
     * otherwise the phone gets an OTP (code 6), or is asked for (code 5).
     */
    static Reply socialLogin(Call c) {
        Store s = c.store;
        String socialid = c.str("socialid");
        String email = c.str("email");
        String phone = c.str("phone");
        JsonObject user = s.userBy("socialid", socialid);
        if (user == null) user = s.userBy("email", email);
        if (user != null) {
            // The social id is linked to an account found by email only when the account has none,
            // so an existing link is never overwritten.
            if (Store.str(user, "socialid").isEmpty() && !socialid.isEmpty()) {
                user.addProperty("socialid", socialid);
                user.addProperty("logintype", c.str("logintype"));
            }
            copyDeviceFields(c.body, user);
            return loginReply(c, user);
        }
        // The reply code tells the client the next step: 5 means ask for a mobile number, 6 means
        // an OTP went to that phone and the sign-up awaits verifyOtp.
        if (phone.isEmpty()) return Reply.error(5, "Please enter your mobile number.");
        if (s.userBy("phone", phone) != null) return Reply.error(0, "Mobile number is already registered.");
        s.pending.put(Store.key(phone), c.body.deepCopy());
        s.sendOtp(phone, email);
        return Reply.ok(6, "OTP sent.", new JsonPrimitive(phone));
    }

    /** username (phone or email): an OTP to reset the password. Also serves the resend. */
    static Reply forgotPassword(Call c) {
        Store s = c.store;
        JsonObject user = s.userByPhoneOrEmail(c.str("username"));
        if (user == null) return Reply.error(0, "User not found.");
        String phone = Store.str(user, "phone");
        s.sendOtp(phone, Store.str(user, "email"));
        return Reply.ok(0, "OTP sent.", new JsonPrimitive(phone));
    }

    /** username, otp and the new password. */
    static Reply forgotPasswordVerify(Call c) {
        Store s = c.store;
        String username = c.str("username");
        JsonObject user = s.userByPhoneOrEmail(username);
        if (user == null) return Reply.error(0, "User not found.");
        if (!s.otpMatches(username, c.str("otp"))) return Reply.error(0, "Invalid OTP.");
        if (c.str("password").isEmpty()) return Reply.error(0, "Please enter password.");
        // The new password is kept as sent; the OTP is cleared afterwards so it cannot be reused.
        user.addProperty("password", c.str("password"));
        s.clearOtp(Store.str(user, "phone"), Store.str(user, "email"));
        return Reply.ok(0, "Password changed successfully.", null);
    }

    /** GET uploads/<name>: a file stored from an upload. */
    static Reply upload(Call c) {
        byte[] bytes = c.store.files.get(c.argPath());
        return bytes == null ? Reply.json(404, true, 404, "File not found.", null) : Reply.bytes(bytes);
    }

    /** The login reply: a new token and the user. */
    static Reply loginReply(Call c, JsonObject user) {
        JsonObject data = new JsonObject();
        // Each login makes a new token through the store, which ties it to this user.
        data.addProperty("token", c.store.newToken(user));
        data.add("data", ProfileEndpoints.withSetting(c.store, user));
        return Reply.ok(0, "Login successful.", data);
    }

    /** A new user with every UserModel field, the seed's "newUser" values over empty defaults. */
    static JsonObject newUser(Store s) {
        JsonObject user = new JsonObject();
        // Every field is first set to "" or 0, then the seed's "newUser" entries are added last,
        // so the seed may override any of them, id and refercode included.
        user.addProperty("id", s.newUserId());
        for (String field : new String[]{"name", "username", "email", "phone", "teamname", "gender", "dob",
                "address", "city", "state", "profilepic", "refbns", "refbnsfrnd"}) {
            user.addProperty(field, "");
        }
        for (String field : new String[]{"isemailverify", "isphoneverify", "ispanverify", "isbankdverify", "istnameedit"}) {
            user.addProperty(field, 0);
        }
        user.addProperty("refercode", s.randomCode(8));
        if (s.seed.has("newUser")) {
            for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("newUser").entrySet()) {
                user.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return user;
    }

    static void copyDeviceFields(JsonObject from, JsonObject user) {
        for (String field : DEVICE_FIELDS) {
            String value = Store.str(from, field);
            if (!value.isEmpty()) user.addProperty(field, value);
        }
    }

    /** Keeps a {"name", "base64"} file under prefix_name and returns its URL, or "" when there is none. */
    static String saveFile(Store s, JsonElement file, String prefix) {
        if (file == null || !file.isJsonObject()) return "";
        // Characters outside letters, digits, dot, underscore and dash become underscores, so "my
        // pic/1.png" becomes "my_pic_1.png" and the stored name stays a single path segment.
        String name = Store.str(file.getAsJsonObject(), "name").replaceAll("[^A-Za-z0-9._-]", "_");
        String base64 = Store.str(file.getAsJsonObject(), "base64");
        if (name.isEmpty() || base64.isEmpty()) return "";
        String stored = prefix + "_" + name;
        // The MIME decoder ignores line breaks and any other characters outside the Base64
        // alphabet, so wrapped Base64 text decodes as well.
        s.files.put(stored, Base64.getMimeDecoder().decode(base64));
        // The returned URL ends in "uploads/" and the stored name, which the "uploads" route
        // resolves through upload and the files map.
        return s.baseUrl + "uploads/" + stored;
    }
}
