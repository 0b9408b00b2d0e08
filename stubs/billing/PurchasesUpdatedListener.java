// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the purchase-flow listener.
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
