// Stand-in for Kotlin's kotlin.reflect.KProperty1: a property read with one receiver.
package T;

public interface h extends b_2 {
    Object get(Object receiver);

    Object getDelegate(Object receiver);

    kotlin.reflect.KProperty1.Getter getGetter();

    Object invoke(Object receiver);
}
