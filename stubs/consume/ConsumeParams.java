// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a consume request.
package consume;

public class ConsumeParams {
    public String purchaseToken;
}
