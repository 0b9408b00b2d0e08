// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the product-details listener.
package billing;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
