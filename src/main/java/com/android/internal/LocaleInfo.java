package com.android.internal;

import java.util.Locale;

/**
 * The current locale.
 */
public final class LocaleInfo {
    public static Locale locale() {
        return Locale.getDefault();
    }
}
