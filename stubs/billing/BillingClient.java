// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the client.
package billing;

import android.app.Activity;

import billingparams.BillingFlowParams;
import consume.ConsumeParams;

public abstract class BillingClient {
    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract void launchBillingFlow(Activity activity, BillingFlowParams params);
}
