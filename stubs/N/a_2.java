// Stand-in for Kotlin's kotlin.jvm.functions.Function0.
package N;

public interface a_2 extends C.a_2 {
}
