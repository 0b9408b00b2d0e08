// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a purchase flow's parameters.
package billingparams;

import billing.SubscriptionUpdateParams;

import java.util.List;

public class BillingFlowParams {
    public boolean packageNameSet;
    public String accountId;
    public String profileId;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public List skuDetailsList;
    public boolean offerPersonalized;
    public List productDetailsParamsList;
}
