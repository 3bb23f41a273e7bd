/*
 * Tests the page's device controls: display control configuration, reboot, restart, and recovery
 * after an uncaught error or a renderer crash. For each test, a Guard security manager records and
 * refuses every command run by name, and it turns System.exit into a SecurityException, so the
 * restart paths hand control back to the test. Tests drive the viewer through its store and read
 * the effects from Robolectric shadows: system properties, broadcasts, wake locks, alarms and
 * started activities. assertRestartScheduled is shared by the three restart tests. It expects exit
 * status 0 and an RTC alarm 2 to 3 seconds ahead that starts MainActivity.
 */
package com.mellelio.androidplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import app.display.CecController;
import app.viewer.BrowserIntegration;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    /** Stands between the player and the test JVM: no program runs, and exit is only recorded. */
    static final class Guard extends SecurityManager {
        /**
         * The commands that reached checkExec, in order; each one was refused.
         */
        final List<String> executed = new ArrayList<>();
        /**
         * -1 means no exit was attempted, since a real attempt overwrites it.
         */
        int exitStatus = -1;

        @Override
        public void checkExec(String command) {
            // Files asked whether they are executable come as paths; programs run by name.
            if (!command.contains("/")) {
                executed.add(command);
                // Throwing makes the exec call fail in the caller, as a denied permission does at
                // run time.
                throw new SecurityException("exec blocked in tests: " + command);
            }
        }

        @Override
        public void checkExit(int status) {
            exitStatus = status;
            // Throwing stops the exit, so the JVM keeps running the test, and the caller sees a
            // SecurityException instead.
            throw new SecurityException("exit " + status);
        }

        /**
         * Allowing every other permission check keeps the installed manager from blocking ordinary
         * work, including clearing it in tearDown.
         */
        @Override
        public void checkPermission(Permission permission) {
        }
    }

    private Guard guard;
    private ViewerActivity viewer;
    private BrowserIntegration page;

    @Before
    public void setUp() {
        guard = new Guard();
        // Installed before the activity is built, so anything the viewer runs during setup is
        // already guarded.
        System.setSecurityManager(guard);
        viewer = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        page = viewer.getStore();
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
    }

    private static String cecCommand() throws Exception {
        // android.os.SystemProperties is not in the public SDK, so it is reached by reflection to
        // read the last CEC command the player set.
        return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "user.cec.command");
    }

    private Intent lastBroadcast() {
        // Throws an index error if nothing has been broadcast yet.
        List<Intent> broadcasts = shadowOf((Application) viewer.getApplicationContext()).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1);
    }

    @Test
    public void cecConfigurationSwitchesTheDisplay() throws Exception {
        page.setDisplayControlConfiguration("{\"type\":\"cec\"}");
        assertTrue(page.displayControl instanceof CecController);

        page.turnDisplayOff();
        // Turning the display off sets the command property and also broadcasts the CEC control
        // action.
        assertEquals("0x36", cecCommand());
        assertEquals("android.intent.action.CONTROLTVBYCEC", lastBroadcast().getAction());

        page.turnDisplayOn();
        assertEquals("0x04", cecCommand());
        // Turning the display on also takes a wake lock. A delayed main-looper task releases it,
        // and idling 10000 ms runs that task.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void unusableOrClearedConfigurationLeavesNoControl() throws Exception {
        page.setDisplayControlConfiguration("{\"type\":\"cec\"}");
        // An unsupported type clears the control set just before, and it queues an error log
        // naming the type and carrying the configuration.
        page.setDisplayControlConfiguration("{\"type\":\"infrared\"}");
        assertNull(page.displayControl);
        String queued = viewer.getLogger().pendingLogs.peekFirst().toString();
        assertTrue(queued, queued.contains("eventErrorCode: \"E000000107\""));
        // The message sits inside a JSON string, so its quotes appear backslash-escaped.
        assertTrue(queued, queued.contains("\\\"errorMessage\\\":\\\"Unsupported display control type: infrared\\\""));
        assertTrue(queued, queued.contains("\\\"configuration\\\":"));

        page.setDisplayControlConfiguration("{\"type\":\"cec\"}");
        // A null configuration clears the control too. turnDisplayOff must then return quietly
        // with no control set.
        page.setDisplayControlConfiguration(null);
        assertNull(page.displayControl);
        page.turnDisplayOff();
    }

    @Test
    public void rebootTriesEveryWay() {
        page.requestReboot();
        // Both ways are tried: the exec of reboot is recorded as blocked, and the power manager
        // counts one reboot.
        assertTrue(guard.executed.contains("reboot"));
        PowerManager powerManager = (PowerManager) viewer.getSystemService(Context.POWER_SERVICE);
        assertEquals(1, shadowOf(powerManager).getTimesRebooted());
    }

    private void assertRestartScheduled() {
        assertEquals(0, guard.exitStatus);
        AlarmManager alarms = (AlarmManager) viewer.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The time is read after scheduling, so the window (2000, 3000] allows for the time that
        // has passed since the alarm was set.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("alarm " + ahead + " ms ahead", ahead > 2000 && ahead <= 3000);
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void restartRequestSchedulesMainActivityAndExits() {
        // requestRestart ends in System.exit, which the Guard turns into a SecurityException; a
        // normal return means no exit was attempted.
        try {
            page.requestRestart();
            fail("restart returned");
        } catch (SecurityException expected) {
        }
        assertRestartScheduled();
    }

    @Test
    public void uncaughtErrorIsLoggedThenRestartsAndIsReplayedLater() throws Exception {
        // The file is deleted first, so the read below sees only this test's entry.
        new File(viewer.getFilesDir(), "unsent_log_events.log").delete();
        try {
            // Invoking the default uncaught exception handler directly writes the log entry and
            // then attempts the exit that the Guard blocks.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("handler returned");
        } catch (SecurityException expected) {
        }
        assertRestartScheduled();
        String logged = new String(Files.readAllBytes(new File(viewer.getFilesDir(), "unsent_log_events.log").toPath()));
        // Entries are stored as pipe-separated fields with form-encoded text, so "Android uncaught
        // error" is stored as Android+uncaught+error.
        assertTrue(logged, logged.startsWith("E999999999|Android+uncaught+error|"));

        // A recording WebView plus a heartbeat interval makes the viewer replay the stored entry
        // to the page, where its text appears decoded.
        ViewerBridgeTest.RecordingWebView recorder = new ViewerBridgeTest.RecordingWebView(viewer);
        viewer.webView = recorder;
        page.setHeartbeatInterval("60000");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.join("\n", recorder.scripts).contains("eventDetails: \"Android uncaught error\""));
    }

    @Test
    public void rendererCrashIsLoggedReopensMainActivityAndRestarts() throws Exception {
        new File(viewer.getFilesDir(), "unsent_log_events.log").delete();
        app.viewer.PlayerWebViewClient client = (app.viewer.PlayerWebViewClient) shadowOf(viewer.webView).getWebViewClient();
        // Returning true tells the WebView that the app has handled the renderer's death.
        assertTrue(client.onRenderProcessGone(viewer.webView, new android.webkit.RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        }));
        String logged = new String(Files.readAllBytes(new File(viewer.getFilesDir(), "unsent_log_events.log").toPath()));
        assertTrue(logged, logged.startsWith("E999999999|Android+render+process+gone|"));
        // MainActivity is started at once. The exit comes from a delayed task, which idling the
        // looper for one second runs, and the Guard turns that exit into the expected exception.
        Intent reopened = shadowOf((Application) viewer.getApplicationContext()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());

        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            fail("no restart");
        } catch (SecurityException expected) {
        }
        assertRestartScheduled();
    }
}
