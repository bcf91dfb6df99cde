package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Single-thread executors whose thread carries the given name. */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    public static ExecutorService create(final String name) {
        return Executors.newSingleThreadExecutor(r -> new Thread(r, name));
    }
}
