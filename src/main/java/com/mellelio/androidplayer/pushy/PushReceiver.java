/*
 * Acts on the message extra of a push broadcast. WAKEUP signals the display and opens the viewer
 * if it is not already awake, LAUNCH starts the app's launcher activity, and any other or missing
 * message does nothing.
 */
package com.mellelio.androidplayer.pushy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mellelio.androidplayer.ViewerActivity;
import com.mellelio.androidplayer.apkPrometheanOPS.R;

import kotlin.jvm.internal.Intrinsics;
import app.util.ClassLog;

import java.io.File;

public final class PushReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        String message = intent.getStringExtra("message");
        if (Intrinsics.areEqual(message, "WAKEUP")) {
            Intent wakeupIntent = new Intent("com.mellelio.androidplayer.WAKEUP_DISPLAY");
            // setPackage keeps the wake broadcast inside this app.
            wakeupIntent.setPackage(context.getPackageName());
            context.sendBroadcast(wakeupIntent);

            File awakeFile = new File(context.getFilesDir(), context.getString(R.string.viewerIsAwake));
            // The marker file decides the branch. BootUpReceiver deletes it, so the first WAKEUP
            // after boot starts ViewerActivity.
            if (awakeFile.exists()) {
                ClassLog.forClass(PushReceiver.class).log();
            } else {
                ClassLog.forClass(PushReceiver.class).log();
                Intent viewerIntent = new Intent(context, ViewerActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context, and
                // SINGLE_TOP reuses a viewer already on top instead of stacking another.
                viewerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                viewerIntent.putExtra(context.getString(R.string.startedForAlert), true);
                context.startActivity(viewerIntent);
            }
        } else if (Intrinsics.areEqual(message, "LAUNCH")) {
            PackageManager pm = context.getPackageManager();
            // This returns null when the package has no launcher activity, and that case is logged
            // instead of started.
            Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.putExtra("source", "Pushy");
                context.startActivity(launchIntent);
            } else {
                Log.e("Pushy", "No launch intent found for " + context.getPackageName());
            }
        }
    }
}
