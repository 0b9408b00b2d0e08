// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a response code and its message.
package billing;

import callback.Result;

public class BillingResult implements Result {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
