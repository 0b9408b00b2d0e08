// Stand-in for the Kotlin runtime's Reflection (kotlin.jvm.internal): a holds its reflection factory.
package kotlin.jvm.internal;

public final class u_2 {
    public static final u_2 a = new u_2();
}
