/*
 * Stand-in for PJSIP's pjsua2 Java binding (org.pjsip.pjsua2; native code built from source, not
 * served): the SIP library of the process. Like PJSIP it tells the app of registrations and call
 * states on a worker thread of its own; the network it would speak SIP on is the switch's
 * stand-in, server.SipSwitch, reached by the registrar's host.
 */
package org.pjsip.pjsua2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Endpoint {

    private static Endpoint instance;

    private ExecutorService worker;
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    public static synchronized Endpoint instance() throws Exception {
        if (instance == null) {
            throw new Exception("pjsua2: library not created");
        }
        return instance;
    }

    public void libCreate() throws Exception {
        worker = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "pjsua worker");
            thread.setDaemon(true);
            return thread;
        });
        synchronized (Endpoint.class) {
            instance = this;
        }
    }

    /**
     * This stub ignores config. PJSIP sets up the library from it.
     */
    public void libInit(EpConfig config) throws Exception {
    }

    public void libStart() throws Exception {
    }

    public void libDestroy() throws Exception {
        hangupAllCalls();
        worker.shutdown();
        synchronized (Endpoint.class) {
            instance = null;
        }
    }

    /** Hangs up every call that is not over. */
    public void hangupAllCalls() {
        for (Call call : calls) {
            try {
                call.hangup(new CallOpParam());
            } catch (Exception e) {
                // the call ended meanwhile
            }
        }
    }

    void post(Runnable task) {
        worker.execute(task);
    }

    void add(Call call) {
        calls.add(call);
    }

    void remove(Call call) {
        calls.remove(call);
    }
}
