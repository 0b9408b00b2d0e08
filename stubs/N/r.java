// Stand-in for Kotlin's kotlin.jvm.functions.Function4.
package N;

public interface r extends C.a_2 {
}
