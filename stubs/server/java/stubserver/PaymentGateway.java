/*
 * The payment gateway behind a wallet recharge (WalletAddBalanceUrl). The real one is a billing
 * service outside this repository and is not rebuilt here: the stand-in server's own gateway,
 * NOT_PAID, answers every payment as not paid. StubServer.payments holds the gateway in use; only
 * a test replaces it. See WalletEndpoints.
 */
package stubserver;

public interface PaymentGateway {

    /** Asks the user for amount rupees against the order; the answer says whether it was paid. */
    Payment pay(String orderId, double amount, String userId);

    /** The stand-in's gateway: no billing service is connected, so nothing is ever paid. */
    PaymentGateway NOT_PAID = (orderId, amount, userId) ->
            new Payment(false, "", "", "", "No payment gateway is connected to this server.");

    /** A gateway's answer: paid or not, its transaction ids, the payment mode and a message. */
    final class Payment {
        public final boolean paid;
        public final String txnId;
        public final String bankTxnId;
        public final String paymentMode;
        public final String message;

        public Payment(boolean paid, String txnId, String bankTxnId, String paymentMode, String message) {
            this.paid = paid;
            this.txnId = txnId == null ? "" : txnId;
            this.bankTxnId = bankTxnId == null ? "" : bankTxnId;
            this.paymentMode = paymentMode == null ? "" : paymentMode;
            this.message = message == null ? "" : message;
        }
    }
}
