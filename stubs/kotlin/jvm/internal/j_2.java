// Stand-in for the Kotlin runtime's Intrinsics (kotlin.jvm.internal): h is its sanitizeStackTrace.
package kotlin.jvm.internal;

import java.util.Arrays;

public final class j_2 {
    /** Drops the stack frames down to and including the last one of the named class. */
    public static void h(Throwable throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stack.length; i++) {
            if (className.equals(stack[i].getClassName())) last = i;
        }
        throwable.setStackTrace(Arrays.copyOfRange(stack, last + 1, stack.length));
    }
}
