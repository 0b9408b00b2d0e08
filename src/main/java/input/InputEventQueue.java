package input;

/**
 * The 768-slot ring buffer of input keys: BaseGameView writes at writeIndex on the UI thread, the
 * frame loop reads at readIndex on the GL thread; equal indexes mean empty.
 */
public class InputEventQueue {
    public static long[] buffer = new long[768];
    public static volatile int readIndex;
    public static volatile int writeIndex;

    public InputEventQueue() {
    }
}
