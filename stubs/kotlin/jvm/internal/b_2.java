// Stand-in for the Kotlin runtime's CallableReference (kotlin.jvm.internal), under the name the code uses.
package kotlin.jvm.internal;

public abstract class b_2 implements T.b_2 {
    public static final Object NO_RECEIVER = new Object();

    protected final Object receiver;
    private final Class owner;
    private final String name;
    private final String signature;
    private final int flags;

    public b_2(Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public abstract T.b_2 computeReflected();

    public T.b_2 getReflected() {
        return computeReflected();
    }
}
