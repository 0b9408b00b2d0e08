/*
 * Runs in-app purchases end to end. Each test loads the store with products and purchases through
 * BillingClientImpl.setUpStore, starts the game, logs in as a guest, and calls the engine's entry
 * points by reflection. It then counts the native calls in the engine log. settle has to follow
 * each store action, because answers return through the billing executor and then the GL thread.
 */
package kr.co.tk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import billing.BillingClientImpl;
import billing.OneTimePurchaseOfferDetails;
import billing.ProductDetails;
import com.android.billingclient.api.Purchase;
import java.util.List;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BillingTest extends AppTest {
    /**
     * The price is in micro-units, as Play Billing reports it: 1,200,000,000 / 1,000,000 gives the
     * 1200.0 expected in the analytics event.
     */
    private final ProductDetails gems = new ProductDetails("gems", "kr.co.tk.game.bingo75.google",
            new OneTimePurchaseOfferDetails(1_200_000_000L, "KRW", "offer"));

    /** The game as a logged-in guest, after it has asked for the products. */
    private void startShopping(String products) throws Exception {
        // The guest login needs a device ID to send.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        startGame();
        fromEngine("SnsLogin", 5);
        fromEngine("InitIAP", products);
        // Waits for the products requested by InitIAP.
        settle();
    }

    /** Waits for the store's answers: the owned-purchases query's thread, then the UI thread. */
    private void settle() throws Exception {
        ((BillingClientImpl) ReflectionHelpers.getField(game, "mBillingClient")).getExecutor().submit(() -> null).get();
        frames(2);
    }

    private int count(String call) {
        // The -1 limit keeps trailing empty pieces, so occurrences equal pieces minus one:
        // "a(x)b(x)" split on "(x)" gives 3 pieces, which is 2 calls. Quoting stops the
        // parentheses in call names from being read as regex groups.
        return engine().split(Pattern.quote(call), -1).length - 1;
    }

    @Test
    public void boughtItemReachesTheGameAndIsConsumed() throws Exception {
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gems\",\"purchaseToken\":\"tok-1\",\"purchaseState\":1,\"acknowledged\":false}", "sig");
        BillingClientImpl.setUpStore(List.of(gems), List.of(bought), List.of());
        startShopping("gems|coins");
        fromEngine("BuyItem", "gems", "token", 0);
        settle();
        // The item result joins the order ID, product ID, a field of the purchase and the
        // signature with "|", and sends a count of 1.
        assertTrue(engine(), engine().contains("nativeItemResult(\"GPA.1|gems|" + bought.a + "|sig\", 1)\n"));
        assertTrue(ShadowLog.getLogsForTag("GameActivity").stream().anyMatch(log -> log.msg.endsWith("consumed successfully. Token: tok-1")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("logEvent purchase") && log.msg.contains("value=1200.0")));
    }

    @Test
    public void itemDialogClosesWhenNothingCanBeBought() throws Exception {
        BillingClientImpl.setUpStore(List.of(gems), List.of(), List.of());
        startShopping("");
        fromEngine("BuyItem", "gems", "token", 0);
        settle();
        // With no products announced, the buy closes the item dialog and grants nothing.
        assertEquals(1, count("nativeItemDialogHide()"));
        fromEngine("InitIAP", "gems");
        fromEngine("BuyItem", "gems", "token", 0);
        settle();
        // The second request, made after the product is announced, also closes the dialog without
        // a result, because the store holds no purchase for it.
        assertEquals(2, count("nativeItemDialogHide()"));
        assertFalse(engine().contains("nativeItemResult("));
    }

    @Test
    public void pendingPurchaseWaitsWithoutTheItem() throws Exception {
        Purchase pending = new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"gems\",\"purchaseToken\":\"tok-2\",\"purchaseState\":4}", "sig");
        BillingClientImpl.setUpStore(List.of(gems), List.of(pending), List.of());
        startShopping("gems");
        fromEngine("BuyItem", "gems", "token", 0);
        settle();
        // A pending purchase only shows a toast and closes the dialog; the item waits.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment initiated."));
        assertEquals(1, count("nativeItemDialogHide()"));
        assertFalse(engine().contains("nativeItemResult("));
    }

    @Test
    public void ownedPurchaseIsDeliveredOnSyncAndResume() throws Exception {
        Purchase owned = new Purchase("{\"productId\":\"gems\",\"purchaseToken\":\"tok-3\",\"acknowledged\":true}", "sig");
        BillingClientImpl.setUpStore(List.of(), List.of(), List.of(owned));
        startGame();
        settle();
        // The owned purchase is delivered once at startup, then once each for SyncItem and the
        // pause and resume, which gives 3.
        assertEquals(1, count("nativeItemResult("));
        fromEngine("SyncItem");
        settle();
        controller.pause().resume();
        settle();
        assertEquals(engine(), 3, count("nativeItemResult("));
        // The owned purchase's JSON has no orderId, so the first field is a 36-character
        // hex-and-dash string.
        assertTrue(engine().matches("(?s).*nativeItemResult\\(\"[0-9a-f-]{36}\\|gems\\|.*"));
    }
}
