package kotlin.jvm.internal;

import W.n0;

import java.util.Map;

public abstract class x {
    public static Map a(Object obj) {
        // O.a_2 instances are rejected here, before any Map cast is attempted.
        if (obj instanceof O.a_2) {
            c(obj, "kotlin.collections.MutableMap");
            throw null;
        }
        try {
            return (Map) obj;
        } catch (ClassCastException e) {
            j_2.h(e, x.class.getName());
            throw e;
        }
    }

    /**
     * Always throws; the message names the runtime class, or "null" when obj is null.
     */
    public static void c(Object obj, String expectedType) {
        String str = obj == null ? "null" : obj.getClass().getName();
        ClassCastException e = new ClassCastException(n0.n(str, " cannot be cast to ", expectedType));
        j_2.h(e, x.class.getName());
        throw e;
    }

    /**
     * Null always passes. Unknown function kinds get arity -1 and never match. With expectedArity
     * 2, N.p passes and N.l_2 fails.
     */
    public static void b(int expectedArity, Object obj) {
        boolean mismatch;
        if (obj == null) {
            mismatch = false;
        } else if (!(obj instanceof C.a_2)) {
            mismatch = true;
        } else {
            int arity;
            if (obj instanceof f_2) {
                arity = ((f_2) obj).getArity();
            } else if (obj instanceof N.a_2) {
                arity = 0;
            } else if (obj instanceof N.l_2) {
                arity = 1;
            } else if (obj instanceof N.p) {
                arity = 2;
            } else if (obj instanceof N.q) {
                arity = 3;
            } else {
                arity = obj instanceof N.r ? 4 : -1;
            }
            mismatch = arity != expectedArity;
        }
        if (mismatch) {
            c(obj, "kotlin.jvm.functions.Function" + expectedArity);
            throw null;
        }
    }
}
