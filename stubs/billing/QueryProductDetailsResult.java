// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a product-details answer.
package billing;

import java.util.List;

public class QueryProductDetailsResult {
    public final List productDetailsList;

    public QueryProductDetailsResult(List productDetailsList) {
        this.productDetailsList = productDetailsList;
    }
}
