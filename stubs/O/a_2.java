// Stand-in for Kotlin's kotlin.jvm.internal.markers.KMappedMarker, the mark of a read-only collection.
package O;

public interface a_2 {
}
