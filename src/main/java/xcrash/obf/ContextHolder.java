package xcrash.obf;

import android.content.Context;

public class ContextHolder {
    public static volatile Context context;

    public static void init(Context context) {
        ContextHolder.context = context;
    }
}
