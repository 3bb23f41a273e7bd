package com.mellelio.androidplayer.screensaver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import androidx.activity.JobRunnable;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.system.SystemUtils;
import app.viewer.StartupSettings;

/**
 * Runs while the player is set as screen saver: JobRunnable checks for user activity and, after
 * the stored idle time (minutes) without any, opens the player through RelauncherActivity. Idling
 * on a home screen counts as no activity.
 */
public final class UserActivityMonitorService extends Service {
    public PowerManager powerManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long lastActivityTime = System.currentTimeMillis();
    public long lastRelaunchTime;
    public long inactivityTimeout;
    public final Set<String> ignoredPackages = new HashSet<>();
    private final JobRunnable check = new JobRunnable(this, 9);

    @Override
    public void onCreate() {
        super.onCreate();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(home, 0)) {
            ignoredPackages.add(info.activityInfo.packageName);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ServiceRestarterReceiver starts this as a foreground service from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                "screensaver", getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, "screensaver")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build());
        }
        StartupSettings settings = SystemUtils.getSettings(this);
        if (!settings.prefs.getBoolean(settings.screensaverKey, false)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        inactivityTimeout = TimeUnit.MINUTES.toMillis(Long.parseLong(settings.prefs.getString(settings.idleTimeKey, "10")));
        handler.removeCallbacks(check);
        handler.post(check);
        return START_STICKY;
    }

    /**
     * The package of the last activity moved to the foreground today, or null when usage access
     * is not granted or nothing moved.
     */
    public String getForegroundPackage() {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usage.queryEvents(now - TimeUnit.DAYS.toMillis(1), now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        while (events != null && events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        return foreground;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        // Stopped while the screen saver is still on: ServiceRestarterReceiver starts it again.
        StartupSettings settings = SystemUtils.getSettings(this);
        if (settings.prefs.getBoolean(settings.screensaverKey, false)) {
            sendBroadcast(new Intent(this, ServiceRestarterReceiver.class));
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
