package com.ss.android.common.cache;

/** A key-value cache. */
public interface Cache<K, V> {
    V get(K key);

    void put(K key, V value);
}
