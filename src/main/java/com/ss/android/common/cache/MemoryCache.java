package com.ss.android.common.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** An in-memory cache that keeps the most recently used entries, up to its size. */
public class MemoryCache<K, V> implements Cache<K, V> {

    private final int maxSize;
    /**
     * Access order: every get or put moves the entry to the end, so iteration starts at the least
     * recently used.
     */
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true);

    public MemoryCache(int maxSize) {
        // A size of zero or less becomes 1.
        this.maxSize = maxSize > 0 ? maxSize : 1;
    }

    @Override
    public synchronized V get(K key) {
        return key == null ? null : map.get(key);
    }

    @Override
    public synchronized void put(K key, V value) {
        // Null keys and values are never stored, so get returning null always means absent.
        if (key == null || value == null) {
            return;
        }
        map.put(key, value);
        trimToSize(maxSize);
    }

    /** Drops the least recently used entries until at most size are left. */
    public synchronized void trimToSize(int size) {
        Iterator<K> it = map.keySet().iterator();
        // For example, with maxSize 3 a fourth entry drops the one least recently read or written.
        while (map.size() > size && it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    public synchronized V remove(K key) {
        return key == null ? null : map.remove(key);
    }

    public synchronized boolean isEmpty() {
        return map.isEmpty();
    }

    public synchronized void clear() {
        map.clear();
    }
}
