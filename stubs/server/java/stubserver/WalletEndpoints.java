/*
 * The wallet getters of the stand-in server: the balance, promo code check, recharge through the
 * payment gateway (StubServer.payments; the stand-in's own never pays, see PaymentGateway), the
 * transactions and withdraw requests. Wallets start from the seed's "wallets", promo codes are
 * the seed's "promoCodes". See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class WalletEndpoints {

    static final String RUPEE = "\u20b9";
    private static final double MIN_WITHDRAW = 200;
    private static final double MAX_AMOUNT = 10000;

    private WalletEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GetUserBalanceUrl", WalletEndpoints::balance);
        server.route("GetPromoCodeUrl", WalletEndpoints::promoCode);
        server.route("WalletAddBalanceUrl", c -> recharge(c, server.payments));
        server.route("GetTransactionUrl", WalletEndpoints::transactions);
        server.route("WithdrawRequestUrl", WalletEndpoints::withdraw);
    }

    /** The signed-in user's wallet. */
    static Reply balance(Call c) {
        return Reply.ok(0, "", view(c.store, Store.str(c.user(), "id")));
    }

    /** amount and pcode: whether the code gives a bonus on adding that amount, and how much. */
    static Reply promoCode(Call c) {
        c.user();
        double amount = amount(c.str("amount"));
        if (amount <= 0) return Reply.error(0, "Please enter a valid amount.");
        JsonObject promo = promo(c.store, c.str("pcode"));
        String problem = promoProblem(promo, amount);
        if (problem != null) return Reply.error(0, problem);
        return Reply.ok(0, "Promo code applied: you get " + RUPEE + Store.amountText(bonus(promo, amount))
                + " bonus on adding " + RUPEE + Store.amountText(amount) + ".", null);
    }

    /**
     * amount and pcode (may be empty): asks the gateway for the amount. Paid: the deposit grows by
     * the amount and the bonus by the promo code's bonus, and both are recorded as transactions.
     * Not paid: an error reply whose data (PaymentModel) has STATUS "TXN_FAILURE"; nothing changes.
     */
    static Reply recharge(Call c, PaymentGateway gateway) {
        Store s = c.store;
        String userId = Store.str(c.user(), "id");
        double amount = amount(c.str("amount"));
        if (amount <= 0) return Reply.error(0, "Please enter a valid amount.");
        if (amount > MAX_AMOUNT) return Reply.error(0, "Amount cannot be greater than " + Store.amountText(MAX_AMOUNT) + ".");
        JsonObject promo = null;
        if (!c.str("pcode").isEmpty()) {
            promo = promo(s, c.str("pcode"));
            String problem = promoProblem(promo, amount);
            if (problem != null) return Reply.error(0, problem);
        }
        String orderId = "ORD" + s.newOrderId();
        PaymentGateway.Payment payment = gateway.pay(orderId, amount, userId);
        if (payment == null || !payment.paid) {
            String why = payment == null || payment.message.isEmpty() ? "" : " " + payment.message;
            JsonObject data = paymentView(s, userId, orderId, amount, payment, false);
            return Reply.json(200, true, 0, "Payment not completed." + why, data);
        }
        JsonObject wallet = s.wallet(userId);
        long now = System.currentTimeMillis() / 1000;
        wallet.addProperty("deposit", Store.round(Store.num(wallet, "deposit") + amount));
        s.addTransaction(userId, "Cash added", amount, true, now);
        s.addNotification(userId, "Cash added", RUPEE + Store.amountText(amount) + " added to your wallet.");
        double bonus = promo == null ? 0 : bonus(promo, amount);
        if (bonus > 0) {
            wallet.addProperty("bonus", Store.round(Store.num(wallet, "bonus") + bonus));
            s.addTransaction(userId, "Promo bonus (" + Store.str(promo, "code") + ")", bonus, true, now);
        }
        return Reply.ok(0, RUPEE + Store.amountText(amount) + " added to your wallet.",
                paymentView(s, userId, orderId, amount, payment, true));
    }

    /** page and limit (both from 1; without them every one): the transactions, latest first. */
    static Reply transactions(Call c) {
        String userId = Store.str(c.user(), "id");
        List<JsonObject> list = new ArrayList<>(c.store.transactions.getOrDefault(userId, new ArrayList<>()));
        Collections.reverse(list);
        int page = (int) amount(c.str("page"));
        int limit = (int) amount(c.str("limit"));
        if (page > 0 && limit > 0) {
            int start = (int) Math.min((long) (page - 1) * limit, list.size());
            list = list.subList(start, Math.min(start + limit, list.size()));
        }
        JsonArray array = new JsonArray();
        for (JsonObject t : list) array.add(t.deepCopy());
        JsonObject data = new JsonObject();
        data.add("list", array);
        return Reply.ok(0, "", data);
    }

    /**
     * amount: a withdrawal from the winnings, for a user whose email, mobile number, PAN card and
     * bank account are all verified; between 200 and 10000 and at most the winnings. The winnings
     * go down at once and the request waits as "pending".
     */
    static Reply withdraw(Call c) {
        Store s = c.store;
        JsonObject user = c.user();
        String userId = Store.str(user, "id");
        for (String field : new String[]{"isemailverify", "isphoneverify", "ispanverify", "isbankdverify"}) {
            if (Store.num(user, field) != 1) {
                return Reply.error(0, "Please verify your email, mobile number, PAN card and bank account before withdrawing.");
            }
        }
        double amount = amount(c.str("amount"));
        if (amount <= 0) return Reply.error(0, "Please enter a valid amount.");
        if (amount < MIN_WITHDRAW) return Reply.error(0, "Amount cannot be less than " + Store.amountText(MIN_WITHDRAW) + ".");
        if (amount > MAX_AMOUNT) return Reply.error(0, "Amount cannot be greater than " + Store.amountText(MAX_AMOUNT) + ".");
        JsonObject wallet = s.wallet(userId);
        if (amount > Store.num(wallet, "winning")) {
            return Reply.error(0, "Amount cannot be greater than your winnings (" + RUPEE + Store.amountText(Store.num(wallet, "winning")) + ").");
        }
        long now = System.currentTimeMillis() / 1000;
        wallet.addProperty("winning", Store.round(Store.num(wallet, "winning") - amount));
        s.addTransaction(userId, "Withdrawal request", amount, false, now);
        JsonObject request = new JsonObject();
        request.addProperty("userid", userId);
        request.addProperty("amount", Store.round(amount));
        request.addProperty("status", "pending");
        request.addProperty("requested", now);
        s.withdrawals.add(request);
        return Reply.ok(0, "Withdraw request of " + RUPEE + Store.amountText(amount) + " submitted.", view(s, userId));
    }

    /** The wallet as WalletModel: walletbalance (deposit + winnings), exposure (deposit), wltwin, wltbns. */
    static JsonObject view(Store s, String userId) {
        JsonObject wallet = s.wallet(userId);
        JsonObject v = new JsonObject();
        v.addProperty("walletbalance", Store.round(Store.num(wallet, "deposit") + Store.num(wallet, "winning")));
        v.addProperty("exposure", Store.num(wallet, "deposit"));
        v.addProperty("wltwin", Store.num(wallet, "winning"));
        v.addProperty("wltbns", Store.num(wallet, "bonus"));
        return v;
    }

    /** A recharge as PaymentModel, with the wallet after it. */
    private static JsonObject paymentView(Store s, String userId, String orderId, double amount,
                                          PaymentGateway.Payment payment, boolean paid) {
        JsonObject v = new JsonObject();
        v.addProperty("TXNID", payment == null ? "" : payment.txnId);
        v.addProperty("BANKTXNID", payment == null ? "" : payment.bankTxnId);
        v.addProperty("ORDERID", orderId);
        v.addProperty("TXNAMOUNT", Store.amountText(amount));
        v.addProperty("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        v.addProperty("TXNTYPE", "SALE");
        v.addProperty("GATEWAYNAME", "");
        v.addProperty("RESPCODE", paid ? "01" : "227");
        v.addProperty("RESPMSG", payment == null || payment.message.isEmpty() ? (paid ? "Paid" : "Not paid") : payment.message);
        v.addProperty("BANKNAME", "");
        v.addProperty("MID", "");
        v.addProperty("PAYMENTMODE", payment == null ? "" : payment.paymentMode);
        v.addProperty("REFUNDAMT", "0");
        v.addProperty("TXNDATE", String.valueOf(System.currentTimeMillis() / 1000));
        v.add("wallet", view(s, userId));
        return v;
    }

    private static JsonObject promo(Store s, String code) {
        for (JsonElement element : s.seedArray("promoCodes")) {
            if (Store.str(element.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return element.getAsJsonObject();
        }
        return null;
    }

    private static String promoProblem(JsonObject promo, double amount) {
        if (promo == null) return "Invalid promo code.";
        if (amount < Store.num(promo, "minamount")) {
            return "Add at least " + RUPEE + Store.amountText(Store.num(promo, "minamount")) + " to use this promo code.";
        }
        return null;
    }

    /** The promo code's bonus on the amount: its percent, up to its maximum. */
    private static double bonus(JsonObject promo, double amount) {
        return Store.round(Math.min(amount * Store.num(promo, "percent") / 100, Store.num(promo, "maxbonus")));
    }

    /** A number sent as text; 0 when it is not one. */
    private static double amount(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
