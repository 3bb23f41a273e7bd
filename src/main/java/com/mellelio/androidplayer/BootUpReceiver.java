/*
 * On any broadcast it receives, deletes the viewer awake marker file. It then either opens
 * MainActivity or starts a BackgroundTask plus Pushy listening, based on a process-wide
 * CachedBoolean that is loaded once from startup settings.
 */
package com.mellelio.androidplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import kotlin.jvm.internal.Intrinsics;
import tasks.BackgroundTask;
import app.system.SystemUtils;
import app.viewer.CachedBoolean;
import app.viewer.StartupSettings;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.pushy.sdk.Pushy;

public final class BootUpReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Deleting the marker lets PushReceiver treat the next WAKEUP message as needing a new
        // ViewerActivity.
        new File(context.getFilesDir(), context.getString(R.string.viewerIsAwake)).delete();

        CachedBoolean instance = CachedBoolean.instance == null ? (CachedBoolean.instance = new CachedBoolean()) : CachedBoolean.instance;
        Intrinsics.checkNotNull(instance);

        Boolean autoStartEnabled = instance.value;
        // Only the first call in a process reads preferences; later calls reuse the cached value.
        if (autoStartEnabled == null) {
            StartupSettings settings = SystemUtils.getSettings(context);
            SharedPreferences prefs = settings.prefs;
            String autostartKey = settings.autoStartKey;

            boolean hasAutoStartEnabled = prefs.getBoolean(autostartKey, true);
            // The cache stores the inverse of the preference. A stored true, or no stored value,
            // gives false and opens MainActivity, while a stored false gives true.
            autoStartEnabled = instance.value = !hasAutoStartEnabled;
            Intrinsics.checkNotNull(autoStartEnabled);
        }

        // False starts MainActivity and skips the registration task and Pushy entirely.
        if (!autoStartEnabled.booleanValue()) {
            Intent launchIntent = new Intent(context, MainActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            return;
        }

        // The registration task runs off the main thread on a new single-thread executor.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask(context));
        // shutdown lets the submitted task finish, then ends the executor's thread without
        // accepting new work.
        executor.shutdown();
        Pushy.listen(context);
    }
}
