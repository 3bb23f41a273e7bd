package app.diagnostics

import android.os.Handler
import android.os.Looper
import app.viewer.HeartbeatScheduler
import app.viewer.PlayerLogger
import com.mellelio.androidplayer.ViewerActivity

/**
 * The memory heartbeat: once started, reports the player's memory to the page through
 * MemoryReporter at the heartbeat interval until the activity goes away or stop() is called.
 */
class MemoryMonitor(@JvmField val activity: ViewerActivity) {
    @JvmField val runtime: Runtime = Runtime.getRuntime()
    @JvmField var isRunning = false
    @JvmField var handler: Handler? = null
    @JvmField val playerLogger: Lazy<PlayerLogger> = lazy { activity.getLogger() }
    @JvmField var started = false

    fun schedule() {
        if (isRunning) return
        isRunning = true
        handler = Handler(Looper.getMainLooper())
        requestReport()
    }

    fun requestReport() {
        val current = handler ?: return
        current.post(MemoryReporter(this, 0))
        current.postDelayed(MemoryReporter(this, 1), (activity.heartbeatSchedulerLazy.value as HeartbeatScheduler).intervalMillis)
    }

    fun stop() {
        isRunning = false
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
