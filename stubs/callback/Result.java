// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): a result passed to a listener.
package callback;

public interface Result {
}
