// Stand-in for Kotlin's kotlin.reflect.KProperty2: a property read with two receivers.
package T;

public interface i extends b_2 {
    Object invoke(Object receiver1, Object receiver2);
}
