// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the product a purchase flow buys.
package billing;

import support.ParamsBuilder;

public class ProductDetailsParams {
    public final ProductDetails productDetails;

    public ProductDetailsParams(ParamsBuilder builder) {
        productDetails = (ProductDetails) builder.first;
    }
}
