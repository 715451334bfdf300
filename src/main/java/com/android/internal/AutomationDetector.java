package com.android.internal;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gathers automation signals (enabled accessibility services, recorded touch samples, input
 * methods and input-device text) into one JSON report. All state is static. Touch samples live in
 * fixed parallel arrays guarded by TOUCH_LOCK.
 */
public abstract class AutomationDetector {

    /**
     * Matched as substrings against a lowercased corpus of service id, package and label.
     * containsAny lowercases each keyword, so entries may be written in any case.
     */
    public static final String[] CHEAT_TOOL_KEYWORDS = {
        "autojs", "airtest", "uiautomator", "appium",
        "easyclick", "easytouch", "autoclick", "botclick",
        "touchsprite", "触动精灵", "按键精灵", "anjianjingling", "mobileanjian",
        "com.cyjh", "cyjh.elfin", "连点器", "自动点击", "自动连点",
        "nrzs", "ypeng",
        "scrcpy", "minitouch", "minicap",
        "virtualtouch", "remotecontrol", "cloudcontrol"
    };

    public static final String[] REMOTE_IME_KEYWORDS = {
        "adbkeyboard", "adbime", "cloudecalc", "ecalcim",
        "cloudphone", "cloudime", "remoteime", "virtualime"
    };

    /**
     * Matched against the lowercased osInfo text passed to buildInputJson.
     */
    public static final String[] VIRTUAL_DEVICE_KEYWORDS = {
        "uinput", "bus=0006", "bus=0x06",
        "virtualbox", "qemu", "goldfish",
        "vmouse", "ldinput", "nox_touch"
    };

    /**
     * Upper bound on samples per report window. Once it is reached, later touches are dropped and
     * only set touchCapped.
     */
    private static final int TOUCH_SAMPLE_MAX = 128;

    public static final Object TOUCH_LOCK = new Object();

    /**
     * The TOUCH_* arrays are parallel: index i in each describes the same touch, and only indices
     * below touchCount are valid. Read or write them only while holding TOUCH_LOCK.
     */
    public static final long[] TOUCH_TIMES = new long[TOUCH_SAMPLE_MAX];

    public static final long[] TOUCH_DURATIONS = new long[TOUCH_SAMPLE_MAX];

    public static final int[] TOUCH_GRID_X = new int[TOUCH_SAMPLE_MAX];

    public static final int[] TOUCH_GRID_Y = new int[TOUCH_SAMPLE_MAX];

    public static final byte[] TOUCH_FLAGS = new byte[TOUCH_SAMPLE_MAX];

    public static final byte[] TOUCH_STYLUS = new byte[TOUCH_SAMPLE_MAX];

    public static final byte[] TOUCH_ODD_SOURCE = new byte[TOUCH_SAMPLE_MAX];

    /**
     * Number of filled slots, from 0 to TOUCH_SAMPLE_MAX. It is reset to 0 whenever buildTouchJson
     * takes a snapshot.
     */
    public static int touchCount = 0;

    /**
     * Counts samples whose first pointer reported TOOL_TYPE_MOUSE. It is cleared together with
     * touchCount, so both describe the same window.
     */
    public static int stylusCount = 0;

    public static boolean touchCapped = false;

    /**
     * Discards the current window without reporting it. Old array contents remain but are
     * unreachable because touchCount is 0.
     */
    public static void resetTouchStats() {
        synchronized (TOUCH_LOCK) {
            touchCount = 0;
            stylusCount = 0;
            touchCapped = false;
        }
    }

    /**
     * Appends one sample. Null events are ignored. After 128 samples, calls only set touchCapped,
     * so the earliest touches of the window are the ones kept. Any exception is swallowed so the
     * caller's touch handling continues.
     */
    public static void recordTouch(MotionEvent event, long holdDuration, boolean isMove) {
        if (event == null) {
            return;
        }
        try {
            synchronized (TOUCH_LOCK) {
                if (touchCount >= TOUCH_SAMPLE_MAX) {
                    touchCapped = true;
                    return;
                }
                // The slot is claimed and filled under the same lock, so a reader never counts a
                // half-written slot.
                int slot = touchCount;
                touchCount = slot + 1;

                TOUCH_TIMES[slot] = System.currentTimeMillis();
                // Negative durations become 0 and long holds are clamped to 60000 ms, e.g. 75000
                // becomes 60000.
                TOUCH_DURATIONS[slot] = holdDuration >= 0 ? Math.min(holdDuration, 60000L) : 0L;
                float x = event.getX();
                float y = event.getY();
                // Coordinates are bucketed into 40-pixel cells, e.g. x = 130.5 gives column 3. The
                // repeated-position check compares these cells.
                TOUCH_GRID_X[slot] = (int) (x / 40f);
                TOUCH_GRID_Y[slot] = (int) (y / 40f);
                TOUCH_FLAGS[slot] = isMove ? (byte) 1 : (byte) 0;

                boolean stylus = false;
                try {
                    // Only pointer 0 is checked. If the call throws, the sample counts as not
                    // mouse.
                    stylus = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
                } catch (Throwable ignored) {
                }
                TOUCH_STYLUS[slot] = stylus ? (byte) 1 : (byte) 0;
                if (stylus) {
                    stylusCount++;
                }

                // An unknown source, or a mouse source that is not also a touchscreen, counts as odd.
                boolean odd = true;
                // If reading the source throws, the sample counts as not odd, unlike
                // SOURCE_UNKNOWN, which stays odd.
                try {
                    int source = event.getSource();
                    if (source != InputDevice.SOURCE_UNKNOWN) {
                        boolean mouseSource = (source & InputDevice.SOURCE_MOUSE)
                                == InputDevice.SOURCE_MOUSE;
                        boolean touchScreen = (source & InputDevice.SOURCE_TOUCHSCREEN)
                                == InputDevice.SOURCE_TOUCHSCREEN;
                        if (!mouseSource || touchScreen) {
                            odd = false;
                        }
                    }
                } catch (Throwable ignored) {
                    odd = false;
                }
                TOUCH_ODD_SOURCE[slot] = odd ? (byte) 1 : (byte) 0;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true if any non-null keyword, lowercased, occurs in source. The source itself is not
     * lowercased here, so callers lowercase it first. A null or empty source gives false.
     */
    public static boolean containsAny(String source, String[] keywords) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        for (String keyword : keywords) {
            if (keyword != null && source.contains(keyword.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first 4 bytes of the SHA-1 digest as 8 lowercase hex characters. Any failure,
     * including a null value, gives "". The bytes come from the platform default charset.
     */
    public static String shortHash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(value.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder(8);
            for (int i = 0; i < 4 && i < bytes.length; i++) {
                // %02x prints a signed byte as two hex digits, e.g. (byte) -1 gives "ff".
                builder.append(String.format(Locale.US, "%02x", bytes[i]));
            }
            return builder.toString();
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Trimmed label of the service's resolve info. Returns "" when there is no resolve info or on
     * any failure.
     */
    public static String getServiceLabel(Context context, AccessibilityServiceInfo info) {
        try {
            if (info.getResolveInfo() == null) {
                return "";
            }
            CharSequence label = info.getResolveInfo().loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString().trim();
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Returns null when there is nothing to report: no context, or DeviceFacts.accessibilityEnabled gave 0 and no
     * service or keyword hit was found. Any exception also gives null.
     */
    public static JSONObject buildAccessibilityJson(Context context) {
        if (context == null) {
            return null;
        }

        try {
            Context application = context.getApplicationContext();
            AccessibilityManager accessibilityManager = (AccessibilityManager)
                    application.getSystemService(Context.ACCESSIBILITY_SERVICE);
            JSONObject object = new JSONObject();

            int enabled = DeviceFacts.accessibilityEnabled(context);
            // Without the manager, services cannot be listed, so only the enabled flag is
            // reported, forced to 1.
            if (accessibilityManager == null) {
                if (enabled == 0) {
                    return null;
                }
                object.put("enabled", 1);
                return object;
            }

            List<AccessibilityServiceInfo> services = null;
            try {
                services = accessibilityManager.getEnabledAccessibilityServiceList(
                        AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            } catch (Throwable ignored) {
            }

            int serviceCount = 0;
            int hits = 0;
            int canRead = 0;
            int canGesture = 0;
            JSONArray hashes = new JSONArray();
            JSONArray names = new JSONArray();

            if (services != null) {
                for (AccessibilityServiceInfo info : services) {
                    if (info == null) {
                        continue;
                    }
                    serviceCount++;

                    String id = info.getId();
                    String packageName = "";
                    try {
                        if (info.getResolveInfo() != null
                                && info.getResolveInfo().serviceInfo != null
                                && info.getResolveInfo().serviceInfo.packageName != null) {
                            packageName = info.getResolveInfo().serviceInfo.packageName;
                        }
                    } catch (Throwable ignored) {
                    }

                    // At most 32 hashes are kept. names gets exactly one entry per hash, so the
                    // two arrays stay index-aligned.
                    if (!TextUtils.isEmpty(id) && hashes.length() < 32) {
                        String shortHash = shortHash(id);
                        if (!TextUtils.isEmpty(shortHash)) {
                            hashes.put(shortHash);

                            String label = getServiceLabel(application, info);
                            // Falls back to the application label of the owning package when the
                            // service has no label of its own.
                            if (TextUtils.isEmpty(label)) {
                                try {
                                    if (!TextUtils.isEmpty(packageName)) {
                                        PackageManager pm = application.getPackageManager();
                                        PackageItemInfo appInfo = pm.getApplicationInfo(packageName, 0);
                                        CharSequence appLabel = appInfo == null ? null : appInfo.loadLabel(pm);
                                        label = appLabel == null ? "" : appLabel.toString().trim();
                                    } else {
                                        label = "";
                                    }
                                } catch (Throwable ignored) {
                                    label = "";
                                }
                            }
                            if (label == null) {
                                label = "";
                            } else if (label.length() > 48) {
                                label = label.substring(0, 48);
                            }
                            names.put(label);
                        }
                    }

                    // The id is included even when it was not hashed (empty, or past 32 entries),
                    // so the keyword check covers every listed service. A null id appears as
                    // "null".
                    String corpus = (id + " " + packageName + " " + getServiceLabel(application, info))
                            .toLowerCase(Locale.US);
                    // Only presence is recorded. After the first hit, the search is skipped for
                    // the remaining services.
                    if (hits == 0 && containsAny(corpus, CHEAT_TOOL_KEYWORDS)) {
                        hits = 1;
                    }

                    try {
                        int caps = info.getCapabilities();
                        if ((caps & AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT) != 0) {
                            canRead++;
                        }
                        if ((caps & AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES) != 0) {
                            canGesture++;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            if (enabled == 0 && serviceCount == 0 && hits == 0) {
                return null;
            }

            object.put("enabled", enabled);
            if (serviceCount > 0) {
                object.put("count", serviceCount);
            }
            if (hashes.length() > 0) {
                object.put("service_hash", hashes);
            }
            if (names.length() > 0) {
                object.put("names", names);
            }
            if (hits == 1) {
                object.put("cheat_keyword", 1);
            }
            if (canRead > 0) {
                object.put("can_read_window", canRead);
            }
            if (canGesture > 0) {
                object.put("can_gesture", canGesture);
            }
            return object;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Snapshots and clears the window under the lock, so each sample is reported at most once; the
     * statistics run outside the lock. Returns null when nothing was recorded, and on failure, by
     * which time the window is already cleared.
     */
    public static JSONObject buildTouchJson() {
        int n;
        long[] times, durations;
        int[] gridX, gridY;
        byte[] recFlags, recStylus, recOdd;
        int stylusN;
        boolean capped;

        synchronized (TOUCH_LOCK) {
            n = touchCount;
            if (n <= 0 && stylusCount <= 0) {
                touchCount = 0;
                stylusCount = 0;
                touchCapped = false;
                return null;
            }
            times = new long[n];
            durations = new long[n];
            gridX = new int[n];
            gridY = new int[n];
            recFlags = new byte[n];
            recStylus = new byte[n];
            recOdd = new byte[n];
            System.arraycopy(TOUCH_TIMES, 0, times, 0, n);
            System.arraycopy(TOUCH_DURATIONS, 0, durations, 0, n);
            System.arraycopy(TOUCH_GRID_X, 0, gridX, 0, n);
            System.arraycopy(TOUCH_GRID_Y, 0, gridY, 0, n);
            System.arraycopy(TOUCH_FLAGS, 0, recFlags, 0, n);
            System.arraycopy(TOUCH_STYLUS, 0, recStylus, 0, n);
            System.arraycopy(TOUCH_ODD_SOURCE, 0, recOdd, 0, n);
            stylusN = stylusCount;
            // A full buffer is reported as capped even if no touch has been dropped yet.
            capped = touchCapped || n >= TOUCH_SAMPLE_MAX;
            touchCount = 0;
            stylusCount = 0;
            touchCapped = false;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("count", n);
            // With no samples, only count 0 and any mouse count are sent.
            if (n == 0) {
                if (stylusN > 0) {
                    object.put("mouse", stylusN);
                }
                return object;
            }

            int moveN = 0;
            int stylus = 0;
            int odd = 0;
            long durationSum = 0L;
            // Min and max start at opposite extremes. n is at least 1 here, so both receive real
            // values.
            long durationMin = Long.MAX_VALUE;
            long durationMax = Long.MIN_VALUE;
            for (int i = 0; i < n; i++) {
                if (recFlags[i] != 0) {
                    moveN++;
                }
                if (recStylus[i] != 0) {
                    stylus++;
                }
                if (recOdd[i] != 0) {
                    odd++;
                }
                long duration = durations[i];
                durationSum += duration;
                if (duration < durationMin) {
                    durationMin = duration;
                }
                if (duration > durationMax) {
                    durationMax = duration;
                }
            }

            // Counts samples per grid cell with a linear search over the distinct keys. n is at
            // most 128, which keeps this quadratic loop small. maxSameGrid ends as the largest
            // count in one cell.
            int[] keyUnique = new int[n];
            int[] keyCount = new int[n];
            int uniqueN = 0;
            int maxSameGrid = 0;
            for (int i = 0; i < n; i++) {
                // Packs the grid column and row into a single cell key.
                int key = (gridX[i] * 4096) ^ gridY[i];
                int match = -1;
                for (int j = 0; j < uniqueN; j++) {
                    if (keyUnique[j] == key) {
                        match = j;
                        break;
                    }
                }
                if (match < 0) {
                    keyUnique[uniqueN] = key;
                    keyCount[uniqueN] = 1;
                    uniqueN++;
                    if (maxSameGrid < 1) {
                        maxSameGrid = 1;
                    }
                } else {
                    keyCount[match]++;
                    if (keyCount[match] > maxSameGrid) {
                        maxSameGrid = keyCount[match];
                    }
                }
            }

            double intervalAvg = 0d;
            // -1 means no usable interval was found. interval_cv is then omitted and click_bot
            // cannot be set.
            double intervalCV = -1d;
            if (n >= 2) {
                int intervalN = 0;
                double sum = 0d;
                double sumSquare = 0d;
                for (int i = 1; i < n; i++) {
                    long interval = times[i] - times[i - 1];
                    // Gaps that are zero, negative (the wall clock can be set back) or over 2
                    // minutes are left out.
                    if (interval > 0L && interval <= 120000L) {
                        sum += interval;
                        sumSquare += (double) interval * interval;
                        intervalN++;
                    }
                }
                if (intervalN > 0) {
                    intervalAvg = sum / intervalN;
                    // Population variance as mean of squares minus square of mean. Rounding can
                    // push it slightly below 0, hence the clamp. Example: intervals 100 and 300
                    // give mean 200, variance 10000, deviation 100, CV 0.5.
                    double variance = sumSquare / intervalN - intervalAvg * intervalAvg;
                    if (variance < 0d) {
                        variance = 0d;
                    }
                    double stdDev = Math.sqrt(variance);
                    intervalCV = intervalAvg > 1e-6d ? stdDev / intervalAvg : 0d;
                }
            }

            // Ratios are kept to 4 decimals, e.g. 3 moves out of 7 samples gives 0.4286.
            double moveRatio = Math.round(10000d * moveN / n) / 10000d;
            double maxGridRatio = Math.round(10000d * maxSameGrid / n) / 10000d;
            double durationAvg = Math.round(100d * ((double) durationSum) / n) / 100d;
            long durationRange;
            if (durationMax < durationMin) {
                durationRange = 0L;
            } else {
                durationRange = durationMax - durationMin;
            }

            object.put("grid_unique", uniqueN);
            object.put("grid_top", maxSameGrid);
            object.put("grid_ratio", maxGridRatio);
            object.put("move_ratio", moveRatio);
            object.put("duration_avg", durationAvg);
            object.put("duration_range", durationRange);

            if (intervalAvg > 0d) {
                object.put("interval_avg", Math.round(100d * intervalAvg) / 100d);
            }
            if (intervalCV >= 0d) {
                object.put("interval_cv", Math.round(10000d * intervalCV) / 10000d);
            }
            int mouse = Math.max(stylus, stylusN);
            if (mouse > 0) {
                object.put("mouse", mouse);
            }
            if (odd > 0) {
                object.put("odd_source", odd);
            }

            // Every condition must hold: at least 12 samples, under 10% moves, hold times within
            // 40 ms of each other, interval CV below 0.2, and half or more in one cell. Example:
            // 20 taps with 15 in one cell gives a grid ratio of 0.75.
            if (n >= 12 && moveRatio < 0.10d && durationRange <= 40L
                    && intervalCV >= 0d && intervalCV < 0.20d
                    && maxGridRatio >= 0.50d) {
                object.put("click_bot", 1);
            }
            // Requires at least 5 samples with half or more from a mouse tool, e.g. 3 of 6.
            if (n >= 5 && mouse * 2 >= n) {
                object.put("mouse_tool", 1);
            }
            if (capped) {
                object.put("capped", 1);
            }
            return object;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Returns {"remote":1}, plus a hash of the default IME, only when a remote keyword appears in
     * the default IME id or in the first 16 enabled methods. Otherwise returns null.
     */
    public static JSONObject buildImeJson(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Context application = context.getApplicationContext();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    application.getSystemService(Context.INPUT_METHOD_SERVICE);
            String current = "";
            try {
                current = Settings.Secure.getString(application.getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD);
            } catch (Throwable ignored) {
            }

            StringBuilder corpus = new StringBuilder();
            if (!TextUtils.isEmpty(current)) {
                corpus.append(current).append(' ');
            }
            if (inputMethodManager != null) {
                List<InputMethodInfo> methods = inputMethodManager.getEnabledInputMethodList();
                if (methods != null) {
                    int maxN = Math.min(methods.size(), 16);
                    for (int i = 0; i < maxN; i++) {
                        InputMethodInfo info = methods.get(i);
                        if (info == null) {
                            continue;
                        }
                        // A null id or package is appended as "null".
                        corpus.append(info.getId()).append(' ')
                              .append(info.getPackageName()).append(' ');
                    }
                }
            }

            boolean remote = containsAny(corpus.toString().toLowerCase(Locale.US), REMOTE_IME_KEYWORDS);
            if (!remote) {
                return null;
            }

            JSONObject object = new JSONObject();
            object.put("remote", 1);
            if (!TextUtils.isEmpty(current)) {
                object.put("current_hash", shortHash(current));
            }
            return object;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Returns null when the text is empty or has neither a virtual-device keyword nor an
     * ADB-keyboard marker.
     */
    public static JSONObject buildInputJson(String osInfo) {
        try {
            if (TextUtils.isEmpty(osInfo)) {
                return null;
            }
            String lower = osInfo.toLowerCase(Locale.US);
            boolean virtualDevice = containsAny(lower, VIRTUAL_DEVICE_KEYWORDS);
            boolean adbKeyboard = lower.contains("adb keyboard")
                    || lower.contains("adbkeyboard")
                    || lower.contains("name=\"adb");
            if (!virtualDevice && !adbKeyboard) {
                return null;
            }
            JSONObject object = new JSONObject();
            if (virtualDevice) {
                object.put("virtual", 1);
            }
            if (adbKeyboard) {
                object.put("adb_keyboard", 1);
            }
            return object;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Combines the sections under version 3. Returns "" when no section has data or on failure.
     * buildTouchJson clears the touch window even when the report ends up empty.
     */
    public static String buildReport(Context context, String osInfo) {
        String report = "";
        try {
            JSONObject root = new JSONObject();
            root.put("v", 3);

            JSONObject accessibility = buildAccessibilityJson(context);
            if (accessibility != null) {
                root.put("accessibility", accessibility);
            }
            JSONObject touch = buildTouchJson();
            if (touch != null) {
                root.put("touch", touch);
            }
            JSONObject ime = buildImeJson(context);
            if (ime != null) {
                root.put("ime", ime);
            }
            JSONObject input = buildInputJson(osInfo);
            if (input != null) {
                root.put("input", input);
            }

            // "v" alone does not count as content.
            if (root.has("accessibility") || root.has("touch") || root.has("ime") || root.has("input")) {
                report = root.toString();
            }
        } catch (Throwable ignored) {
            // Clears the touch window after a failure so its samples are not carried into the next
            // report.
            resetTouchStats();
        }
        return report;
    }
}
