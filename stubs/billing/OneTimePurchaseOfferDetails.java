// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a product's one-time offer.
package billing;

public class OneTimePurchaseOfferDetails {
    public final long priceAmountMicros;
    public final String priceCurrencyCode;
    public final String offerToken;

    public OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String offerToken) {
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.offerToken = offerToken;
    }
}
