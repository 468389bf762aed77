// Billing library stand-in: the billing client. It talks to the store stand-in, Store, in this
// process, and calls its listeners on the main thread.
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl {
    public static final String ACTION_PURCHASES_UPDATED =
            "com.android.vending.billing.PURCHASES_UPDATED";

    /** Told the outcome of connecting. */
    public interface StateListener {
        void onBillingSetupFinished(BillingResult result);
    }

    /** Told the outcome of acknowledging a purchase. */
    public interface AcknowledgeListener {
        void onAcknowledged(BillingResult result);
    }

    /** The owned purchases. */
    public static final class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    /** Takes the buy screen's outcome and hands it to the purchases listener. */
    public static final class Receiver extends BroadcastReceiver {
        public final PurchasesUpdatedListener listener;

        Receiver(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            List<Purchase> purchases = new ArrayList<>();
            ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
            if (data != null) {
                for (String json : data) {
                    purchases.add(new Purchase(json));
                }
            }
            listener.onPurchasesUpdated(
                    BillingResults.of(intent.getIntExtra("RESPONSE_CODE", 6)), purchases);
        }
    }

    /** Holds the receiver, registered while the client is connected. */
    public static final class BroadcastManager {
        public final Receiver receiver;

        BroadcastManager(Receiver receiver) {
            this.receiver = receiver;
        }
    }

    public final String libraryVersion = "stand-in-1.0";
    public final Context context;
    public final BroadcastManager broadcastManager;
    // What the store supports, as the buy flow asks: h subscriptions, i their update, k extra
    // params, l API 9, n offer id tokens, o API 15, p multi-item purchases; q pending purchases on.
    public boolean h, i, k, l, n, o, p, q;
    private boolean connected;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        broadcastManager = new BroadcastManager(new Receiver(listener));
    }

    public boolean isReady() {
        return connected;
    }

    public void startConnection(StateListener listener) {
        if (!connected) {
            context.registerReceiver(broadcastManager.receiver, new IntentFilter(ACTION_PURCHASES_UPDATED),
                    Context.RECEIVER_NOT_EXPORTED);
        }
        connected = true;
        // the store stand-in supports every feature that the buy flow asks about
        h = i = k = l = n = o = p = q = true;
        // Always reports OK without binding to any service, so a failed or refused connection
        // never happens here, unlike the library's client, which binds to the Play billing service
        // and reports the outcome that service gives.
        main.post(() -> listener.onBillingSetupFinished(BillingResults.OK));
    }

    public void endConnection() {
        if (connected) {
            context.unregisterReceiver(broadcastManager.receiver);
            connected = false;
        }
    }

    /** Runs the call off the main thread; the caller waits on the Future with its own timeout. */
    public <T> Future<T> executeAsync(Callable<T> callable, long timeoutMillis, Runnable onTimeout) {
        // timeoutMillis and onTimeout are ignored, so a slow call is never cancelled here, whereas
        // the library's client cancels a task that outlives the timeout and then runs onTimeout.
        return executor.submit(callable);
    }

    public void notifyPurchasesUpdated(BillingResult result) {
        broadcastManager.receiver.listener.onPurchasesUpdated(result, null);
    }

    /** The store stand-in sells inapp items only, so every owned purchase is of that type. */
    public PurchasesResult queryPurchases(String type) {
        return new PurchasesResult(Store.owned(context));
    }

    /** Answers with the details of the SKUs asked for; 4 where the store doesn't sell one. */
    public void querySkuDetails(List<String> skus, String type,
            SkuDetailsResponseListener listener) {
        List<SkuDetails> found = Store.details(context, skus);
        BillingResult result = BillingResults.of(found.size() == skus.size() ? 0 : 4);
        main.post(() -> listener.onSkuDetailsResponse(result, found));
    }

    public void consume(String purchaseToken, ConsumeResponseListener listener) {
        // The store is asked on the calling thread and only the answer is posted to the main
        // thread, while the library's client makes this call on a background thread.
        BillingResult result = BillingResults.of(Store.consume(context, purchaseToken));
        main.post(() -> listener.onConsumeResponse(result, purchaseToken));
    }

    public void acknowledge(String purchaseToken, AcknowledgeListener listener) {
        BillingResult result = BillingResults.of(Store.acknowledge(context, purchaseToken));
        main.post(() -> listener.onAcknowledged(result));
    }
}
