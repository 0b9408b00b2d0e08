package kotlin.jvm.internal;

import kotlin.reflect.KDeclarationContainer;

/**
 * Adds one accessor, getJClass(), that returns a Class object.
 */
public interface c_2 extends KDeclarationContainer {
    Class getJClass();
}
