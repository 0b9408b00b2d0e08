// Stand-in for Kotlin's kotlin.reflect.KProperty.Getter.
package T;

public interface f_2 {
}
