/*
 * A LinkedHashMap capped at maxSize: after each put that raises the size above the cap, the eldest
 * entry is dropped. The shorter constructors use access order, so reading an entry refreshes it.
 */
package download.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, T>
        extends LinkedHashMap<K, T> {
    private int maxSize;

    public LruMap() {
        this(4, 4);
    }

    public LruMap(int initialCapacity, int maxSize) {
        this(initialCapacity, maxSize, true);
    }

    public LruMap(int initialCapacity, int maxSize, boolean accessOrder) {
        super(initialCapacity, 0.75F, accessOrder);
        setMaxSize(maxSize);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, T> eldest) {
        return size() > maxSize;
    }
}
