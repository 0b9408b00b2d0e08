// Stand-in for the Kotlin runtime's CallableReference (kotlin.jvm.internal), under the name the code uses.
package kotlin.jvm.internal;

public abstract class b_2 implements T.b_2 {
    public static final Object NO_RECEIVER = new Object();

    /** The app reads none of the reference's receiver, owner, name, signature and flags. */
    public b_2(Object receiver, Class owner, String name, String signature, int flags) {
    }

    public abstract T.b_2 computeReflected();

    public T.b_2 getReflected() {
        return computeReflected();
    }
}
