/*
 * Runnable that HeartbeatScheduler posts in two modes. Mode 0 evaluates a page script that records
 * an uptime heartbeat, but only if the page defines that recorder. Any other mode calls schedule
 * again, which posts a new mode 0 task and a new delayed task, so each interval yields one
 * heartbeat.
 */
package app.viewer;

import kotlin.jvm.internal.Intrinsics;

public final class UptimeHeartbeatTask implements Runnable {

    public final int mode;

    public final HeartbeatScheduler scheduler;

    public UptimeHeartbeatTask(HeartbeatScheduler heartbeatScheduler, int mode) {
        this.mode = mode;
        this.scheduler = heartbeatScheduler;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        HeartbeatScheduler scheduler = this.scheduler;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(scheduler, "this$0");
                // Calls evaluateScript directly, which is valid because this task runs on the main
                // looper. The typeof and optional-chaining guards stop the script from throwing
                // when the page has not loaded the recorder.
                scheduler.browserIntegration.evaluateScript("\n" +
                    "            if (typeof MelleLio !== \"undefined\" && MelleLio?.Viewer?.Logger?.recordUptimeHeartbeat) {\n" +
                    "              MelleLio.Viewer.Logger.recordUptimeHeartbeat({\n" +
                    "                eventApp: \"Android Player\",\n" +
                    "                eventAppVersion: \"10.7.1\"\n" +
                    "              })\n" +
                    "            }\n" +
                    "            ");
                return;
            default:
                Intrinsics.checkNotNullParameter(scheduler, "this$0");
                // Re-scheduling from the delayed task is what keeps the heartbeat going.
                scheduler.schedule();
                return;
        }
    }
}
