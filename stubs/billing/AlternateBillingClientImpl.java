// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the client built when the builder asks
// for the alternative implementation.
package billing;

import android.content.Context;

import billingparams.PendingPurchasesParams;

public class AlternateBillingClientImpl extends BillingClientImpl {
    public AlternateBillingClientImpl(PendingPurchasesParams params, Context context, PurchasesUpdatedListener listener, BillingClientBuilder builder) {
        super(params, context, listener, builder);
    }

    public AlternateBillingClientImpl(PendingPurchasesParams params, Context context, BillingClientBuilder builder) {
        super(params, context, builder);
    }
}
