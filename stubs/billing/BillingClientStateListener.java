// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the connection listener.
package billing;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
