// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the client, answering from a
// plain local store in place of Google Play. The store is empty, so every purchase is unpaid, until a
// test's own call to setUpStore fills it. Every answer comes on the UI thread, as from Play.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import billingparams.BillingFlowParams;
import billingparams.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzie;
import consume.ConsumeParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Unlike the real client, which binds to Google Play's billing service, every instance here shares
 * one static store, so a product bought through one client is owned by all of them; params,
 * context and builder are ignored.
 */
public class BillingClientImpl extends BillingClient {
    private static final String TAG = "BillingClient";
    private static final Map<String, ProductDetails> catalogue = new HashMap<>();
    private static final Map<String, Purchase> forSale = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private boolean ready;

    public BillingClientImpl(PendingPurchasesParams params, Context context, PurchasesUpdatedListener listener, BillingClientBuilder builder) {
        this.listener = listener;
    }

    public BillingClientImpl(PendingPurchasesParams params, Context context, BillingClientBuilder builder) {
        this(params, context, builder.listener, builder);
    }

    /** Tests only: replaces the store's catalogue, the purchase that buying each product returns, and the owned purchases. */
    public static void setUpStore(List<ProductDetails> products, List<Purchase> purchases, List<Purchase> ownedPurchases) {
        catalogue.clear();
        for (ProductDetails details : products) catalogue.put(details.productId, details);
        forSale.clear();
        for (Purchase purchase : purchases) forSale.put((String) purchase.a().get(0), purchase);
        owned.clear();
        owned.addAll(ownedPurchases);
    }

    static List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        // The connection always succeeds with code 0 on the next UI-thread turn, and
        // onBillingServiceDisconnected is never called, whereas the real client reports a missing
        // or lost Play service.
        uiHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(0, ""));
        });
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        uiHandler.post(() -> {
            for (Purchase purchase : owned) {
                if (params.purchaseToken.equals(purchase.c.optString("token", purchase.c.optString("purchaseToken")))) {
                    owned.remove(purchase);
                    consumeListener.onConsumeResponse(new BillingResult(0, ""), params.purchaseToken);
                    return;
                }
            }
            consumeListener.onConsumeResponse(new BillingResult(8, "Item not owned."), params.purchaseToken);
        });
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        uiHandler.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (Object product : params.productList) {
                ProductDetails details = catalogue.get(((QueryProduct) product).productId);
                if (details != null) found.add(details);
            }
            detailsListener.onProductDetailsResponse(new BillingResult(0, ""), new QueryProductDetailsResult(found));
        });
    }

    @Override
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = ((ProductDetailsParams) params.productDetailsParamsList.get(0)).productDetails.productId;
        // No purchase screen is shown: a product missing from the store's for-sale map comes back
        // as code 1, user canceled, where on Play the user would choose.
        uiHandler.post(() -> {
            for (Purchase purchase : owned) {
                if (purchase.a().contains(productId)) {
                    listener.onPurchasesUpdated(new BillingResult(7, "Item is already owned."), null);
                    return;
                }
            }
            Purchase purchase = forSale.get(productId);
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(1, "User canceled."), null);
                return;
            }
            owned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public BillingResult getConnectionStateResult() {
        return ready ? new BillingResult(0, "") : new BillingResult(-1, "Service disconnected.");
    }

    public void logBillingResult(int reason, zzie error, BillingResult result) {
        Log.w(TAG, reason + " " + error + ": " + result.responseCode + " " + result.debugMessage);
    }

    /** Runs task on executor; onTimeout runs on handler when it hasn't finished within timeoutMs. Null when it can't be submitted. */
    public static Future<?> submitWithTimeout(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler, ExecutorService executor) {
        try {
            Future<?> future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMs);
            return future;
        } catch (RejectedExecutionException e) {
            return null;
        }
    }
}
