// Stand-in for Kotlin's kotlin.jvm.functions.Function2.
package N;

public interface p extends C.a_2 {
}
