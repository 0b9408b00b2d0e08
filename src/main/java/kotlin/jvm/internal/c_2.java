package kotlin.jvm.internal;

/**
 * Adds one accessor, a(), that returns a Class object.
 */
public interface c_2 extends T.d_2 {
    Class a();
}
