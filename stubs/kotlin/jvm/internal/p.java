// Stand-in for the Kotlin runtime's PropertyReference (kotlin.jvm.internal), under the name the code uses.
package kotlin.jvm.internal;

public abstract class p extends b_2 {
    public p(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
