/*
 * Final two-argument reference over p. computeReflected returns the instance itself, a() casts
 * getReflected() to o and calls a() on it, and invoke(args0, args1) calls a().
 */
package kotlin.jvm.internal;

public final class o extends p implements T.i {

    public final void a() {
        ((o) getReflected()).a();
    }

    @Override
    public final T.b_2 computeReflected() {
        u_2.a.getClass();
        return this;
    }

    @Override
    public final Object invoke(Object args0, Object args1) {
        a();
        throw null;
    }

    public o(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
