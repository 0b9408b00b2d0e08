// Stand-in for Kotlin's kotlin.reflect.KProperty1.Getter.
package T;

public interface g extends f_2 {
}
