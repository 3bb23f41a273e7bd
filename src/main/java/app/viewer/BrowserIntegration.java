/*
 * Exposes @JavascriptInterface methods that script in the activity's WebView calls to read and
 * write player settings, control the device and display, and flush logs. Settings calls read and
 * write keys from the StartupSettings returned by SystemUtils.getSettings. Display calls go
 * through the displayControl field, which setDisplayControlConfiguration replaces and
 * turnDisplayOn/turnDisplayOff read. setHeartbeatInterval starts the heartbeat scheduler, replays
 * the unsent log file and drains the logger's pending scripts before starting the memory monitor.
 * Bridge calls arrive on a background thread, so work that touches the WebView or UI is posted to
 * the main looper or run on the UI thread.
 */
package app.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mellelio.androidplayer.ViewerActivity;
import com.mellelio.androidplayer.screensaver.ServiceRestarterReceiver;

import app.ui.DispatchRunnable;

import app.network.NetworkStatusCheck;

import app.event.ViewerEventBus;
import app.device.DeviceSpecifics;
import app.diagnostics.MemoryMonitor;
import app.display.ViewerComponent;
import app.displaycontrol.DisplayControlFactory;
import kotlin.jvm.functions.Function0;
import app.lifecycle.ViewerCloser;
import app.system.SystemUtils;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BrowserIntegration {

    /**
     * Source of the WebView, logger, settings context and player application used by nearly every
     * bridge method.
     */
    public final ViewerActivity viewerActivity;

    public final ViewerEventBus viewerEventBus;

    public final DisplayControlFactory displayControlFactory;

    public final ViewerCloser viewerCloser;
    /**
     * Always FlagSupplier.ZERO_KIND, never taken from a constructor argument; requestPlayerUpdate
     * does nothing but invoke it.
     */
    public final Function0 playerUpdater;

    /**
     * Null until a configuration is accepted, and set back to null at the start of every
     * configuration call, so the display on/off methods must handle null.
     */
    public ViewerComponent displayControl;

    /**
     * Set to true at the end of the log replay in setHeartbeatInterval; nothing in this class sets
     * it back to false.
     */
    public boolean logsFlushed;

    public BrowserIntegration(ViewerActivity viewerActivity,
                              ViewerEventBus viewerEventBus,
                              DisplayControlFactory displayControlFactory) {
        Intrinsics.checkNotNullParameter(viewerActivity, "viewerActivity");
        Intrinsics.checkNotNullParameter(viewerEventBus, "viewerEventBus");
        this.viewerActivity = viewerActivity;
        this.viewerEventBus = viewerEventBus;
        this.displayControlFactory = displayControlFactory;
        // Built from the same activity, so closeViewer runs its closing step on that activity's UI
        // thread.
        this.viewerCloser = new ViewerCloser(viewerActivity);
        this.playerUpdater = FlagSupplier.ZERO_KIND;
    }

    /**
     * Must run on the UI thread, because WebView calls are only allowed there. If the WebView does
     * not exist yet, the script is dropped.
     */
    public final void evaluateScript(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        final WebView webView = viewerActivity.webView;
        if (webView != null) {
            webView.evaluateJavascript(text, null);
            return;
        }
    }

    /**
     * Usable from any thread because it does not touch the WebView itself; it posts to the main
     * looper, so scripts run later in the order they were posted.
     */
    public final void evaluateScriptOnUiThread(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(5, this, text));
    }

    @JavascriptInterface
    public final void closeViewer() {
        ViewerCloser viewerCloser = this.viewerCloser;
        // Runs the closing step on the UI thread, since the bridge call arrives on a background
        // thread.
        viewerCloser.activity.runOnUiThread(new androidx.activity.DelayedStep(viewerCloser, 15));
    }

    @JavascriptInterface
    public final String getDisplayId() {
        StartupSettings settings = SystemUtils.getSettings(viewerActivity);
        String displayId = settings.prefs.getString(settings.displayIdKey, "");
        // Returns an empty string when no ID is stored, so the page never receives null.
        return displayId == null ? "" : displayId;
    }

    @JavascriptInterface
    public final boolean isNetworkConnected() {
        return SystemUtils.isNetworkAvailable(viewerActivity);
    }

    @JavascriptInterface
    public final void launchActivation() {
        ViewerActivity viewerActivity = this.viewerActivity;
        // Result code 101 is set before finish so that it goes back to whoever started this
        // activity when it closes.
        viewerActivity.setResult(101);
        viewerActivity.finish();
    }

    @JavascriptInterface
    public final void loadViewer() {
        WebView webView = viewerActivity.webView;
        if (webView != null) {
            // Posts to the WebView's own queue; if the WebView has not been created yet the
            // request is dropped.
            webView.post(new IntegrationTask(this, 0));
        }
    }

    @JavascriptInterface
    public final void notifyOfRegularContent() {
        ViewerActivity viewerActivity = this.viewerActivity;
        // Only an activity started for an alert reacts. For regular content started normally this
        // does nothing.
        if (viewerActivity.startedForAlert) {
            viewerActivity.runOnUiThread(new IntegrationTask(this, 1));
        }
    }

    @JavascriptInterface
    public final void openDateSettings() {
        Intent intent = new Intent("android.settings.DATE_SETTINGS");
        // Opens the system date and time settings screen on top of the viewer.
        viewerActivity.startActivity(intent);
    }

    @JavascriptInterface
    public final void openNetworkSettings() {
        Activity activity = viewerActivity;
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    @JavascriptInterface
    public final void refreshNetworkStatus() {
        ViewerActivity viewerActivity = this.viewerActivity;
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs the network check on the main thread and hands it the same main-looper handler.
        handler.post(new NetworkStatusCheck(viewerActivity, handler));
    }

    @JavascriptInterface
    public final void requestPlayerUpdate() {
        playerUpdater.invoke();
    }

    @JavascriptInterface
    public final void requestReboot() {
        viewerActivity.getPlayerApplication().rebootDevice();
    }

    @JavascriptInterface
    public final void requestRestart() {
        viewerActivity.getPlayerApplication().restartApp();
        throw null;
    }

    @JavascriptInterface
    public final void requestScreenshot(String url, String clientId) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        // Screenshot work is posted to the main looper with the page's URL and client ID rather
        // than run on the bridge thread.
        new Handler(Looper.getMainLooper()).post(new androidx.emoji2.text.ScreenshotJob(this, url, clientId, 1));
    }

    @JavascriptInterface
    public final void requestUpgrade() {
        viewerActivity.getPlayerApplication().forcedUpdateCheck.invoke();
    }

    @JavascriptInterface
    public final void setAutoStartOnBoot(boolean value) {
        Context applicationContext = viewerActivity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "viewerActivity.applicationContext");
        StartupSettings settings = SystemUtils.getSettings(applicationContext);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value.
        settings.prefs.edit().putBoolean(settings.autoStartKey, value).apply();
    }

    @JavascriptInterface
    public final void setDisplayControlConfiguration(String configuration)
        throws JSONException {
        System.out.println("Display control configuring: " + configuration);
        PlayerLogger logger = viewerActivity.getLogger();
        logger.logInfo("Set display control configuration",
            "configuration=" + (configuration == null ? "null" : configuration));
        // Clears the previous control first, so a null or failing configuration leaves no control
        // active instead of the old one.
        displayControl = null;
        if (configuration == null) {
            viewerActivity.getLogger().logInfo("Display control configuration cleared", "");
            return;
        }
        try {
            // The factory may return null; that still counts as success and is logged as
            // type=null.
            ViewerComponent vc = DisplayControlFactory.create(viewerActivity, configuration, viewerEventBus);
            displayControl = vc;
            String typeName = vc != null ? vc.getClass().getSimpleName() : null;
            viewerActivity.getLogger().logInfo("Display control created",
                "type=" + (typeName != null ? typeName : "null"));
        } catch (Throwable th) {
            th.printStackTrace();
            JSONObject jsonError = SystemUtils.toJsonError(th);
            jsonError.put("configuration", configuration);
            PlayerLogger errorLogger = viewerActivity.getLogger();
            String debugInfo = jsonError.toString();
            Intrinsics.checkNotNullExpressionValue(debugInfo, "debugInfo.toString()");
            errorLogger.queueError("E000000107",
                "invalid display control configuration value", debugInfo);
        }
    }

    @JavascriptInterface
    public final void setDisplayId(String displayId) {
        StartupSettings settings = SystemUtils.getSettings(viewerActivity);
        String key = settings.displayIdKey;
        if (displayId == null) {
            // A null ID is stored as an empty string, matching the default that getDisplayId
            // returns.
            displayId = "";
        }
        settings.prefs.edit().putString(key, displayId).apply();
    }

    @JavascriptInterface
    public final void setHeartbeatInterval(String interval)
        throws IOException, JSONException {
        Intrinsics.checkNotNullParameter(interval, "interval");
        // The interval is in milliseconds; a non-numeric string makes parseLong throw before any
        // log replay happens.
        long millis = Long.parseLong(interval);
        ViewerActivity viewerActivity = this.viewerActivity;
        HeartbeatScheduler heartbeatScheduler = (HeartbeatScheduler) viewerActivity.heartbeatSchedulerLazy.getValue();
        // Only the first call with a positive interval starts the scheduler; once started is true,
        // later values are ignored. For example "60000" then "30000" keeps 60000, and "0" keeps
        // the default 30000 without starting, though the log replay below still runs.
        if (!heartbeatScheduler.started && millis > 0) {
            heartbeatScheduler.intervalMillis = millis;
            heartbeatScheduler.started = true;
            heartbeatScheduler.schedule();
        }
        PlayerLogger logger = viewerActivity.getLogger();
        EventLogger errorReporter = viewerActivity.getPlayerApplication().errorReporter;
        Intrinsics.checkNotNullParameter(logger, "logger");
        // Replay the log events that were stored on disk before the viewer was ready.
        Context context = errorReporter.application;
        List<String> lines;
        // A missing file gives an empty list, which skips both the replay and the truncation
        // below.
        if (new File(context.getFilesDir(), "unsent_log_events.log").exists()) {
            try (FileInputStream stream = context.openFileInput("unsent_log_events.log");
                 InputStreamReader reader = new InputStreamReader(stream)) {
                lines = TextStreamsKt.readLines(reader);
            }
        } else {
            lines = Collections.emptyList();
        }
        // DEBUG entries and pending scripts are sent through the logger's own integration, not
        // this instance.
        BrowserIntegration loggerBrowser = logger.integration;
        if (!lines.isEmpty()) {
            for (String line : lines) {
                String delimiter = "|";
                // Splits on every "|" by hand, keeping empty fields. For example "INFO|a%20b|c"
                // gives ["INFO","a%20b","c"], "X|y|" gives ["X","y",""], and a line without "|"
                // gives a one-element list.
                int index = StringsKt.indexOf(line, delimiter, 0, false);
                List<String> split;
                if (index != -1) {
                    ArrayList<String> parts = new ArrayList<>(10);
                    split = parts;
                    int start = 0;
                    do {
                        parts.add(line.subSequence(start, index).toString());
                        start = delimiter.length() + index;
                        index = StringsKt.indexOf(line, delimiter, start, false);
                    } while (index != -1);
                    parts.add(line.subSequence(start, line.length()).toString());
                } else {
                    split = Collections.singletonList(line);
                    Intrinsics.checkNotNullExpressionValue(split, "singletonList(element)");
                }
                // Lines with fewer than three fields are reported as illegal entries with the raw
                // line attached. Fields after the third are ignored.
                if (split.size() < 3) {
                    JSONObject jsonLine = new JSONObject();
                    jsonLine.put("line", line);
                    logger.logError("E999999999",
                        "Android illegal unsent log events file entry",
                        jsonLine.toString());
                } else {
                    String level = split.get(0);
                    String message = split.get(1);
                    Intrinsics.checkNotNullParameter(message, "encoded");
                    try {
                        // Reverses the URL encoding applied by EventLogger.writeLogEntry; utf-8 is
                        // always supported, so the empty-string fallback is not reached in
                        // practice.
                        message = URLDecoder.decode(message, "utf-8");
                        Intrinsics.checkNotNullExpressionValue(message, "decode( encoded, \"utf-8\" )");
                    } catch (UnsupportedEncodingException e) {
                        message = "";
                    }
                    String details = split.get(2);
                    Intrinsics.checkNotNullParameter(details, "encoded");
                    try {
                        details = URLDecoder.decode(details, "utf-8");
                        Intrinsics.checkNotNullExpressionValue(details, "decode( encoded, \"utf-8\" )");
                    } catch (UnsupportedEncodingException e) {
                        details = "";
                    }
                    // Any level other than INFO, DEBUG or WARNING is treated as an error code. For
                    // example an entry written by EventLogger.logException has level E999999999
                    // and is passed to logError with that code.
                    switch (level) {
                        case "INFO":
                            logger.logInfo(message, details);
                            break;
                        case "DEBUG":
                            // DEBUG entries go straight to the page as a formatted script instead
                            // of through a logger method.
                            loggerBrowser.evaluateScriptOnUiThread(PlayerLogger.formatLog("DEBUG", "", message, details));
                            break;
                        case "WARNING":
                            logger.logWarning(message, details);
                            break;
                        default:
                            logger.logError(level, message, details);
                            break;
                    }
                }
            }
            // Opening in private mode truncates the file and closing it at once leaves it empty,
            // so replayed entries are not sent again on the next call.
            context.openFileOutput("unsent_log_events.log",
                Context.MODE_PRIVATE).close();
        }
        // The flag is set before the pending queue is drained.
        logsFlushed = true;
        // Drains queued scripts oldest first, and sends an empty script for a null entry.
        while (!logger.pendingLogs.isEmpty()) {
            String script = (String) logger.pendingLogs.pollFirst();
            loggerBrowser.evaluateScriptOnUiThread(script == null ? "" : script);
        }
        MemoryMonitor heartbeat = viewerActivity.heartbeat;
        // The memory monitor is started only once, on the first call that reaches this point.
        if (!heartbeat.started) {
            heartbeat.started = true;
            heartbeat.schedule();
        }
    }

    @JavascriptInterface
    public final void setRemoteDebugModeOn() {
        viewerActivity.started = true;
    }

    @JavascriptInterface
    public final void setScreenOrientation(int degrees) {
        ViewerActivity viewerActivity = this.viewerActivity;
        Intrinsics.checkNotNullParameter(viewerActivity, "activity");
        DeviceSpecifics deviceSpecifics;
        String model = Build.MODEL;
        // A null Build.MODEL is treated as empty, which selects kind 1. Models whose name starts
        // with the checked prefix get kind 0.
        if ((model == null ? "" : model).startsWith("Chromecast")) {
            deviceSpecifics = new DeviceSpecifics(viewerActivity, 0);
        } else {
            deviceSpecifics = new DeviceSpecifics(viewerActivity, 1);
        }
        switch (deviceSpecifics.kind) {
            case 0:
                // Chromecast models leave the orientation unchanged.
                break;
            default: {
                Activity activity = deviceSpecifics.activity;
                // Maps the angle to an orientation: [0,90) landscape, [90,180) portrait, [180,270)
                // reverse landscape, anything else reverse portrait. Java's % keeps the sign, so
                // 450 gives 90 and portrait, while -90 stays -90 and falls through to reverse
                // portrait.
                int angle = degrees % 360;
                if (0 > angle || angle >= 90) {
                    if (90 <= angle && angle < 180) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(180 <= angle && angle < 270
                            ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            }
        }
    }

    @JavascriptInterface
    public final void setScreenSaverConfiguration(boolean enable, int idleTime) {
        Context applicationContext = viewerActivity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "viewerActivity.applicationContext");
        StartupSettings settings = SystemUtils.getSettings(applicationContext);
        // The idle time is stored as a string, for example 300 becomes "300". Both values go in
        // one edit so they are applied together.
        settings.prefs.edit().putBoolean(settings.screensaverKey, enable).
            putString(settings.idleTimeKey, String.valueOf(idleTime)).apply();
        // The restarter starts the idle monitor, which stops itself when the screen saver is off.
        applicationContext.sendBroadcast(new Intent(applicationContext, ServiceRestarterReceiver.class));
    }

    @JavascriptInterface
    public final void subscribeToScreenPowerStatusUpdates() {
    }

    @JavascriptInterface
    public final void turnDisplayOff()
        throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
        InvocationTargetException {
        // With no control configured the request is only logged; otherwise the control's
        // shouldIgnoreAction check decides whether the action runs or is only logged as a warning.
        ViewerComponent vc = BrowserIntegration.this.displayControl;
        if (vc == null) {
            BrowserIntegration.this.viewerActivity.getLogger().logInfo(
                "turnDisplayOff called with no display control configured", "");
        } else {
            BrowserIntegration.this.viewerActivity.getLogger().logInfo(
                "Display control turn off requested",
                "type=" + vc.getClass().getSimpleName());
            if (vc.shouldIgnoreAction()) {
                vc.activity.getLogger().logWarning("Display control action ignored", "");
            } else {
                vc.turnDisplayOff();
            }
        }
    }

    @JavascriptInterface
    public final void turnDisplayOn()
        throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
        InvocationTargetException {
        // Same flow as turnDisplayOff: with no control it is only logged, and an ignored action
        // logs a warning through the control's activity logger instead of turning the display on.
        ViewerComponent vc = BrowserIntegration.this.displayControl;
        if (vc == null) {
            BrowserIntegration.this.viewerActivity.getLogger().logInfo(
                "turnDisplayOn called with no display control configured", "");
        } else {
            BrowserIntegration.this.viewerActivity.getLogger().logInfo(
                "Display control turn on requested",
                "type=" + vc.getClass().getSimpleName());
            if (vc.shouldIgnoreAction()) {
                vc.activity.getLogger().logWarning("Display control action ignored", "");
            } else {
                vc.turnDisplayOn();
            }
        }
    }
}
