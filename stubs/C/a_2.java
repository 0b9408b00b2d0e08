// Stand-in for Kotlin's kotlin.Function, the marker of every function type.
package C;

public interface a_2 {
}
