/*
 * Abstract one-argument property reference built on p. invoke(receiver) forwards to get(receiver),
 * computeReflected returns the instance itself, and getDelegate casts getReflected() to T.h and
 * delegates the receiver to it.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

public abstract class m extends p implements T.h {
    public m(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public T.b_2 computeReflected() {
        u_2.a.getClass();
        return this;
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((T.h) getReflected()).getDelegate(receiver);
    }

    public KProperty.Getter getGetter_2() {
        getGetter();
        return null;
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    @Override
    public KProperty1.Getter getGetter() {
        ((T.h) getReflected()).getGetter();
        return null;
    }
}
