/*
 * Resolves four preference key strings from string resources once, in the constructor, and keeps
 * them together with the given SharedPreferences. Callers can then look settings up by these keys
 * without resolving the resources again. The static instance field is not assigned in this class.
 */
package app.viewer;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import app.system.SystemUtils;
import com.mellelio.androidplayer.apkPrometheanOPS.R;

public final class StartupSettings {
    public static StartupSettings instance;
    public final String autoStartKey;
    public final String displayIdKey;
    public final String idleTimeKey;
    public final SharedPreferences prefs;
    public final String screensaverKey;
    public static final String SETTINGS_NAME = "StartupSettings";

    /**
     * The context is used only to look up the keys and is not stored. The SharedPreferences
     * argument is stored as given, with no null check.
     */
    public StartupSettings(Context context, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.prefs = sharedPreferences;
        String autoStartKey = context.getString(R.string.key_autostartonboot);
        // Each resolved key is asserted non-null, so a null resource string makes the constructor
        // fail instead of leaving a null key behind.
        Intrinsics.checkNotNullExpressionValue(autoStartKey, "context.getString(R.string.key_autostartonboot)");
        this.autoStartKey = autoStartKey;
        String displayIdKey = context.getString(R.string.key_displayid);
        Intrinsics.checkNotNullExpressionValue(displayIdKey, "context.getString(R.string.key_displayid)");
        this.displayIdKey = displayIdKey;
        String screensaverKey = context.getString(R.string.key_setasscreensaver);
        Intrinsics.checkNotNullExpressionValue(screensaverKey, "context.getString(R.string.key_setasscreensaver)");
        this.screensaverKey = screensaverKey;
        String idleTimeKey = context.getString(R.string.key_idletimebeforeplayerlaunch);
        Intrinsics.checkNotNullExpressionValue(idleTimeKey, "context.getString(R.stri\u2026letimebeforeplayerlaunch)");
        this.idleTimeKey = idleTimeKey;
    }
}
