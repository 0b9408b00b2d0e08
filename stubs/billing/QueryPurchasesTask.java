// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the task that asks for the owned
// purchases and answers on the client's UI handler.
package billing;

import java.util.concurrent.Callable;

public class QueryPurchasesTask implements Callable<Void> {
    private final BillingClientImpl client;
    private final PurchasesResponseListener listener;

    public QueryPurchasesTask(BillingClientImpl client, PurchasesResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.getUiHandler().post(() -> listener.onQueryPurchasesResponse(new BillingResult(0, ""), BillingClientImpl.ownedPurchases()));
        return null;
    }
}
