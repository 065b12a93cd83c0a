/*
 * Wraps an Android Handler so that queued messages hold posted Runnables only through weak
 * references. Each post wraps the Runnable in a PostedRunnable and records it in a node, inserted
 * directly after a sentinel head in a doubly linked list. The node keeps the only strong
 * reference, so a Runnable stays alive while this WeakHandler does. removeCallbacks uses the list
 * to find the wrapper that was actually queued. Nodes come from a small static pool shared by all
 * instances and guarded by the Node.class lock.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler {
    private final Handler.Callback callback;
    private final CallbackHandler handler;
    private final Node head = new Node(null);

    public WeakHandler() {
        this.callback = null;
        this.handler = new CallbackHandler();
    }

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    /**
     * find starts at the head and compares with equals. If the same Runnable was posted twice,
     * only the most recently posted node is found and removed. The head check protects the
     * sentinel, whose runnable is null and would match a null argument.
     */
    public final void removeCallbacks(Runnable r) {
        Node found = head.find(r);
        if (found != null) {
            handler.removeCallbacks(found.posted);
            if (found != head) {
                found.remove();
            }
        }
    }

    /**
     * Inserting right after the head keeps the list ordered newest first.
     */
    private PostedRunnable wrap(Runnable r) {
        Node insert = Node.obtain(r);
        head.insertAfter(insert);
        insert.posted = new PostedRunnable(new WeakReference<Runnable>(r), new WeakReference<Node>(insert));
        return insert.posted;
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef = null;

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef != null) {
                Handler.Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }

    }

    /**
     * Doubly linked list node. poolSize and pool are static and shared by every WeakHandler, and
     * are read and written only under the Node.class lock.
     */
    static class Node {
        static int poolSize;
        static Node pool;
        Runnable runnable;
        Node next;
        Node prev;
        PostedRunnable posted;

        public Node(Runnable runnable) {
            this.runnable = runnable;
        }

        /**
         * Unlinks the node and clears its runnable and posted references. It then reuses next as
         * the pool link, pushing the node while poolSize is at most 15, so the pool holds up to 16
         * nodes.
         */
        public void remove() {
            if (prev != null) {
                prev.next = next;
            }
            if (next != null) {
                next.prev = prev;
            }
            prev = null;
            runnable = null;
            posted = null;
            synchronized (Node.class) {
                if (poolSize <= 15) {
                    next = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }

        public void insertAfter(Node node) {
            if (next != null) {
                next.prev = node;
            }
            node.next = next;
            next = node;
            node.prev = this;
        }

        public Node find(Runnable runnable) {
            Node node = this;
            while (node != null) {
                if (node.runnable == null ? runnable == null : node.runnable.equals(runnable)) {
                    return node;
                }
                node = node.next;
            }
            return null;
        }

        /**
         * Pops a pooled node under the lock when one is available, otherwise allocates a new one.
         * The caller sets posted afterwards.
         */
        public static Node obtain(Runnable r) {
            Node result;
            synchronized (Node.class) {
                if (pool != null) {
                    result = pool;
                    pool = pool.next;
                    poolSize--;
                } else {
                    result = null;
                }
            }
            if (result != null) {
                result.runnable = r;
            } else {
                result = new Node(r);
            }
            return result;
        }

    }

    static class PostedRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<Node> nodeRef;

        PostedRunnable(WeakReference<Runnable> runnableRef, WeakReference<Node> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable posted = runnableRef.get();
            Node node = nodeRef.get();
            if (node != null) {
                node.remove();
            }
            if (posted != null) {
                posted.run();
            }
        }
    }
}
