// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a product of the catalogue.
package billing;

public class ProductDetails {
    public final String productId;
    private final String packageName;
    private final OneTimePurchaseOfferDetails offerDetails;

    public ProductDetails(String productId, String packageName, OneTimePurchaseOfferDetails offerDetails) {
        this.productId = productId;
        this.packageName = packageName;
        this.offerDetails = offerDetails;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offerDetails;
    }

    public String getPackageName() {
        return packageName;
    }
}
