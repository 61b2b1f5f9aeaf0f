/*
 * The profile getters of the stand-in server: profile update, password change and the refer code,
 * and the settings (the seed's "setting": support e-mail and phone) that the app keeps on its
 * user. See StubServer.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register(StubServer server) {
        server.route("UpdateUserProfileUrl", ProfileEndpoints::updateProfile);
        server.route("UserChangePasswordUrl", ProfileEndpoints::changePassword);
        server.route("GetReferCodeUrl", ProfileEndpoints::referCode);
    }

    /** The user as the app sees it, with the settings the app reads from its stored user. */
    static JsonObject withSetting(Store s, JsonObject user) {
        JsonObject view = Store.publicView(user);
        view.add("setting", s.seedObject("setting").deepCopy());
        return view;
    }

    /**
     * name, teamname, gender, dob (dd-MM-yyyy, kept as yyyy-MM-dd), city, state, address,
     * profilepic and device fields. The team name changes only while istnameedit is 1, and then
     * once. The reply's user carries the session token and settings: the app keeps it in place of
     * its own.
     */
    static Reply updateProfile(Call c) {
        Store s = c.store;
        JsonObject user = c.user();
        if (c.str("name").isEmpty()) return Reply.error(0, "Please enter name.");
        String teamname = c.str("teamname");
        boolean newTeamName = !teamname.isEmpty() && !teamname.equals(Store.str(user, "teamname"));
        if (newTeamName && Store.num(user, "istnameedit") != 1) return Reply.error(0, "Team name can not be changed.");
        String dob = c.str("dob");
        if (!dob.isEmpty()) {
            SimpleDateFormat sent = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            sent.setLenient(false);
            try {
                dob = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(sent.parse(dob));
            } catch (ParseException e) {
                return Reply.error(0, "Please enter a valid date of birth.");
            }
        }
        for (String field : new String[]{"name", "gender", "city", "state", "address"}) {
            user.addProperty(field, c.str(field));
        }
        user.addProperty("dob", dob);
        if (newTeamName) {
            user.addProperty("teamname", teamname);
            user.addProperty("istnameedit", 0);
        }
        String pic = AccountEndpoints.saveFile(s, c.body.get("profilepic"), Store.str(user, "id"));
        if (!pic.isEmpty()) user.addProperty("profilepic", pic);
        AccountEndpoints.copyDeviceFields(c.body, user);
        JsonObject view = withSetting(s, user);
        view.addProperty("token", c.token);
        JsonObject data = new JsonObject();
        data.add("data", view);
        return Reply.ok(0, "Profile updated successfully.", data);
    }

    /** oldpassword and password. */
    static Reply changePassword(Call c) {
        JsonObject user = c.user();
        if (!c.str("oldpassword").equals(Store.str(user, "password"))) {
            return Reply.error(0, "Current password is incorrect.");
        }
        if (c.str("password").isEmpty()) return Reply.error(0, "Please enter new password.");
        user.addProperty("password", c.str("password"));
        return Reply.ok(0, "Password changed successfully.", null);
    }

    /** The user's refer code and the referral bonuses. */
    static Reply referCode(Call c) {
        JsonObject user = c.user();
        JsonObject data = new JsonObject();
        for (String field : new String[]{"refercode", "refbns", "refbnsfrnd"}) {
            data.addProperty(field, Store.str(user, field));
        }
        return Reply.ok(0, "", data);
    }
}
