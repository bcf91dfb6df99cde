package registry;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a callback for an owner object as long as the owner lives (weakly held).
 */
public final class ObjectRegistry {

    /** what an owner registers; implementations add the calls they need */
    public interface Callback {
    }

    private static final Map<Object, Callback> entries = Collections.synchronizedMap(new WeakHashMap<>());

    private ObjectRegistry() {
    }

    public static void register(Object owner, Callback callback) {
        entries.put(owner, callback);
    }
}
