package kotlin.jvm.internal;

import kotlin.Function;

/**
 * Implementers report their own arity; x.beforeCheckcastToFunctionOfArity trusts this before
 * checking interfaces.
 */
public interface f_2 extends Function {
    int getArity();
}
