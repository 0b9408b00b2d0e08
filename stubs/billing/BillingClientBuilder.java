// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the client's builder.
package billing;

import android.content.Context;

import billingparams.PendingPurchasesParams;

public class BillingClientBuilder {
    public PurchasesUpdatedListener listener;
    public PendingPurchasesParams pendingPurchasesParams;

    public BillingClientBuilder(Context context) {
    }

    public boolean useAlternateImplementation() {
        return false;
    }
}
