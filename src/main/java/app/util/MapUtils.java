/*
 * Map emptiness checks in which a null map counts as empty.
 */
package app.util;

import java.util.Map;

public abstract class MapUtils {

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map map) {
        return !isEmpty(map);
    }
}
