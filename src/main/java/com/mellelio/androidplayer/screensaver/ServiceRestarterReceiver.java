package com.mellelio.androidplayer.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import display.Checks;
import ui.ServiceStarter;
import app.viewer.IdPatterns;

import java.util.regex.Pattern;

public final class ServiceRestarterReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Checks.checkNotNullParameter(context, "context");
        try {
            Pattern pattern = IdPatterns.ID_PATTERN;
            Intent serviceIntent = new Intent(context, UserActivityMonitorService.class);
            serviceIntent.setPackage(context.getPackageName());
            // API 26 and above start the service through ServiceStarter, and older levels use
            // plain startService.
            if (Build.VERSION.SDK_INT >= 26) {
                ServiceStarter.start(context, serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
            Log.e("ServiceRestarter", "Failed to restart service", e);
        }
    }
}
