// Billing library stand-in: the billing client (shipped under this shortened name). It talks to the
// store stand-in, com.android.billingclient.api.Store, in this process, and calls its listeners
// on the main thread.
package c.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class c_2 {
    public static final String ACTION_PURCHASES_UPDATED =
            "com.android.vending.billing.PURCHASES_UPDATED";

    /** Told the outcome of connecting. */
    public interface StateListener {
        void onBillingSetupFinished(f result);
    }

    /** Told the outcome of acknowledging a purchase. */
    public interface AcknowledgeListener {
        void onAcknowledged(f result);
    }

    /** The owned purchases, in a. */
    public static final class PurchasesResult {
        public final List<Purchase> a;

        PurchasesResult(List<Purchase> a) {
            this.a = a;
        }
    }

    /** Takes the buy screen's outcome and hands it to the purchases listener a. */
    public static final class Receiver extends BroadcastReceiver {
        public final PurchasesUpdatedListener a;

        Receiver(PurchasesUpdatedListener a) {
            this.a = a;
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
            a.H(t.of(intent.getIntExtra("RESPONSE_CODE", 6)), purchases);
        }
    }

    /** Holds the receiver b, registered while the client is connected. */
    public static final class BroadcastManager {
        public final Receiver b;

        BroadcastManager(Receiver b) {
            this.b = b;
        }
    }

    public final String b = "stand-in-1.0";
    public final Context e;
    public final BroadcastManager d;
    public boolean h, i, k, l, n, o, p, q;
    private boolean connected;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public c_2(Context context, PurchasesUpdatedListener listener) {
        e = context.getApplicationContext();
        d = new BroadcastManager(new Receiver(listener));
    }

    public boolean b() {
        return connected;
    }

    public void startConnection(StateListener listener) {
        if (!connected) {
            e.registerReceiver(d.b, new IntentFilter(ACTION_PURCHASES_UPDATED),
                    Context.RECEIVER_NOT_EXPORTED);
        }
        connected = true;
        // the store stand-in supports every feature that the buy flow asks about
        h = i = k = l = n = o = p = q = true;
        main.post(() -> listener.onBillingSetupFinished(t.k));
    }

    public void endConnection() {
        if (connected) {
            e.unregisterReceiver(d.b);
            connected = false;
        }
    }

    /** Runs the call off the main thread; the caller waits on the Future with its own timeout. */
    public <T> Future<T> h(Callable<T> callable, long timeoutMillis, Runnable onTimeout) {
        return executor.submit(callable);
    }

    public void g(f result) {
        d.b.a.H(result, null);
    }

    /** The store stand-in sells inapp items only, so every owned purchase is of that type. */
    public PurchasesResult c(String type) {
        return new PurchasesResult(Store.owned(e));
    }

    /** Answers with the details of the SKUs asked for; 4 where the store doesn't sell one. */
    public void querySkuDetails(List<String> skus, String type, k listener) {
        List<SkuDetails> found = Store.details(e, skus);
        f result = t.of(found.size() == skus.size() ? 0 : 4);
        main.post(() -> listener.a(result, found));
    }

    public void consume(String purchaseToken, h listener) {
        f result = t.of(Store.consume(e, purchaseToken));
        main.post(() -> listener.a(result, purchaseToken));
    }

    public void acknowledge(String purchaseToken, AcknowledgeListener listener) {
        f result = t.of(Store.acknowledge(e, purchaseToken));
        main.post(() -> listener.onAcknowledged(result));
    }
}
