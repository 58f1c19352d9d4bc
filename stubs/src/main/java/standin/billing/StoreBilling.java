// Stand-in for the app store's billing service (the store's purchase sheet and its purchase
// records), which this build does not hold: a purchase answers on the main thread, and it answers
// NOT PAID - the user did not pay - unless a test's own call to payNextPurchase() said the next
// purchase is paid. A paid purchase gets a store order number and a receipt; the store knows the
// receipts it issued (isIssued), and nothing else passes as one.
package standin.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StoreBilling {
    public static final int NOT_PAID = 1;

    public interface PurchaseListener {
        void onPurchased(String storeOrderNo, String receipt);

        void onNotPaid(int code, String message);
    }

    private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();
    private static volatile boolean payNext;

    private StoreBilling() {
    }

    /** Test use only: the next purchase is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static void purchase(String productId, String orderNo, PurchaseListener listener) {
        final boolean paid = payNext;
        payNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paid) {
                listener.onNotPaid(NOT_PAID, "not paid: " + productId);
                return;
            }
            String receipt = "receipt-" + UUID.randomUUID();
            ISSUED.add(receipt);
            listener.onPurchased("store-" + orderNo, receipt);
        });
    }

    /** Whether the store issued this receipt for a paid purchase. */
    public static boolean isIssued(String receipt) {
        return receipt != null && ISSUED.contains(receipt);
    }
}
