package com.daltavio.cn.ZhongyuYun.request;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the request tasks. A task sends its request when executed and hands the answer to the
 * subject that its getter exposes; a subscriber that comes late still gets it. The task keeps the
 * subscription of the request in flight, so that cancel and dispose can drop it.
 */
public abstract class RequestTask {

    /**
     * Every request started by execute is added here, so cancel and dispose reach all of them.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Sends the request.
     */
    public void execute() {
        execute(mSubscriptions);
    }

    /**
     * Package-private, so only tasks in this package can add a request to the composite.
     */
    abstract void execute(CompositeSubscription subscriptions);

    /**
     * Drops the request in flight; its answer is not delivered.
     */
    public void cancel() {
        // clear unsubscribes the held requests but leaves the composite usable, so execute may be
        // called again.
        mSubscriptions.clear();
    }

    /**
     * Drops the request in flight, and any that the task would send later.
     */
    public void dispose() {
        // Once unsubscribed, the composite unsubscribes anything added later straight away, so
        // later executes deliver nothing.
        mSubscriptions.unsubscribe();
    }
}
