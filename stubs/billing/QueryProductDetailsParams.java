// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a product-details query.
package billing;

import java.util.List;

public class QueryProductDetailsParams {
    public List productList;
}
