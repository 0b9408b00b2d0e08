// Stand-in for Kotlin's kotlin.jvm.functions.Function1.
package N;

public interface l_2 extends C.a_2 {
}
