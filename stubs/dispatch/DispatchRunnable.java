// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): what runs when the owned-purchases
// query times out: it answers the listener with the given response code (6, ERROR) and no purchases.
package dispatch;

import billing.BillingClientImpl;
import billing.BillingResult;
import billing.PurchasesResponseListener;
import com.google.android.gms.internal.play_billing.zzbt;

public class DispatchRunnable implements Runnable {
    private final int responseCode;
    private final PurchasesResponseListener listener;

    public DispatchRunnable(int responseCode, BillingClientImpl client, PurchasesResponseListener listener) {
        this.responseCode = responseCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onQueryPurchasesResponse(new BillingResult(responseCode, "Timed out asking for owned purchases."), zzbt.zzk());
    }
}
