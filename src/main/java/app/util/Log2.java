package app.util;

import android.util.Log;

/**
 * Logcat under a class's simple name.
 */
public final class Log2 {
    public final String tag;

    public Log2(String tag) {
        this.tag = tag;
    }

    public static Log2 forClass(Class<?> type) {
        return new Log2(type.getSimpleName());
    }

    public void log() {
        Log.i(tag, "event");
    }

    public void warn() {
        Log.w(tag, "warning");
    }
}
