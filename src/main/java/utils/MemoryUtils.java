package utils;

/**
 * Memory figures the web bridge adds to the device info (core.device).
 */
public final class MemoryUtils {
    private MemoryUtils() {
    }

    /** bytes of the Java heap in use by the app */
    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }
}
