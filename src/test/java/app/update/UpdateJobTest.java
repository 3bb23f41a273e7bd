/*
 * Tests the player's update check end to end. A local HTTP server answers fixed bytes for paths
 * ending in .apk and the current configuration text for any other path, and it records every path
 * requested. check() is the single driver: it serves a chosen configuration, starts one check,
 * waits for that check's worker threads, then drains the main looper. The assertions then read the
 * requested paths, the logger's queued entries and the package installer's sessions. Together the
 * tests cover a real install, configurations that must install nothing or be logged, a per-day
 * limit on automatic checks, and a device with no network.
 */
package app.update;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;

import app.ui.DispatchReceiver;

import com.mellelio.androidplayer.PlayerApplication;
import com.mellelio.androidplayer.ViewerActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private HttpServer server;
    private String apkUrl;
    private volatile String config;
    /**
     * CopyOnWriteArrayList because the server thread adds paths while the test thread reads the
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private ViewerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // Any path that does not end in .apk gets the configuration text, so the configuration
            // request can use whatever path the player builds.
            byte[] body = (path.endsWith(".apk") ? "PK-apk-bytes" : config).getBytes(UTF_8);
            // The exact body length is sent, so the client reads a complete response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        InetSocketAddress address = server.getAddress();
        // The file name carries version 10.8.0, which matches the programVersion of the
        // configurations that lead to an install.
        apkUrl = "http://" + address.getHostString() + ":" + address.getPort() + "/player-10.8.0.apk";
        // The configuration address (R.string.rolloutConfigurationUrl) is a plain http address; the
        // JVM's proxy setting sends it to this server.
        System.setProperty("http.proxyHost", address.getHostString());
        System.setProperty("http.proxyPort", String.valueOf(address.getPort()));
        activity = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * Builds the rollout JSON. The urls argument is either the urls() fragment, which ends in a
     * comma, or empty to leave the item out. Example: config("", 100, "10.8") gives
     * {"pct":100,"programVersion":"10.8"}.
     */
    private String config(String urls, int pct, String version) {
        return "{" + urls + "\"pct\":" + pct + ",\"programVersion\":\"" + version + "\"}";
    }

    private String urls() {
        // A single url entry points at the local APK address; the trailing comma lets it sit
        // before pct.
        return "\"urls\":{\"apk-promethean-ops\":\"" + apkUrl + "\"},";
    }

    /**
     * Runs one check as the player does (page loaded, or the page's requestUpgrade), waits for its
     * background thread and delivers what it posted to the main thread.
     */
    private void check(String served, boolean requestUpgrade) throws InterruptedException {
        config = served;
        // A snapshot of the live threads, so that only the threads this check starts are joined
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        if (requestUpgrade) {
            activity.getStore().requestUpgrade();
        } else {
            ((PlayerApplication) activity.getApplication()).updateCheck.invoke();
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default executor naming are waited for, each for up to 10
            // seconds.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(10000);
            }
        }
        // Results that the background work posted to the main thread are delivered only once the
        // looper is idled.
        shadowOf(getMainLooper()).idle();
    }

    private String queuedLogs() {
        // Entries not yet sent stay in pendingLogs, so an empty join means nothing was logged.
        return String.join("\n", activity.getLogger().pendingLogs);
    }

    private List<PackageInstaller.SessionInfo> sessions() {
        return activity.getPackageManager().getPackageInstaller().getAllSessions();
    }

    @Test
    public void newVersionForThisDeviceIsDownloadedAndInstalled() throws Exception {
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        List<Integer> finished = new CopyOnWriteArrayList<>();
        installer.registerSessionCallback(new PackageInstaller.SessionCallback() {
            @Override public void onCreated(int id) {}
            @Override public void onBadgingChanged(int id) {}
            @Override public void onActiveChanged(int id, boolean active) {}
            @Override public void onProgressChanged(int id, float progress) {}
            @Override public void onFinished(int id, boolean success) { finished.add(id); }
        });

        check(config(urls(), 100, "10.8.0"), false);

        // Exactly two requests: the configuration first, then the APK.
        assertEquals(List.of("/player/apk-promethean-ops/rollout.json", "/player-10.8.0.apk"), requests);
        assertEquals(1, sessions().size());
        // The session callback saw that one session finish, and no other.
        assertEquals(List.of(sessions().get(0).getSessionId()), finished);
        // The installer's status reached DispatchReceiver, which unregistered itself.
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof DispatchReceiver && ((DispatchReceiver) w.broadcastReceiver).kind == 2));
        // A successful install queues no log.
        assertEquals("", queuedLogs());
    }

    @Test
    public void configurationsThatSelectNoUpdateInstallNothingAndInvalidOnesAreLogged() throws Exception {
        // A programVersion of 10.7.1 and a rollout of 0 percent each end the check quietly, after
        // the configuration has been fetched.
        check(config(urls(), 100, "10.7.1"), false);
        check(config(urls(), 0, "10.8.0"), false);
        assertEquals("", queuedLogs());

        check(config("", 100, "10.8.0"), false);
        assertTrue(queuedLogs(), queuedLogs().contains("Missing configuration item"));
        activity.getLogger().pendingLogs.clear();

        // A percentage above 100 is rejected, and the value appears in the message.
        check(config(urls(), 150, "10.8.0"), false);
        assertTrue(queuedLogs(), queuedLogs().contains("Invalid rollout percentage: 150"));
        activity.getLogger().pendingLogs.clear();

        // A two-part version is logged both as a format error and as an invalid configuration
        // value; the percentage of 100 raises nothing.
        check(config(urls(), 100, "10.8"), false);
        assertTrue(queuedLogs(), queuedLogs().contains("Invalid version format: 10.8"));
        assertTrue(queuedLogs(), queuedLogs().contains("Invalid configuration value"));
        assertFalse(queuedLogs(), queuedLogs().contains("Invalid rollout percentage"));

        // Five checks give five configuration fetches, with no APK download and no installer
        // session from any of them.
        assertEquals(5, requests.size());
        assertTrue(requests.stream().noneMatch(p -> p.endsWith(".apk")));
        assertTrue(sessions().isEmpty());
    }

    @Test
    public void tenthAutomaticCheckOfADayIsRefusedButRequestUpgradeStillChecks() throws Exception {
        String current = config(urls(), 100, "10.7.1");
        // Nine automatic checks in a row may each fetch the configuration.
        for (int i = 0; i < 9; i++) {
            check(current, false);
        }
        assertEquals(9, requests.size());
        // The tenth automatic check sends no request, while a requestUpgrade right after it still
        // fetches.
        check(current, false);
        assertEquals(9, requests.size());
        check(current, true);
        assertEquals(10, requests.size());
    }

    @Test
    public void noNetworkSkipsTheCheck() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check logs the reason and stops before making any request.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        check(config(urls(), 100, "10.8.0"), true);

        assertTrue(queuedLogs(), queuedLogs().contains("Network unavailable"));
        assertTrue(requests.isEmpty());
    }
}
