/*
 * Parses a rollout JSON object into a download URL, a rollout percentage and a program version,
 * and records whether all three are usable. It also decides whether an update should go ahead. The
 * constructor reports each problem through the player logger and logcat instead of throwing, so
 * callers read isValid or call shouldUpdate afterwards.
 */
package app.update;

import android.util.Log;

import app.system.SystemUtils;
import app.viewer.PlayerLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import text.StringUtilsKt;
import text.VersionPattern;

public final class RolloutConfig {
    public static final VersionPattern VERSION_FORMAT = new VersionPattern();
    public final PlayerLogger logger;
    public final Function0 randomSource;
    public int percent;
    public String url;
    public String version;
    public boolean isValid;

    public RolloutConfig(JSONObject config, PlayerLogger logger) {
        Intrinsics.checkNotNullParameter(logger, "logging");
        this.logger = logger;
        this.randomSource = RandomSupplier.INSTANCE;
        this.url = "";
        this.percent = -1;
        this.version = "";
        this.isValid = true;
        // A missing urls object or URL key throws and marks the config invalid; pct and
        // programVersion fall back to -1 and an empty string instead.
        try {
            JSONObject urls = config.getJSONObject("urls");
            String apkUrl = urls.getString("apk-promethean-ops");
            this.url = apkUrl == null ? "" : apkUrl;
            this.percent = config.optInt("pct", -1);
            String programVersion = config.optString("programVersion", "");
            this.version = programVersion != null ? programVersion : "";
        } catch (JSONException e) {
            this.isValid = false;
            String debugInfo = SystemUtils.toJsonError(e).toString();
            Intrinsics.checkNotNullExpressionValue(debugInfo, "Utils.getDebugInfoJsonObjectFor(error).toString()");
            logger.queueError("E999999999", "Missing configuration item", debugInfo);
            Log.e("RolloutConfiguration", "Missing configuration item", e);
        }
        int pct = this.percent;
        // Accepts 0 to 100 inclusive; an absent pct stays -1 and fails here.
        if (pct < 0 || pct >= 101) {
            this.isValid = false;
            String message = "Invalid rollout percentage: " + pct;
            logger.queueError("E999999999", "Invalid configuration value", message);
            Log.e("RolloutConfiguration", message);
        }
        String version = this.version;
        VersionPattern versionFormat = VERSION_FORMAT;
        Intrinsics.checkNotNullParameter(version, "input");
        // The version must match the pattern in full, not merely contain a match.
        if (!versionFormat.pattern.matcher(version).matches()) {
            this.isValid = false;
            String message = "Invalid version format: " + this.version;
            logger.queueError("E999999999", "Invalid configuration value", message);
            Log.e("RolloutConfiguration", message);
        }
        StringUtilsKt.normalize(this.url);
    }

    public final boolean shouldUpdate(boolean ignoreRolloutPct) {
        boolean noUpdate;
        boolean rolloutPass = true;
        // The draw is below 1, so a percentage of 100 always passes and 0 never does. With 30, a
        // draw of 0.25 gives 25 and passes, while 0.3 gives 30 and fails. The random source is not
        // called when the percentage is ignored.
        if (!ignoreRolloutPct && ((Number) this.randomSource.invoke()).doubleValue() * 100 >= this.percent) {
            rolloutPass = false;
        }
        if (this.isValid && this.url.length() > 0 && rolloutPass) {
            // Even a config that passes yields no update when its version equals 10.7.1.
            noUpdate = Intrinsics.areEqual(this.version, "10.7.1");
        } else {
            noUpdate = true;
        }
        return !noUpdate;
    }
}
