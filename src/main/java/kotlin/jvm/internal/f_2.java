package kotlin.jvm.internal;

/**
 * Implementers report their own arity; x.b trusts this before checking interfaces.
 */
public interface f_2 extends C.a_2 {
    int getArity();
}
