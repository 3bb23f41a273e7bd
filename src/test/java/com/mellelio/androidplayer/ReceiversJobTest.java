/*
 * Tests the app's broadcast receivers and its push registration task under Robolectric: boot
 * completion, push messages, package replacement, and the background registration that stores a
 * device token or an error. send() limits each broadcast to this package and idles the main
 * looper, so the receivers have run before any assertion. Results are read as the next started
 * activity, the recorded broadcasts and the push preferences file. setUp clears the static
 * CachedBoolean and StartupSettings instances, so values cached by one test do not carry into the
 * next.
 */
package com.mellelio.androidplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.system.SystemUtils;
import app.viewer.CachedBoolean;
import app.viewer.StartupSettings;
import tasks.BackgroundTask;

@RunWith(RobolectricTestRunner.class)
public class ReceiversJobTest {
    private Application app;

    @Before
    public void setUp() {
        CachedBoolean.instance = null;
        StartupSettings.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    private String startedActivity() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Returns null when no activity has been started since the last read; each call consumes
        // one entry.
        return started == null ? null : started.getComponent().getClassName();
    }

    private List<Intent> broadcasts(int action) {
        // Matches on the text of a string resource, so callers pass the resource id rather than
        // the action itself.
        return shadowOf(app).getBroadcastIntents().stream()
            .filter(i -> app.getString(action).equals(i.getAction())).collect(Collectors.toList());
    }

    private SharedPreferences pushyPrefs() {
        return app.getSharedPreferences(app.getString(R.string.pushyPrefs), Context.MODE_PRIVATE);
    }

    private void storeAutoStart(boolean on) {
        StartupSettings settings = SystemUtils.getSettings(app);
        // commit writes synchronously, so the receiver reads the new value at once.
        settings.prefs.edit().putBoolean(settings.autoStartKey, on).commit();
    }

    @Test
    public void bootOpensMainActivityWhileAutoStartIsUnsetOrOn() throws Exception {
        // The awake marker file exists before boot, and boot must remove it.
        File marker = new File(app.getFilesDir(), app.getString(R.string.viewerIsAwake));
        assertTrue(marker.createNewFile());
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(marker.exists());
        assertEquals(MainActivity.class.getName(), startedActivity());

        // Cleared again, so the second boot does not reuse the value cached during the first.
        CachedBoolean.instance = null;
        storeAutoStart(true);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MainActivity.class.getName(), startedActivity());
    }

    @Test
    public void bootWithAutoStartOffOnlyRegistersWithPushy() throws Exception {
        storeAutoStart(false);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Registration runs on another thread, so this polls up to 200 times at 25 ms, about 5
        // seconds, for its token broadcast.
        for (int i = 0; i < 200 && broadcasts(R.string.PushyDeviceTokenUpdate).isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertNull(startedActivity());
        // The stored token must be 22 lowercase hex characters.
        assertTrue(pushyPrefs().getString(app.getString(R.string.key_pushyDeviceToken), "").matches("[0-9a-f]{22}"));
    }

    @Test
    public void registrationKeepsTheTokenOrTheErrorAndTellsTheApp() {
        String tokenKey = app.getString(R.string.key_pushyDeviceToken);
        String errorKey = app.getString(R.string.key_pushyError);
        // run() is called directly on the test thread, so its effects are visible at once.
        new BackgroundTask(app).run();
        String token = pushyPrefs().getString(tokenKey, null);
        assertTrue(token.matches("[0-9a-f]{22}"));
        assertFalse(pushyPrefs().contains(errorKey));

        // With no active network, the second run stores an error mentioning no network and keeps
        // the token from the first run.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new BackgroundTask(app).run();
        assertTrue(pushyPrefs().getString(errorKey, "").contains("no network"));
        assertEquals(token, pushyPrefs().getString(tokenKey, null));

        List<Intent> updates = broadcasts(R.string.PushyDeviceTokenUpdate);
        // Each run broadcasts one token update, whether it succeeded or failed, and the update is
        // addressed to this package.
        assertEquals(2, updates.size());
        assertEquals(app.getPackageName(), updates.get(1).getPackage());
    }

    @Test
    public void wakeupPushOpensTheViewerForAnAlertUnlessTheViewerIsAwake() throws Exception {
        Intent push = new Intent("pushy.me").putExtra("message", "WAKEUP");
        send(push);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is started with the alert flag set.
        assertTrue(viewer.getBooleanExtra(app.getString(R.string.startedForAlert), false));

        assertTrue(new File(app.getFilesDir(), app.getString(R.string.viewerIsAwake)).createNewFile());
        // With the awake marker present, the same push starts nothing. The two pushes together
        // still send two wakeup broadcasts.
        send(push);
        assertNull(startedActivity());
        List<Intent> wakeups = shadowOf(app).getBroadcastIntents().stream()
            .filter(i -> "com.mellelio.androidplayer.WAKEUP_DISPLAY".equals(i.getAction())).collect(Collectors.toList());
        assertEquals(2, wakeups.size());
    }

    @Test
    public void launchPushOpensTheLauncherActivityAndOtherMessagesAreIgnored() {
        send(new Intent("pushy.me").putExtra("message", "LAUNCH"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The launch intent carries Pushy as its source.
        assertEquals("Pushy", launch.getStringExtra("source"));

        // The REBOOT message starts nothing.
        send(new Intent("pushy.me").putExtra("message", "REBOOT"));
        assertNull(startedActivity());
    }

    @Test
    public void packageReplacedReopensMainActivityAndOtherActionsDoNothing() {
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(MainActivity.class.getName(), startedActivity());

        // Called directly with a different action, the receiver starts nothing; only the replaced
        // action reopens MainActivity.
        new com.mellelio.androidplayer.updates.ReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED));
        assertNull(startedActivity());
    }
}
