// Stand-in's reader: the lines the engine stand-in (engine.c) has printed, one per call the game made.
package engine;

public final class EngineLog {
    static {
        System.loadLibrary("BingoCity-New");
    }

    public static native String lines();
}
