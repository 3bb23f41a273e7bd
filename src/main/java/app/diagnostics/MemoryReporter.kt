/*
 * Builds a memory snapshot and writes it as JSON to the player log. The snapshot holds device
 * available and total memory, the VM heap limit and headroom, and the current WebView URL and
 * title. With kind 0 it reads the runtime and activity from the shared monitor. Once that activity
 * is destroyed or finishing, it clears the monitor's running flag and drops the handler's pending
 * callbacks. Any other kind only forwards to monitor.requestReport().
 */
package app.diagnostics

import android.app.ActivityManager
import android.content.Context
import org.json.JSONObject

class MemoryReporter(val monitor: MemoryMonitor, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val runtime = monitor.runtime
                val activity = monitor.activity
                // Any failure while building or logging the report is caught here, so the run ends
                // with no log entry.
                try {
                    // Stop reporting once the activity is going away
                    if (activity.isDestroyed || activity.isFinishing) {
                        // The isRunning check makes the teardown happen once; later runs that see
                        // a finishing activity just return.
                        if (monitor.isRunning) {
                            monitor.isRunning = false
                            // Passing null removes every pending callback and message on this
                            // handler, so nothing queued on it runs afterwards.
                            monitor.handler?.removeCallbacksAndMessages(null)
                            monitor.handler = null
                        }

                        return
                    }

                    val debugInfo = JSONObject()
                    val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()

                    activityManager.getMemoryInfo(memoryInfo)

                    val vmTotalMemory = runtime.maxMemory()
                    // Headroom is the heap limit minus the used heap (allocated minus free).
                    // Example: a 512 MB limit with 200 MB allocated and 50 MB free gives 512 - 150
                    // = 362 MB.
                    val vmFreeMemory = vmTotalMemory - (runtime.totalMemory() - runtime.freeMemory())

                    debugInfo.put("availableMemory", memoryInfo.availMem)
                    debugInfo.put("totalMemory", memoryInfo.totalMem)
                    debugInfo.put("vmTotalMemory", vmTotalMemory)
                    debugInfo.put("vmFreeMemory", vmFreeMemory)

                    // Retrieve diagnostic information from the WebView
                    val webView = activity.webView
                    if (webView != null) {
                        // A WebView access error is stored in the report instead of aborting it.
                        // The low-memory flag sits inside this block, so it is only added when a
                        // WebView exists.
                        try {
                            debugInfo.put(
                                "webViewUrl",
                                webView.url ?: "null"
                            )

                            debugInfo.put(
                                "webViewTitle",
                                webView.title ?: "null"
                            )

                            if (memoryInfo.lowMemory) {
                                debugInfo.put(
                                    "lowMemoryWarning",
                                    true
                                )
                            }
                        } catch (e: Exception) {
                            debugInfo.put(
                                "webViewAccessError",
                                e.message
                            )
                        }
                    }

                    // Send the report to the player log
                    monitor.playerLogger.value
                        .logInfo(
                            "player available memory",
                            debugInfo.toString()
                        )
                } catch (e: Exception) {
                }
            }

            else -> monitor.requestReport()
        }
    }
}
