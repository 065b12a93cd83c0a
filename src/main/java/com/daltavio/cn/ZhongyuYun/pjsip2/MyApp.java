package com.daltavio.cn.ZhongyuYun.pjsip2;

import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;

/**
 * The SIP library of the process, after PJSIP's sample application class: one endpoint, created
 * and started on first use.
 */
public class MyApp {

    public static Endpoint ep = null;

    /**
     * Being synchronized keeps two threads from creating two endpoints.
     */
    public static synchronized void init() throws Exception {
        if (ep != null) {
            return;
        }
        Endpoint endpoint = new Endpoint();
        endpoint.libCreate();
        endpoint.libInit(new EpConfig());
        endpoint.libStart();
        // ep is set only after libStart returns. If any step throws, ep stays null and the next
        // init starts over.
        ep = endpoint;
    }
}
