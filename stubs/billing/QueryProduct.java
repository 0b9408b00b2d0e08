// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): one product of a details query.
package billing;

import support.ParamsBuilder;

public class QueryProduct {
    public final String productId;
    public final String productType;

    public QueryProduct(ParamsBuilder builder) {
        productId = (String) builder.first;
        productType = (String) builder.second;
    }
}
