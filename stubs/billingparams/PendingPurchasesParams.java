// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the pending-purchases setting.
package billingparams;

public class PendingPurchasesParams {
}
