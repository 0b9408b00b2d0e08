// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the consume listener.
package billing;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
