package app.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Values kept in insertion order and found by a long key; put on a known key replaces its value.
 */
public class IndexedList implements Serializable {
    private final ArrayList<Long> keys = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();

    public int indexOf(long key) {
        return keys.indexOf(key);
    }

    public void put(long key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            values.set(index, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    public Object get(int index) {
        return values.get(index);
    }

    public int size() {
        return values.size();
    }
}
