// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a listener of consume and owned-purchases results.
package callback;

import java.util.List;

public interface ResultListener {
    void onLoginResult(Result result, String token);

    void onPurchasesLoaded(Result result, List purchases);
}
