package server;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the VOS SIP switch (README, "Stand-ins and replacements"): a softswitch that
 * registers SIP accounts and puts their calls through to the phone network can't be had. This one
 * lives in the process at a host (the VOS_IP that the app server gives, 127.0.0.1), where the
 * PJSIP stand-in (org.pjsip.pjsua2) reaches it. An account registers with a user name and a
 * password; a registered account's call rings the number it dials, whose side the tests play
 * (answer, reject, hangUp); an answered call that has ended is reported, as the switch reports it
 * for billing, to the listener set with onCallEnded (the tests hand it to AppServer.recordCall).
 * A call-back that the app server allows rings the user's number, then the callee's (callBack).
 */
public class SipSwitch {

    /** The caller's side of a call, which the switch tells how the call goes. */
    public interface Line {
        void ringing();

        void answered();

        /** The call is over, with the SIP status code that ended it. */
        void ended(int statusCode);
    }

    /** The switch's report of an answered call that has ended. */
    public interface Report {
        void callEnded(String caller, String dest, LocalDateTime start, int seconds);
    }

    /** A call through the switch. */
    public static final class Leg {
        final String caller;
        final String dest;
        final Line line;
        LocalDateTime answered;

        Leg(String caller, String dest, Line line) {
            this.caller = caller;
            this.dest = dest;
            this.line = line;
        }
    }

    /**
     * Switches are found only through this map, so only code in the same process reaches one; a
     * real SIP switch is reached over the network.
     */
    private static final Map<String, SipSwitch> RUNNING = new ConcurrentHashMap<>();

    private final String host;
    private final Set<String> mRegistered = new HashSet<>();
    private final Map<String, Leg> mLegs = new LinkedHashMap<>();
    private Report mReport;

    private SipSwitch(String host) {
        this.host = host;
    }

    /** Starts a switch at host. */
    public static SipSwitch start(String host) {
        SipSwitch sipSwitch = new SipSwitch(host);
        RUNNING.put(host, sipSwitch);
        return sipSwitch;
    }

    /** The switch at host, or null when none answers there. */
    public static SipSwitch at(String host) {
        return host == null ? null : RUNNING.get(host);
    }

    public void stop() {
        RUNNING.remove(host, this);
    }

    public synchronized void onCallEnded(Report report) {
        mReport = report;
    }

    /** Registers user; a user name and a password are needed. */
    public synchronized boolean register(String user, String password) {
        // Any non-empty password registers here, whereas a real SIP switch checks the password
        // against the account before it accepts a registration.
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            return false;
        }
        mRegistered.add(user);
        return true;
    }

    /**
     * A call from caller to dest: dest rings. An unregistered caller is refused (403), no number
     * is not found (404), and a number that is in a call already is busy (486); the call is then
     * ended on the line and null returned.
     */
    public synchronized Leg dial(String caller, String dest, Line line) {
        int refused = !mRegistered.contains(caller) ? 403 : dest == null || dest.isEmpty() ? 404
                : mLegs.containsKey(dest) ? 486 : 0;
        if (refused != 0) {
            line.ended(refused);
            return null;
        }
        Leg leg = new Leg(caller, dest, line);
        mLegs.put(dest, leg);
        line.ringing();
        return leg;
    }

    /** The caller hung up. */
    public synchronized void release(Leg leg) {
        if (leg != null && mLegs.remove(leg.dest, leg)) {
            report(leg);
        }
    }

    // the dialled number's side, played by the tests

    /** True while dest rings and has not answered. */
    public synchronized boolean isRinging(String dest) {
        Leg leg = mLegs.get(dest);
        return leg != null && leg.answered == null;
    }

    public synchronized void answer(String dest) {
        Leg leg = mLegs.get(dest);
        if (leg != null && leg.answered == null) {
            leg.answered = LocalDateTime.now();
            leg.line.answered();
        }
    }

    /** dest refuses the call that rings it, with a status code such as 486 (busy) or 603. */
    public synchronized void reject(String dest, int statusCode) {
        Leg leg = mLegs.get(dest);
        if (leg != null && leg.answered == null) {
            mLegs.remove(dest);
            leg.line.ended(statusCode);
        }
    }

    /** dest hangs up. */
    public synchronized void hangUp(String dest) {
        Leg leg = mLegs.remove(dest);
        if (leg != null) {
            report(leg);
            leg.line.ended(leg.answered == null ? 487 : 200);
        }
    }

    // call-back

    /**
     * A call-back that the app server allowed: the switch rings user's number and, once the user
     * answers, dest; when either side hangs up, the other is hung up too. The call is reported as
     * user's call to dest.
     */
    public synchronized void callBack(String user, String dest) {
        Leg[] toDest = new Leg[1];
        Leg toUser = new Leg(null, user, new Line() {
            @Override
            public void ringing() {
                // the switch itself calls: nobody waits on this side
            }

            @Override
            public void answered() {
                if (mLegs.containsKey(dest)) {
                    hangUp(user);
                    return;
                }
                toDest[0] = new Leg(user, dest, new Line() {
                    @Override
                    public void ringing() {
                        // the user, on the line already, hears it
                    }

                    @Override
                    public void answered() {
                        // the two sides talk
                    }

                    @Override
                    public void ended(int statusCode) {
                        hangUp(user);
                    }
                });
                mLegs.put(dest, toDest[0]);
            }

            @Override
            public void ended(int statusCode) {
                if (toDest[0] != null) {
                    hangUp(dest);
                }
            }
        });
        mLegs.putIfAbsent(user, toUser);
    }

    private void report(Leg leg) {
        // the switch's own leg to the user of a call-back (no caller) is not billed
        if (leg.answered != null && leg.caller != null && mReport != null) {
            int seconds = (int) Duration.between(leg.answered, LocalDateTime.now()).getSeconds();
            mReport.callEnded(leg.caller, leg.dest, leg.answered, seconds);
        }
    }
}
