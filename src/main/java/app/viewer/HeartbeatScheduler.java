/*
 * Runs a repeating uptime heartbeat on the main looper. schedule posts one task that sends a
 * heartbeat to the page right away and a second that calls schedule again after intervalMillis, so
 * the cycle repeats without end. intervalMillis defaults to 30000 ms, and callers set started so
 * that no second chain begins.
 */
package app.viewer;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class HeartbeatScheduler {

    public final BrowserIntegration browserIntegration;

    public long intervalMillis;

    public boolean started;

    public HeartbeatScheduler(BrowserIntegration browserIntegration) {
        Intrinsics.checkNotNullParameter(browserIntegration, "browserIntegration");
        this.browserIntegration = browserIntegration;
        this.intervalMillis = 30000L;
    }

    public final void schedule() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new UptimeHeartbeatTask(this, 0));
        // The delayed task reads intervalMillis each time schedule runs, so a value set before
        // starting applies to every cycle.
        handler.postDelayed(new UptimeHeartbeatTask(this, 1), intervalMillis);
    }
}
