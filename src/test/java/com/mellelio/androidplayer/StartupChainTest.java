/*
 * Drives MainActivity's startup chain under Robolectric. Each test launches it, reads the next
 * activity it started for a result, and feeds a result back through receiveResult with that same
 * intent, so each step decides the next screen. Preferences and the network state belong to the
 * one test application, so a second launch within a test sees what the first one left. The last
 * two tests check the prompt screens' own buttons and results, and that viewers share their
 * injected objects.
 */
package com.mellelio.androidplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import activities.AuxiliaryActivity;

import com.mellelio.androidplayer.apkPrometheanOPS.R;
import com.mellelio.androidplayer.network.NetworkConnectivityActivity;
import com.mellelio.androidplayer.screensaver.UserActivityMonitorService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartupChainTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Overlay drawing is reported as not granted, which is what makes a first launch open
        // AutostartPermissionActivity in the chain tests below.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /**
     * setup() runs the whole visible lifecycle, so whatever MainActivity starts from those
     * callbacks is already queued when this returns.
     */
    private MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * The shadow network counts as connected until changed (the viewer test reads true first), so
     * only the down case clears the active network and passing true keeps the default.
     */
    private void setNetworkUp(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!up) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    /**
     * Pops the oldest activity started for a result and fails unless it is the expected class; the
     * returned record holds the exact intent receiveResult needs to route a result back to that
     * request.
     */
    private ShadowActivity.IntentForResult next(Activity activity, Class<?> expected) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), started);
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void firstStartPromptsForOverlayThenNetworkAndBackEndsTheChain() {
        setNetworkUp(false);
        MainActivity main = launch(launcherIntent());
        ShadowActivity.IntentForResult autostart = next(main, AutostartPermissionActivity.class);

        // Cancelling the autostart prompt still moves on; with the network down the next step is
        // the network prompt, not the viewer.
        shadowOf(main).receiveResult(autostart.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult network = next(main, NetworkConnectivityActivity.class);

        // RESULT_CANCELED with backPressed=true is how the network screen reports a back press,
        // and MainActivity ends the chain on it instead of asking again.
        shadowOf(main).receiveResult(network.intent, Activity.RESULT_CANCELED, new Intent().putExtra("backPressed", true));
        assertTrue(main.isFinishing());

        // The overlay prompt shows once; the network prompt again while the network stays down.
        MainActivity second = launch(launcherIntent());
        next(second, NetworkConnectivityActivity.class);
    }

    @Test
    public void continueWithNetworkUpOpensTheViewerAndActivationLeadsBackToIt() {
        MainActivity main = launch(launcherIntent());
        ShadowActivity.IntentForResult autostart = next(main, AutostartPermissionActivity.class);
        shadowOf(main).receiveResult(autostart.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult viewer = next(main, ViewerActivity.class);
        // The default of true makes a missing extra fail, so this checks the extra is present and
        // false, unlike the screen-saver start below.
        assertEquals(false, viewer.intent.getBooleanExtra("screen_saver_mode_active", true));

        // 101 is the code the viewer's launchActivation sets, as ViewerBridgeTest checks;
        // MainActivity answers it by opening the activation screen and saving showActivation as
        // true.
        shadowOf(main).receiveResult(viewer.intent, 101, null);
        ShadowActivity.IntentForResult activation = next(main, AuxiliaryActivity.class);
        assertEquals(Boolean.TRUE, main.sharedPref.getAll().get(app.getString(R.string.showActivation)));

        // An OK from activation reopens the viewer and MainActivity finishes itself.
        shadowOf(main).receiveResult(activation.intent, Activity.RESULT_OK, null);
        next(main, ViewerActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void promptSettingKeptUnderTheOldKeyIsMigrated() {
        // The setting is written under its literal key into the preferences file named after
        // MainActivity; after launch it must sit under the resource key with the same false value,
        // the literal key gone and no autostart prompt shown.
        app.getSharedPreferences(MainActivity.class.getName(), Context.MODE_PRIVATE).edit()
            .putBoolean("key_showautostartpermissionwarning", false).commit();
        MainActivity main = launch(launcherIntent());
        next(main, ViewerActivity.class);
        assertEquals(Boolean.FALSE, main.sharedPref.getAll().get(app.getString(R.string.key_showautostartpermissionwarning)));
        assertFalse(main.sharedPref.contains("key_showautostartpermissionwarning"));
    }

    @Test
    public void screenSaverStartGoesStraightToTheViewerAndStartsTheMonitor() {
        // launched_by_service marks a start from the screen saver: no prompt, the viewer opens in
        // screen-saver mode, and the activity monitor service is started.
        MainActivity main = launch(new Intent(app, MainActivity.class).putExtra("launched_by_service", true));
        ShadowActivity.IntentForResult viewer = next(main, ViewerActivity.class);
        assertTrue(viewer.intent.getBooleanExtra("screen_saver_mode_active", false));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UserActivityMonitorService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void promptScreensReturnTheirResults() {
        // The network screen's button opens Wi-Fi settings, and a back press ends it with the
        // RESULT_CANCELED and backPressed pair that MainActivity treats as the end of the chain.
        NetworkConnectivityActivity network = Robolectric.buildActivity(NetworkConnectivityActivity.class).setup().get();
        network.findViewById(R.id.btnOpenNetworkConfiguration).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(network).getNextStartedActivity().getAction());
        network.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(network).getResultCode());
        assertTrue(shadowOf(network).getResultIntent().getBooleanExtra("backPressed", false));

        // With the default connected network, a fresh network screen closes itself with RESULT_OK
        // within five seconds of main-looper time.
        NetworkConnectivityActivity waiting = Robolectric.buildActivity(NetworkConnectivityActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());

        AuxiliaryActivity activation = Robolectric.buildActivity(AuxiliaryActivity.class).setup().get();
        activation.findViewById(R.id.btnContinue).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activation).getResultCode());

        // The autostart screen's first button opens overlay-permission settings; continue only
        // finishes the screen.
        AutostartPermissionActivity autostart = Robolectric.buildActivity(AutostartPermissionActivity.class).setup().get();
        autostart.findViewById(R.id.btnOpenPermissions).performClick();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(autostart).getNextStartedActivity().getAction());
        autostart.findViewById(R.id.btnContinue).performClick();
        assertTrue(autostart.isFinishing());
    }

    @Test
    public void viewerActivitiesShareOneEventBusFromTheGraph() {
        ViewerActivity first = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        ViewerActivity second = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        assertNotNull(first.eventBus);
        // Two separate activities get the same EventBus instance, so it comes from a shared graph;
        // right after setup the store holds a display-control factory but no display control.
        assertSame(first.eventBus, second.eventBus);
        assertNotNull(first.getStore().displayControlFactory);
        assertNull(first.getStore().displayControl);
    }
}
