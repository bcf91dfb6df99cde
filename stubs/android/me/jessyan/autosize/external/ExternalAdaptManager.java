// Stand-in for me.jessyan.autosize.external.ExternalAdaptManager (AndroidAutoSize is not served by
// the registry): classes left unadapted and classes with a given design size.
package me.jessyan.autosize.external;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExternalAdaptManager {
    private final Set<String> cancelled = new HashSet<>();
    private final Map<String, ExternalAdaptInfo> infos = new HashMap<>();

    public boolean isRun() {
        return !cancelled.isEmpty() || !infos.isEmpty();
    }

    public boolean isCancelAdapt(Class<?> target) {
        return cancelled.contains(target.getCanonicalName());
    }

    public ExternalAdaptInfo getExternalAdaptInfoOfActivity(Class<?> target) {
        return infos.get(target.getCanonicalName());
    }

    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> target) {
        cancelled.add(target.getCanonicalName());
        return this;
    }

    public ExternalAdaptManager addExternalAdaptInfoOfActivity(Class<?> target, ExternalAdaptInfo info) {
        infos.put(target.getCanonicalName(), info);
        return this;
    }
}
