/*
 * The verification getters of the stand-in server: the email verification mail (only a message,
 * no mail is sent), the PAN card and the bank account (stored as sent, waiting for a check that
 * nobody here makes), the IFSC lookup (the seed's "ifsc") and the list of states (the seed's
 * "states"). See StubServer.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class VerificationEndpoints {

    private static final String[] PAN_FIELDS = {"panname", "pannumber", "dob", "panimage", "penVerified"};
    private static final String[] BANK_FIELDS = {"acholdername", "acno", "bankname", "ifsccode", "image", "bankVerified"};

    private VerificationEndpoints() {
    }

    static void register(StubServer server) {
        server.route("SendVerifyEmailUrl", VerificationEndpoints::sendVerifyEmail);
        server.route("UpdatePenCardUrl", VerificationEndpoints::updatePanCard);
        server.route("GetPenCardUrl", VerificationEndpoints::panCard);
        server.route("UpdateBankDetailsUrl", VerificationEndpoints::updateBank);
        server.route("GetBankDetailsUrl", VerificationEndpoints::bank);
        server.route("CheckIFSC", VerificationEndpoints::checkIfsc);
        server.route("GetStatusUrl", VerificationEndpoints::states);
    }

    /** A verification link "sent" to the user's email. */
    static Reply sendVerifyEmail(Call c) {
        JsonObject user = c.user();
        String email = Store.str(user, "email");
        if (email.isEmpty()) return Reply.error(0, "Please add your email first.");
        if (Store.num(user, "isemailverify") == 1) return Reply.error(0, "Your email is already verified.");
        System.out.println("Verification link for " + email);
        return Reply.ok(0, "A verification link has been sent to " + email + ".", null);
    }

    /** pannumber, panname, dob (dd-MM-yyyy), state and panimage: kept as not verified yet. */
    static Reply updatePanCard(Call c) {
        Store s = c.store;
        String userId = Store.str(c.user(), "id");
        if (s.panCards.containsKey(userId)) return Reply.error(0, "Your PAN card details are already submitted.");
        String number = c.str("pannumber").toUpperCase(Locale.ROOT);
        if (c.str("panname").isEmpty()) return Reply.error(0, "Please enter the name on your PAN card.");
        if (!number.matches("[A-Z]{5}[0-9]{4}[A-Z]")) return Reply.error(0, "Please enter a valid PAN card number.");
        String image = AccountEndpoints.saveFile(s, c.body.get("panimage"), "pan" + userId);
        if (image.isEmpty()) return Reply.error(0, "Please upload your PAN card image.");
        JsonObject pan = new JsonObject();
        pan.addProperty("panname", c.str("panname"));
        pan.addProperty("pannumber", number);
        pan.addProperty("dob", c.str("dob"));
        pan.addProperty("state", c.str("state"));
        pan.addProperty("panimage", image);
        pan.addProperty("penVerified", false);
        s.panCards.put(userId, pan);
        return Reply.ok(0, "PAN card details submitted for verification.", null);
    }

    /** The user's PAN card; an error when none has been sent. */
    static Reply panCard(Call c) {
        JsonObject pan = c.store.panCards.get(Store.str(c.user(), "id"));
        if (pan == null) return Reply.error(0, "PAN card details not found.");
        return Reply.ok(0, "", pick(pan, PAN_FIELDS));
    }

    /**
     * acholdername, acno, bankname, ifsccode, state and image (a cheque or passbook): kept as not
     * verified yet. Needs a verified PAN card.
     */
    static Reply updateBank(Call c) {
        Store s = c.store;
        JsonObject user = c.user();
        String userId = Store.str(user, "id");
        if (Store.num(user, "ispanverify") != 1) return Reply.error(0, "Please verify your PAN card first.");
        if (s.bankAccounts.containsKey(userId)) return Reply.error(0, "Your bank details are already submitted.");
        String ifsc = c.str("ifsccode").toUpperCase(Locale.ROOT);
        if (c.str("acholdername").isEmpty()) return Reply.error(0, "Please enter the account holder's name.");
        if (!c.str("acno").matches("[0-9]{9,18}")) return Reply.error(0, "Please enter a valid account number.");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return Reply.error(0, "Please enter a valid IFSC code.");
        if (c.str("bankname").isEmpty()) return Reply.error(0, "Please enter the bank name.");
        String image = AccountEndpoints.saveFile(s, c.body.get("image"), "bank" + userId);
        if (image.isEmpty()) return Reply.error(0, "Please upload a cheque or passbook image.");
        JsonObject bank = new JsonObject();
        bank.addProperty("acholdername", c.str("acholdername"));
        bank.addProperty("acno", c.str("acno"));
        bank.addProperty("bankname", c.str("bankname"));
        bank.addProperty("ifsccode", ifsc);
        bank.addProperty("state", c.str("state"));
        bank.addProperty("image", image);
        bank.addProperty("bankVerified", false);
        s.bankAccounts.put(userId, bank);
        return Reply.ok(0, "Bank details submitted for verification.", null);
    }

    /** The user's bank account; an error when none has been sent. */
    static Reply bank(Call c) {
        JsonObject bank = c.store.bankAccounts.get(Store.str(c.user(), "id"));
        if (bank == null) return Reply.error(0, "Bank details not found.");
        return Reply.ok(0, "", pick(bank, BANK_FIELDS));
    }

    /** ifsccode: the branch (IfscModel) from the seed's "ifsc". */
    static Reply checkIfsc(Call c) {
        for (JsonElement branch : c.store.seedArray("ifsc")) {
            if (Store.str(branch.getAsJsonObject(), "IFSC").equalsIgnoreCase(c.str("ifsccode"))) {
                return Reply.ok(0, "", branch.deepCopy());
            }
        }
        return Reply.error(0, "Invalid IFSC code.");
    }

    /** The states (id, name). */
    static Reply states(Call c) {
        return Reply.ok(0, "", c.store.seedArray("states").deepCopy());
    }

    private static JsonObject pick(JsonObject from, String[] fields) {
        JsonObject v = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) v.add(field, from.get(field).deepCopy());
        }
        return v;
    }
}
