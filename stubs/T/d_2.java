// Stand-in for Kotlin's kotlin.reflect.KDeclarationContainer.
package T;

public interface d_2 {
}
