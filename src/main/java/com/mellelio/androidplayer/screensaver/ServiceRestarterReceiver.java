/*
 * A receiver that starts UserActivityMonitorService, scoped to this app's package, on whatever
 * broadcast it is registered for.
 */
package com.mellelio.androidplayer.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class ServiceRestarterReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Every exception from starting the service is logged and swallowed, so a refused start
        // does not crash the receiver.
        try {
            Intent serviceIntent = new Intent(context, UserActivityMonitorService.class);
            // setPackage pins the intent to this app in addition to the explicit class.
            serviceIntent.setPackage(context.getPackageName());
            // API 26 and above start the service as a foreground service, and older levels use
            // plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
            Log.e("ServiceRestarter", "Failed to restart service", e);
        }
    }
}
