// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a purchase flow's subscription update.
package billing;

public class SubscriptionUpdateParams {
    public String oldPurchaseToken;
    public int replacementMode;
    public String originalExternalTransactionId;
}
