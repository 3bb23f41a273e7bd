/*
 * Runs UserActivityMonitorService on Robolectric's main-looper clock with the screen saver on and
 * an idle time of "1", and checks when it relaunches the player. Tests move the service's
 * lastActivityTime back by hand and advance the looper so each periodic check sees a known idle
 * span, while foreground() adds usage events the check can read as user activity.
 * RelauncherActivity must then pass launched_by_service on to MainActivity, and a destroyed
 * service must come back unless the screen saver is off.
 */
package com.mellelio.androidplayer.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;

import com.mellelio.androidplayer.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import app.system.SystemUtils;
import app.viewer.StartupSettings;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverJobTest {
    private Application app;

    @Before
    public void setUp() {
        StartupSettings.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Every test starts with the screen saver on; the restart test turns it off itself.
        saveScreenSaver(true);
    }

    private void saveScreenSaver(boolean on) {
        StartupSettings settings = SystemUtils.getSettings(app);
        // commit() writes at once, so a service created right after reads these values.
        settings.prefs.edit().putBoolean(settings.screensaverKey, on).putString(settings.idleTimeKey, "1").commit();
    }

    private void foreground(String packageName) {
        // A move-to-foreground event dated one second back, so it lies before the service's next
        // check.
        shadowOf(app.getSystemService(UsageStatsManager.class))
            .addEvent(packageName, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private static void idleFor(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void lastActiveSecondsAgo(UserActivityMonitorService service, int seconds) {
        // Multiplying by 1000L keeps the product in long arithmetic.
        service.lastActivityTime = System.currentTimeMillis() - seconds * 1000L;
    }

    @Test
    public void idleCheckWithoutActivityRelaunchesThePlayer() {
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        UserActivityMonitorService service =
            Robolectric.buildService(UserActivityMonitorService.class).create().startCommand(0, 1).get();
        // 50 seconds back, the next checks start nothing; 61 seconds back, they start
        // RelauncherActivity.
        lastActiveSecondsAgo(service, 50);
        idleFor(30);
        assertNull(shadowOf(app).getNextStartedActivity());

        lastActiveSecondsAgo(service, 61);
        idleFor(30);
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(RelauncherActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("launched_by_service", false));

        // Creating the relauncher is enough: it starts MainActivity with the same extra and
        // finishes itself.
        RelauncherActivity relauncher = Robolectric.buildActivity(RelauncherActivity.class, relaunch).create().get();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("launched_by_service", false));
        assertTrue(relauncher.isFinishing());
    }

    @Test
    public void userActivityOnlyReschedulesButAHomeScreenIsNoActivity() {
        // Registers a home app so its package can be told apart from ordinary foreground apps.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        shadowOf(app.getPackageManager())
            .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // A browser in the foreground counts as user activity: the check resets lastActivityTime
        // and starts nothing.
        foreground("com.example.browser");
        UserActivityMonitorService service =
            Robolectric.buildService(UserActivityMonitorService.class).create().startCommand(0, 1).get();
        lastActiveSecondsAgo(service, 61);
        idleFor(120);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(System.currentTimeMillis() - service.lastActivityTime < 60_000);

        // The home app in the foreground does not count, so the same 61-second gap now relaunches.
        foreground("com.example.home");
        lastActiveSecondsAgo(service, 61);
        idleFor(120);
        assertEquals(RelauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restarterStartsTheServiceThatStopsOnlyWhenTheScreenSaverIsOff() {
        ServiceController<UserActivityMonitorService> controller =
            Robolectric.buildService(UserActivityMonitorService.class).create().startCommand(0, 1);
        // Destroying a running service with the screen saver on starts it again.
        controller.destroy();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UserActivityMonitorService.class.getName(), started.getComponent().getClassName());

        saveScreenSaver(false);
        controller = Robolectric.buildService(UserActivityMonitorService.class).create().startCommand(0, 1);
        // With the screen saver off the service stops itself on start, and destroying it then
        // starts nothing.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
