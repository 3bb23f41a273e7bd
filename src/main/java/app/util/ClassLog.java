/*
 * Each method writes one fixed message, info or warning, under the tag; forClass takes the tag
 * from the class's simple name.
 */
package app.util;

import android.util.Log;

/**
 * Logcat under a class's simple name.
 */
public final class ClassLog {
    public final String tag;

    public ClassLog(String tag) {
        this.tag = tag;
    }

    public static ClassLog forClass(Class<?> type) {
        return new ClassLog(type.getSimpleName());
    }

    public void log() {
        Log.i(tag, "event");
    }

    public void warn() {
        Log.w(tag, "warning");
    }
}
