package com.android.internal;

import java.util.Locale;

/**
 * The current locale.
 */
public final class AnalyzerBase {
    public static Locale locale() {
        return Locale.getDefault();
    }
}
