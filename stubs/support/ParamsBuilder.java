// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the two-value builder of the params.
package support;

public class ParamsBuilder {
    public Object first;
    public Object second;
}
