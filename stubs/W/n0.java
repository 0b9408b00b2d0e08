// Stand-in for the string-joining helper the compiler generated for this app's string concatenations.
package W;

public final class n0 {
    /** second + first + third, e.g. h(7, "Version_", ".Nuri") is "Version_7.Nuri". */
    public static String h(int value, String before, String after) {
        return before + value + after;
    }

    public static String n(String first, String second, String third) {
        return first + second + third;
    }
}
