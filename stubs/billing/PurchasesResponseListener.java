// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the owned-purchases listener.
package billing;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List purchases);
}
