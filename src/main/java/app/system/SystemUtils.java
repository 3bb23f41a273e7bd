/*
 * Static helpers read and write SharedPreferences by value type, check connectivity, keep one
 * shared StartupSettings, turn errors into JSON and URL-encode text. migratePreferenceKey moves a
 * value through putPreferenceValue so it keeps its stored type. isOpsDevice reads a system
 * property by running getprop through readProperty. The two instance methods only forward to these
 * helpers, so callers can hold them as an object.
 */
package app.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ExceptionsKt;

import app.viewer.EventLogger;
import app.viewer.StartupSettings;
import app.viewer.SystemPropertyReader;

/**
 * Preference, network, encoding and system-property helpers shared by the player's screens.
 */
public final class SystemUtils {

    /**
     * A missing key, or one stored as null, gives defaultValue; otherwise the value comes back as
     * the type it was stored with, such as an Integer after putInt.
     */
    public static Object getPreferenceValue(SharedPreferences prefs, String key, Object defaultValue) {
        Object value = prefs.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The setter is picked by the runtime class of value. For example, 5 as Integer goes to
     * putInt, while a Double or other object is stored through putString as its toString().
     */
    public static void putPreferenceValue(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // The set is assumed to hold only strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() makes the change visible in prefs at once but writes it to disk in the
        // background.
        editor.apply();
    }

    /**
     * Returns the preference key that the string resource names. A value still stored under the
     * resource's entry name, as older builds kept it, is moved to that key first.
     */
    public static String migratePreferenceKey(SharedPreferences prefs, Context context, int stringId) {
        String key = context.getString(stringId);
        String legacyKey = context.getResources().getResourceEntryName(stringId);
        // Nothing moves when the entry name equals the key or nothing is stored under it.
        if (!legacyKey.equals(key) && prefs.contains(legacyKey)) {
            // A value already under the new key wins; the legacy entry is removed either way.
            if (!prefs.contains(key)) {
                putPreferenceValue(prefs, key, prefs.getAll().get(legacyKey));
            }
            prefs.edit().remove(legacyKey).apply();
        }
        return key;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The first call builds the instance on the application context, so no activity is held; later
     * calls return it whatever context is passed.
     */
    public static StartupSettings getSettings(Context context) {
        if (StartupSettings.instance == null) {
            Context appContext = context.getApplicationContext();
            StartupSettings.instance = new StartupSettings(appContext,
                appContext.getSharedPreferences(StartupSettings.SETTINGS_NAME, Context.MODE_PRIVATE));
        }
        return StartupSettings.instance;
    }

    public static JSONObject toJsonError(Throwable error) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorType", error.getClass().getName());
            // String.valueOf keeps the key present, as the text null, when the throwable has no
            // message.
            json.put("errorMessage", String.valueOf(error.getMessage()));
            json.put("stackTrace", ExceptionsKt.stackTraceToString(error));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static String urlEncode(String text) {
        try {
            // A null text encodes as empty. Spaces become + and reserved characters become %XX, so
            // "a b&c" gives "a+b%26c".
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the device reports itself as made by Promethean, the maker of OPS panels.
     */
    public static boolean isOpsDevice(EventLogger logger) {
        // A null reading counts as not an OPS device. Lower-casing makes the match ignore case, so
        // "PROMETHEAN" matches.
        String manufacturer = new SystemUtils().readProperty(logger, "ro.product.manufacturer").runAndReadLine();
        return manufacturer != null && manufacturer.toLowerCase().contains("promethean");
    }

    public String encode(String text) {
        return urlEncode(text);
    }

    public SystemPropertyReader readProperty(EventLogger logger, String name) {
        // The property name goes to getprop as its own argument, not through a shell.
        return new SystemPropertyReader(new ProcessBuilder("getprop", name), logger);
    }
}
