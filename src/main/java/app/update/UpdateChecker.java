/*
 * Runs an update check as soon as it is constructed. Unless rollout limits are ignored, it first
 * applies a per-day cap kept in the activity's preferences. It then skips the check when there is
 * no network, and otherwise hands itself to an UpdateCheckTask on a background thread. The rollout
 * decision and the handoff to ApkUpdater happen in applyRolloutConfiguration, and failures in
 * these steps are logged and queued to the activity's logger.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.system.SystemUtils;
import app.viewer.PlayerLogger;

import com.mellelio.androidplayer.ViewerActivity;
import com.mellelio.androidplayer.apkPrometheanOPS.R;

import java.time.LocalDate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.ExceptionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class UpdateChecker {
    public final ViewerActivity activity;
    public final boolean ignoreRollout;

    public UpdateChecker(ViewerActivity activity, boolean ignoreRollout) {
        try {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activity = activity;
            this.ignoreRollout = ignoreRollout;
            try {
                // With ignoreRollout set, the daily cap is neither checked nor counted.
                if (!ignoreRollout && !shouldCheckForUpdate()) {
                    return;
                }
                if (!SystemUtils.isNetworkAvailable(activity)) {
                    activity.getLogger().queueError("E999999999", "Network unavailable", "Update check skipped due to lack of network connectivity.");
                    return;
                }
                // shutdown lets the submitted task finish but refuses further work, so the thread
                // ends once the check completes.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new UpdateCheckTask(this));
                executor.shutdown();
            } catch (Exception e) {
                Log.e("UpdateChecker", "Unhandled exception in UpdateChecker init block: " + e.getMessage(), e);
                PlayerLogger logger = this.activity.getLogger();
                // The message and the full stack trace go into one JSON string that becomes the
                // queued error's details.
                JSONObject errorJson = new JSONObject();
                errorJson.put("error", e.getMessage());
                errorJson.put("stackTrace", ExceptionsKt.stackTraceToString(e));
                String errorText = errorJson.toString();
                Intrinsics.checkNotNullExpressionValue(errorText, "JSONObject().apply {\n   …             }.toString()");
                logger.queueError("E999999999", "Unhandled exception in UpdateChecker init", errorText);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the error handler propagate unchanged
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports one failure in three places: logcat with the JSON debug info, the activity logger's
     * error queue under the given code, and standard error.
     */
    public final void logError(String code, String message, Exception exc) {
        String debugInfo = SystemUtils.toJsonError(exc).toString();
        Intrinsics.checkNotNullExpressionValue(debugInfo, "Utils.getDebugInfoJsonObjectFor(error).toString()");
        Log.e("UpdateChecker", message + ": " + debugInfo, exc);
        this.activity.getLogger().queueError(code, message, debugInfo);
        exc.printStackTrace();
    }

    public final void applyRolloutConfiguration(JSONObject rolloutConfigJson) {
        ViewerActivity viewerActivity = this.activity;
        try {
            RolloutConfig rolloutConfig = new RolloutConfig(rolloutConfigJson, viewerActivity.getLogger());
            // A config that fails validation or loses the rollout draw ends here, and no updater
            // is created.
            boolean shouldUpdate = rolloutConfig.shouldUpdate(this.ignoreRollout);
            if (!shouldUpdate) {
                return;
            }
            new ApkUpdater(viewerActivity, rolloutConfig.url);
        } catch (Exception e) {
            logError("E999999999", "Error in setApkRolloutConfiguration", e);
        }
    }

    // Counts checks per day; allows a check while fewer than 10 have been counted today.
    public final boolean shouldCheckForUpdate() {
        ViewerActivity viewerActivity = this.activity;
        boolean shouldCheck = false;
        try {
            String localDate = LocalDate.now().toString();
            Intrinsics.checkNotNullExpressionValue(localDate, "now().toString()");
            SharedPreferences preferences = viewerActivity.getPreferences(Context.MODE_PRIVATE);
            String lastCheckDate = preferences.getString(viewerActivity.getString(R.string.key_lastupdatecheck), "");
            int checkCount;
            // The stored count carries over only when the saved date equals today's date string;
            // otherwise the count restarts at 1.
            if (Intrinsics.areEqual(lastCheckDate, localDate)) {
                checkCount = preferences.getInt(viewerActivity.getString(R.string.key_updatecheckcount), 0) + 1;
            } else {
                lastCheckDate = localDate;
                checkCount = 1;
            }
            if (checkCount > 10) {
                checkCount = 10;
            }
            SystemUtils.putPreferenceValue(preferences, SystemUtils.migratePreferenceKey(preferences, viewerActivity, R.string.key_updatecheckcount), Integer.valueOf(checkCount));
            SystemUtils.putPreferenceValue(preferences, SystemUtils.migratePreferenceKey(preferences, viewerActivity, R.string.key_lastupdatecheck), lastCheckDate);
            // The count includes the current call, so a day allows nine checks. The first call
            // gives 1 and passes, the ninth gives 9 and passes, the tenth gives 10 and fails, and
            // later calls stay clamped at 10.
            if (checkCount < 10) {
                shouldCheck = true;
            }
        } catch (Exception e) {
            // On any exception the result stays false, so a storage failure skips the check.
            logError("E999999999", "Error in shouldCheckForUpdate", e);
        }
        return shouldCheck;
    }

    /**
     * Generic erasure leaves the cast to T unchecked, so any Throwable is thrown without being
     * declared or wrapped. The return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
