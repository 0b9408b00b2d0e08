// Stand-in for Kotlin's kotlin.reflect.KCallable.
package T;

public interface b_2 {
}
