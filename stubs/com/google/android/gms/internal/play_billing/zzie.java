// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): the reason a billing result is logged.
package com.google.android.gms.internal.play_billing;

public enum zzie {
    MISSING_RESULT_FROM_EXECUTE_ASYNC
}
