// Stand-in for Kotlin's kotlin.jvm.functions.Function3.
package N;

public interface q extends C.a_2 {
}
