package com.ss.android.common.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners held weakly, in the order they were added; iteration walks a snapshot, so a listener
 * may remove itself while it is being called.
 */
public class CallbackList<T> implements Iterable<T> {

    private final List<WeakReference<T>> mList = new ArrayList<WeakReference<T>>();

    public synchronized void add(T listener) {
        if (listener != null && indexOf(listener) < 0) {
            mList.add(new WeakReference<T>(listener));
        }
    }

    public synchronized void remove(T listener) {
        int i = indexOf(listener);
        if (i >= 0) {
            mList.remove(i);
        }
    }

    public synchronized void clear() {
        mList.clear();
    }

    public synchronized boolean isEmpty() {
        return snapshot().isEmpty();
    }

    private int indexOf(T listener) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).get() == listener) {
                return i;
            }
        }
        return -1;
    }

    private List<T> snapshot() {
        List<T> list = new ArrayList<T>();
        for (Iterator<WeakReference<T>> it = mList.iterator(); it.hasNext(); ) {
            T t = it.next().get();
            if (t == null) {
                it.remove();
            } else {
                list.add(t);
            }
        }
        return list;
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return snapshot().iterator();
    }
}
