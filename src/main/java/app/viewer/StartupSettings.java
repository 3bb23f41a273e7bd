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
    public static final String TAG = SystemUtils.class.getName();

    /**
     * Resolves the four preference key names from string resources once, so lookups use the same
     * keys as the resource definitions. Only context is null-checked; sharedPreferences is stored
     * as given.
     */
    public StartupSettings(Context context, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.prefs = sharedPreferences;
        String string = context.getString(R.string.key_autostartonboot);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.key_autostartonboot)");
        this.autoStartKey = string;
        String string2 = context.getString(R.string.key_displayid);
        Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.key_displayid)");
        this.displayIdKey = string2;
        String string3 = context.getString(R.string.key_setasscreensaver);
        Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.key_setasscreensaver)");
        this.screensaverKey = string3;
        String string4 = context.getString(R.string.key_idletimebeforeplayerlaunch);
        Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.stri\u2026letimebeforeplayerlaunch)");
        this.idleTimeKey = string4;
    }
}
