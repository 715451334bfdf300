/*
 * Turns a detection score and a signal type into a decision, suppressing repeats with per-key
 * timestamps. evaluate is synchronized, so its check-then-update steps on both maps run as one
 * unit per tracker. Memory-scan types fire CONFIRMED unless repeated within five seconds. The
 * three injection-style types each fire SUSPECT_HIGH at most once per ten minutes and escalate to
 * CONFIRMED when two different ones occur within ten minutes. All other types are graded by score.
 */
package com.android.internal;

import com.sy.check.plugin.utils.RiskDecisionEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RiskTracker {

    /**
     * The time of the last call for each key, stored even when the decision was suppressed, so a
     * steady stream of repeats keeps extending the window.
     */
    public final ConcurrentHashMap<String, Long> lastSeen = new ConcurrentHashMap<String, Long>();
    /**
     * Injection-style types seen within the last ten minutes, used to detect two different ones
     * close together.
     */
    public final ConcurrentHashMap<String, Long> recentSessions = new ConcurrentHashMap<String, Long>();
    public final ScanUtil util;

    public RiskTracker(ScanUtil util) {
        this.util = util;
    }

    public final synchronized DecisionResult evaluate(int score, String type) {
        String key;
        long now = System.currentTimeMillis();
        boolean unknown = false;
        RiskDecisionEngine.Decision decision;

        if ("mem_scan_res".equals(type) || "mem_scan_ref".equals(type)) {
            key = "CRIT_SESSION";
            // Both memory-scan types share the key CRIT_SESSION, so a ref signal right after a res
            // signal is suppressed too.
            Long lastSeenTs = this.lastSeen.get(key);
            // Example: two calls 3 seconds apart give CONFIRMED, then NONE. The second call also
            // moves the window, so a third call 4 seconds later is still NONE.
            if (lastSeenTs == null || now - lastSeenTs.longValue() > 5000L) {
                decision = RiskDecisionEngine.Decision.CONFIRMED;
            } else {
                decision = RiskDecisionEngine.Decision.NONE;
            }
            this.lastSeen.put(key, Long.valueOf(now));
        } else if ("so_injection".equals(type) || "ptrace_attach".equals(type) || "proc_cross_fd".equals(type)) {
            Long lastSeenTs = this.lastSeen.get(type);
            if (lastSeenTs == null || now - lastSeenTs.longValue() > 600000L) {
                decision = RiskDecisionEngine.Decision.SUSPECT_HIGH;
            } else {
                decision = RiskDecisionEngine.Decision.NONE;
            }
            this.lastSeen.put(type, Long.valueOf(now));
            // Drop signal types not seen within the last ten minutes.
            for (Map.Entry<String, Long> entry : this.recentSessions.entrySet()) {
                Long value = entry.getValue();
                if (value == null || now - value.longValue() > 600000L) {
                    // remove(key, value) deletes only if the timestamp is unchanged. Stale types
                    // are cleared before the current one is added, so the count covers only the
                    // last ten minutes.
                    this.recentSessions.remove(entry.getKey(), value);
                }
            }
            this.recentSessions.put(type, Long.valueOf(now));
            // Escalation overrides the repeat suppression above. After so_injection and
            // ptrace_attach within ten minutes, even a repeated so_injection returns CONFIRMED.
            if (this.recentSessions.size() >= 2) {
                decision = RiskDecisionEngine.Decision.CONFIRMED;
            }
        } else {
            decision = RiskDecisionEngine.Decision.NONE;
            // Scores of 85 and above give CONFIRMED, 60 to 84 give SUSPECT_HIGH, 35 to 59 give
            // SUSPECT, and lower scores give NONE.
            if (score >= 85) {
                unknown = true;
            }
            if (unknown) {
                decision = RiskDecisionEngine.Decision.CONFIRMED;
            } else if (score >= 60) {
                decision = RiskDecisionEngine.Decision.SUSPECT_HIGH;
            } else if (score >= 35) {
                decision = RiskDecisionEngine.Decision.SUSPECT;
            }

            // A weak signal is reported at most once per five minutes.
            if (decision != RiskDecisionEngine.Decision.NONE) {
                key = "WEAK:" + type;
                Long lastSeenTs = this.lastSeen.get(key);
                // The window is per type, not per level. A score of 70 at time 0 reports
                // SUSPECT_HIGH, while a score of 90 of the same type two minutes later becomes
                // NONE; a NONE decision does not touch the key.
                if (lastSeenTs != null && now - lastSeenTs.longValue() <= 300000L) {
                    decision = RiskDecisionEngine.Decision.NONE;
                }
                this.lastSeen.put(key, Long.valueOf(now));
            }
        }

        return new DecisionResult(decision);
    }
}
