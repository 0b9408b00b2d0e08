/*
 * Runtime cast helpers for Kotlin collection and function types. asMutableMap and
 * beforeCheckcastToFunctionOfArity test an object and, on a mismatch, call throwCce, which builds
 * a ClassCastException naming the object's actual class and the expected Kotlin type. Both paths
 * pass the exception to Intrinsics.sanitizeStackTrace with x's class name before it is thrown.
 */
package kotlin.jvm.internal;

import W.n0;

import java.util.Map;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class x {
    public static Map asMutableMap(Object obj) {
        // Read-only maps (KMappedMarker) are rejected here, before any Map cast is attempted.
        if (obj instanceof KMappedMarker) {
            throwCce(obj, "kotlin.collections.MutableMap");
            // throwCce always throws, so this throw null is never reached; it only lets the branch
            // end without returning a Map.
            throw null;
        }
        try {
            return (Map) obj;
        } catch (ClassCastException e) {
            // A plain Java cast failure is rethrown after the same stack-trace treatment that
            // throwCce applies.
            Intrinsics.sanitizeStackTrace(e, x.class.getName());
            throw e;
        }
    }

    public static void throwCce(Object obj, String expectedType) {
        // A null obj is named "null" instead of being dereferenced; otherwise the runtime class
        // name from getClass().getName() is used.
        String str = obj == null ? "null" : obj.getClass().getName();
        ClassCastException e = new ClassCastException(n0.n(str, " cannot be cast to ", expectedType));
        Intrinsics.sanitizeStackTrace(e, x.class.getName());
        throw e;
    }

    /**
     * Null always passes. Unknown function kinds get arity -1 and never match. With expectedArity
     * 2, a Function2 passes and a Function1 fails.
     */
    public static void beforeCheckcastToFunctionOfArity(int expectedArity, Object obj) {
        boolean mismatch;
        if (obj == null) {
            mismatch = false;
        } else if (!(obj instanceof Function)) {
            mismatch = true;
        } else {
            int arity;
            // f_2 is tested first, so an object that reports its own arity takes precedence over
            // any FunctionN interface it also implements.
            if (obj instanceof f_2) {
                arity = ((f_2) obj).getArity();
            } else if (obj instanceof Function0) {
                arity = 0;
            } else if (obj instanceof Function1) {
                arity = 1;
            } else if (obj instanceof Function2) {
                arity = 2;
            } else if (obj instanceof Function3) {
                arity = 3;
            } else {
                // Interface detection stops at Function4, so a higher-arity function without f_2
                // gets -1 and fails unless expectedArity is itself -1.
                arity = obj instanceof Function4 ? 4 : -1;
            }
            mismatch = arity != expectedArity;
        }
        if (mismatch) {
            // The expected type name is built from the number; for example, expectedArity 3 yields
            // kotlin.jvm.functions.Function3.
            throwCce(obj, "kotlin.jvm.functions.Function" + expectedArity);
            throw null;
        }
    }
}
