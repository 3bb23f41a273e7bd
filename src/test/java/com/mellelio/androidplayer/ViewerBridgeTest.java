/*
 * Exercises ViewerActivity and the JavaScript bridge it exposes through getStore(): the URL it
 * loads, the settings and screens the page can reach, and the log, heartbeat and memory scripts it
 * sends back to the page. setUp builds one visible viewer per test, and record() then swaps its
 * WebView field for a RecordingWebView so later scripts are captured in order instead of run.
 * Bridge calls and broadcasts mostly post their work to the main looper, so tests idle it before
 * asserting.
 */
package com.mellelio.androidplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import app.system.SystemUtils;
import app.viewer.BrowserIntegration;
import app.viewer.PlayerWebViewClient;
import app.viewer.StartupSettings;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class ViewerBridgeTest {

    /** Keeps every script the page is sent, in order. */
    static final class RecordingWebView extends WebView {
        final List<String> scripts = new ArrayList<>();

        RecordingWebView(Context context) {
            super(context);
        }

        /**
         * super is not called, so no script runs and the callback is never invoked; tests check
         * only the script text.
         */
        @Override
        public void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    private ActivityController<ViewerActivity> controller;
    private ViewerActivity viewer;
    private BrowserIntegration page;

    @Before
    public void setUp() {
        // Clears the static StartupSettings instance so settings built for an earlier test's
        // application are not carried into this one.
        StartupSettings.instance = null;
        controller = Robolectric.buildActivity(ViewerActivity.class).setup();
        viewer = controller.get();
        page = viewer.getStore();
    }

    /**
     * Only the field changes: the view setup loaded keeps its URL and clients, while anything the
     * activity later sends through viewer.webView lands in the recorder.
     */
    private RecordingWebView record() {
        RecordingWebView recorder = new RecordingWebView(viewer);
        viewer.webView = recorder;
        return recorder;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastUrl() {
        return shadowOf(viewer.webView).getLastLoadedUrl();
    }

    @Test
    public void viewerLoadsItsUrlWithTheDeviceSysInfo() {
        // The URL setup loaded; a normal start carries no wakeup parameter.
        Uri url = Uri.parse(lastUrl());
        assertEquals("widgets.example", url.getHost());
        assertEquals("webplayer", url.getQueryParameter("type"));
        assertNull(url.getQueryParameter("wakeup"));
        // sysInfo is one query parameter holding its own &-separated list of URL-encoded fields;
        // splitting on the first = only keeps any = inside a value.
        java.util.Map<String, String> info = new java.util.HashMap<>();
        for (String field : url.getQueryParameter("sysInfo").split("&")) {
            String[] pair = field.split("=", 2);
            info.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        assertEquals("Android Player", info.get("pn"));
        assertEquals("10.7.1", info.get("pv"));
        assertEquals("Android " + Build.VERSION.RELEASE + " - SDK " + Build.VERSION.SDK_INT, info.get("os"));
        assertEquals(Build.MANUFACTURER, info.get("manufacturer"));
        assertEquals(Build.MODEL, info.get("product_name"));
        assertEquals(TimeZone.getDefault().getID(), info.get("time_zone"));
        assertEquals("com.mellelio.androidplayer.apkPrometheanOPS", info.get("app_id"));

        // A start with the startedForAlert extra adds wakeup=1 to the same URL.
        Intent alert = new Intent(viewer, ViewerActivity.class).putExtra(viewer.getString(R.string.startedForAlert), true);
        ViewerActivity woken = Robolectric.buildActivity(ViewerActivity.class, alert).setup().get();
        assertEquals("1", Uri.parse(shadowOf(woken.webView).getLastLoadedUrl()).getQueryParameter("wakeup"));
    }

    @Test
    public void bridgeWritesSettingsAndOpensScreens() {
        // The setters write to the StartupSettings preferences; the idle time is stored as the
        // string "120", not as a number.
        page.setDisplayId("ABCDEF123456");
        page.setAutoStartOnBoot(false);
        page.setScreenSaverConfiguration(true, 120);
        StartupSettings settings = SystemUtils.getSettings(viewer);
        assertEquals("ABCDEF123456", page.getDisplayId());
        assertFalse(settings.prefs.getBoolean(settings.autoStartKey, true));
        assertTrue(settings.prefs.getBoolean(settings.screensaverKey, false));
        assertEquals("120", settings.prefs.getString(settings.idleTimeKey, null));

        // Angles are taken modulo 360 in steps of 90: 450 acts as 90, giving portrait, and -90 as
        // 270, giving reverse portrait.
        int[][] orientations = {{0, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}, {450, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},
            {180, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE}, {-90, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT}};
        for (int[] pair : orientations) {
            page.setScreenOrientation(pair[0]);
            assertEquals(pair[1], viewer.getRequestedOrientation());
        }

        page.openDateSettings();
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(viewer).getNextStartedActivity().getAction());
        page.openNetworkSettings();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(viewer).getNextStartedActivity().getAction());

        // The bridge reads connectivity on each call, so clearing the active network flips the
        // answer at once.
        assertTrue(page.isNetworkConnected());
        shadowOf((ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(page.isNetworkConnected());
    }

    @Test
    public void pageCanReloadCloseAndHandOverToActivation() {
        // Loading about:blank first means each startsWith check passes only if the bridge call
        // loaded the viewer again after idle().
        viewer.webView.loadUrl("about:blank");
        page.loadViewer();
        idle();
        assertTrue(shadowOf(viewer.webView).getLastLoadedUrl().startsWith("https://widgets.example/viewer/Viewer.html"));

        viewer.webView.loadUrl("about:blank");
        page.refreshNetworkStatus();
        idle();
        assertTrue(shadowOf(viewer.webView).getLastLoadedUrl().startsWith("https://widgets.example/viewer/"));

        page.notifyOfRegularContent();
        idle();
        assertFalse(viewer.isFinishing());

        // launchActivation sets result code 101 at once, without idling; MainActivity reads that
        // code as a request for the activation screen.
        page.launchActivation();
        assertEquals(101, shadowOf(viewer).getResultCode());

        ViewerActivity other = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        // closeViewer finishes the activity only once its posted work runs.
        other.getStore().closeViewer();
        idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void logScriptEscapesEveryFieldAndDropsTheCommonIndent() {
        assertEquals("if (typeof MelleLio !== \"undefined\" && MelleLio?.Viewer?.Logger?.logPlayerEvent) {\n"
            + "  MelleLio.Viewer.Logger.logPlayerEvent({\n"
            + "    severity: \"ERROR\",\n"
            + "    eventApp: \"Android Player\",\n"
            + "    eventAppVersion: \"10.7.1\",\n"
            + "    playerVersion: \"Android Player 10.7.1 apk-automatic\",\n"
            + "    eventErrorCode: \"E1\",\n"
            + "    eventDetails: \"a\\\"b\\n\\\\c\\r\\u2028\\u2029\",\n"
            + "    debugInfo: \"\"\n"
            + "  })\n"
            + "}", app.viewer.PlayerLogger.formatLog("ERROR", "E1", "a\"b\n\\c\r\u2028\u2029", ""));
    }

    @Test
    public void heartbeatReplaysTheLogFileThenFlushesQueuedErrors() throws Exception {
        RecordingWebView recorder = record();
        // An error queued before any heartbeat interval is set is held back rather than sent.
        page.viewerActivity.getLogger().queueError("E1", "queued", "before flush");
        File log = new File(viewer.getFilesDir(), "unsent_log_events.log");
        // Each line is severity|details|debugInfo with URL-encoded details, so hello%20world
        // arrives as "hello world"; a line without that shape is reported as an illegal entry.
        Files.write(log.toPath(), ("INFO|hello%20world|x\nWARNING|careful|y\nE999999999|crash|z\nbroken line\n").getBytes());

        // Setting the interval (milliseconds, as a string) triggers the flush: the file's entries
        // in file order, the illegal-entry report, then the held error, followed by the file being
        // emptied and the uptime heartbeat and memory scripts.
        page.setHeartbeatInterval("60000");
        idle();

        String all = String.join("\n", recorder.scripts);
        int info = all.indexOf("eventDetails: \"hello world\"");
        int warning = all.indexOf("severity: \"WARNING\"");
        int crash = all.indexOf("eventDetails: \"crash\"");
        int illegal = all.indexOf("Android illegal unsent log events file entry");
        int queued = all.indexOf("eventDetails: \"queued\"");
        assertTrue(all, 0 <= info && info < warning && warning < crash && crash < illegal && illegal < queued);
        assertEquals(0, log.length());
        assertTrue(all.contains("recordUptimeHeartbeat"));
        assertTrue(all.contains("player available memory"));

        // Errors queued after the flush go straight to the page.
        page.viewerActivity.getLogger().queueError("E2", "later", "after flush");
        idle();
        assertTrue(recorder.scripts.get(recorder.scripts.size() - 1).contains("later"));
    }

    @Test
    public void memoryReportRepeatsUntilTheViewerFinishes() throws Exception {
        RecordingWebView recorder = record();
        // With a 1000 ms interval each further second of main-looper time adds exactly one memory
        // report.
        page.setHeartbeatInterval("1000");
        idle();
        assertTrue(recorder.scripts.stream().anyMatch(s -> s.contains("player available memory") && s.contains("vmFreeMemory")));
        int before = count(recorder, "player available memory");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(before + 1, count(recorder, "player available memory"));

        // Once the viewer is finishing, five more seconds add no report, so the repetition stops
        // with the activity.
        viewer.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(before + 1, count(recorder, "player available memory"));
    }

    private static int count(RecordingWebView recorder, String text) {
        return (int) recorder.scripts.stream().filter(s -> s.contains(text)).count();
    }

    @Test
    public void consoleMessagesReachThePageOnlyInRemoteDebugMode() {
        // The chrome client is taken from the view setup created, before record() swaps the field;
        // its output is still expected in the recorder.
        android.webkit.WebChromeClient chrome = shadowOf(viewer.webView).getWebChromeClient();
        RecordingWebView recorder = record();
        ConsoleMessage message = new ConsoleMessage("boom", "app.js", 42, ConsoleMessage.MessageLevel.LOG);
        chrome.onConsoleMessage(message);
        idle();
        assertTrue(recorder.scripts.isEmpty());

        // With remote debug mode on, a console message becomes a DEBUG log whose details read
        // "source line message".
        page.setRemoteDebugModeOn();
        chrome.onConsoleMessage(message);
        idle();
        assertTrue(recorder.scripts.get(0).contains("app.js 42 boom"));
        assertTrue(recorder.scripts.get(0).contains("severity: \"DEBUG\""));
    }

    @Test
    public void pushyTokenUpdateReloadsTheViewerAndReportsTheStoredError() {
        // A stored token and error, plus the token-update broadcast limited to this package by
        // setPackage, reload the viewer with pushy_device_token in sysInfo and report the stored
        // error as a "pushy error" event.
        viewer.getSharedPreferences(viewer.getString(R.string.pushyPrefs), Context.MODE_PRIVATE).edit()
            .putString(viewer.getString(R.string.key_pushyDeviceToken), "token-2")
            .putString(viewer.getString(R.string.key_pushyError), "registration refused").commit();
        viewer.sendBroadcast(new Intent(viewer.getString(R.string.PushyDeviceTokenUpdate)).setPackage(viewer.getPackageName()));
        idle();
        assertTrue(Uri.parse(lastUrl()).getQueryParameter("sysInfo").contains("pushy_device_token=token-2"));
        String script = shadowOf(viewer.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("eventDetails: \"pushy error\"") && script.contains("registration refused"));
    }

    @Test
    public void touchInScreenSaverModeLeavesTheViewer() {
        // In screen-saver mode any ACTION_DOWN on the page finishes the viewer; the normal viewer
        // ignores the same touch.
        Intent screenSaver = new Intent(viewer, ViewerActivity.class).putExtra("screen_saver_mode_active", true);
        ViewerActivity saver = Robolectric.buildActivity(ViewerActivity.class, screenSaver).setup().get();
        saver.webView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertTrue(saver.isFinishing());

        viewer.webView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void viewerLoadErrorShowsTheFailurePageOnce() {
        WebView webView = viewer.webView;
        PlayerWebViewClient client = (PlayerWebViewClient) shadowOf(webView).getWebViewClient();
        String viewerUrl = shadowOf(webView).getLastLoadedUrl();
        // A main-frame error on the viewer URL loads the bundled failure page with an empty query.
        client.onReceivedError(webView, request(viewerUrl), ERROR);
        assertEquals("file:///android_asset/network-failure.html?", shadowOf(webView).getLastLoadedUrl());

        // An error while the failure page shows does not load it again.
        webView.loadUrl("file:///android_asset/network-failure.html?retry");
        // The failure page counts as showing whatever its query, so ?retry is left in place.
        client.onReceivedError(webView, request(viewerUrl), ERROR);
        assertEquals("file:///android_asset/network-failure.html?retry", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Records the argument of the static setWebContentsDebuggingEnabled call; it stays null until
     * then, so the assertFalse below also needs setUp's viewer to have made the call with false.
     */
    @Implements(WebView.class)
    public static class DebuggingShadow extends org.robolectric.shadows.ShadowWebView {
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void pageInspectionOnlyInDebuggableBuilds() {
        assertFalse(DebuggingShadow.debugging);
        // Marking the application debuggable makes the next viewer enable WebView debugging during
        // setup.
        viewer.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(ViewerActivity.class).setup();
        assertTrue(DebuggingShadow.debugging);
    }

    private static final android.webkit.WebResourceError ERROR = new android.webkit.WebResourceError() {
        public int getErrorCode() { return -2; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    /**
     * A top-level GET for the given URL with no headers, the same shape as the viewer's own page
     * load.
     */
    private static android.webkit.WebResourceRequest request(String url) {
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
