// Stand-in for Play Billing (the obfuscated internals of the library the app was built with): its null check.
package com.google.android.gms.internal.play_billing;

public final class zzbg {
    public static void zzc(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }
}
