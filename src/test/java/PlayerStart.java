/*
 * Robolectric test that walks the startup chain: MainActivity is built from the launcher intent,
 * each activity it starts for a result is built and continued, and its result is fed back to
 * MainActivity. The loop ends when MainActivity starts ViewerActivity, whose WebView's last loaded
 * URL is printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mellelio.androidplayer.MainActivity;
import com.mellelio.androidplayer.ViewerActivity;
import com.mellelio.androidplayer.apkPrometheanOPS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the player in its host as Android would (the README's start command): the launcher intent
 * opens MainActivity, each prompt screen is continued, and the viewer loads its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Null means MainActivity started nothing for a result; the loop then ends and the test
        // passes without reaching the viewer.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        while (next != null) {
            String screen = next.intent.getComponent().getClassName();
            System.out.println("Screen: " + screen);
            if (screen.equals(ViewerActivity.class.getName())) {
                ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, next.intent).setup().get();
                // The test asserts nothing here; the URL is only printed.
                System.out.println("Viewer URL: " + shadowOf(viewer.webView).getLastLoadedUrl());
                return;
            }
            Activity prompt = (Activity) Robolectric.buildActivity(
                    classOf(screen), next.intent).setup().get();
            // A prompt screen without R.id.btnContinue gives null here, and the click throws
            // NullPointerException.
            prompt.findViewById(R.id.btnContinue).performClick();
            // Delivering the prompt's result code and intent lets MainActivity's onActivityResult
            // choose what to start next.
            shadowOf(main).receiveResult(next.intent, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
            next = shadowOf(main).getNextStartedActivityForResult();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Wrapped unchecked so an unknown screen class fails the test directly.
            throw new IllegalStateException(e);
        }
    }
}
