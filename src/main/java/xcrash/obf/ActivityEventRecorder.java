package xcrash.obf;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the last activity lifecycle events for the reports.
 */
public class ActivityEventRecorder {
    private static final ActivityEventRecorder instance = new ActivityEventRecorder();
    private final Deque<String> events = new ArrayDeque<>();

    public static ActivityEventRecorder getInstance() {
        return instance;
    }

    public synchronized void record(String event, String activityClass) {
        if (events.size() == 20) {
            events.removeFirst();
        }
        events.addLast(System.currentTimeMillis() + " " + event + " " + activityClass);
    }

    public synchronized String trace() {
        return String.join("\n", events);
    }
}
