/*
 * Switches an attached display off or on by writing a command string to the user.cec.command
 * system property through reflection, then broadcasting a CONTROLTVBYCEC intent. Turning on also
 * takes a screen-waking full wake lock, which a delayed main-looper task releases after ten
 * seconds.
 */
package app.display

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import app.event.ViewerEventBus
import com.mellelio.androidplayer.ViewerActivity

class CecController(viewerActivity: ViewerActivity, viewerEventBus: ViewerEventBus) :
	ViewerComponent(viewerActivity) {

	val activityHolder = ActivityHolder(viewerActivity, 0)

	override fun turnDisplayOff(){
		println("CEC - turn display off")
		sendCecCommand("0x36")
	}

	override fun turnDisplayOn(){
		println("CEC - turn display on")
		sendCecCommand("0x04")

		val screenActivity = activityHolder.activity
		try{
			screenActivity.getLogger().logInfo("Screen activation requested", "caller=" + ActivityHolder::class.java.simpleName)
			val powerManager = screenActivity.getSystemService(Context.POWER_SERVICE) as PowerManager
			// Full wake lock that also turns the screen on
			val wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "SignagePlayer:tag")
			wakeLock.acquire()
			// acquire() is given no timeout, so this posted release is what ends the wake lock,
			// 10000 ms later.
			Handler(Looper.getMainLooper()).postDelayed({ wakeLock.release() }, 10000L)
		}
		catch(e: Exception){
			screenActivity.getLogger().logError("E999999999", "Activate screen invocation failed", e.stackTraceToString().replace("\n", ""))
		}
	}

	fun sendCecCommand(command: String){
		try{
			val systemProperties = Class.forName("android.os.SystemProperties")
			// SystemProperties is reached by reflection. The class object is passed as receiver,
			// which the static set method ignores.
			systemProperties.getMethod("set", String::class.java, String::class.java).invoke(systemProperties, "user.cec.command", command)
		}
		catch(e: Exception){
			activity.getLogger().logError("E999999999", "CEC invocation failed", e.stackTraceToString().replace("\n", ""))
			// Rethrowing skips the broadcast and passes the failure to the caller. In
			// turnDisplayOn that happens before the wake lock is taken.
			throw e
		}

		activity.sendBroadcast(Intent("android.intent.action.CONTROLTVBYCEC"))
	}
}
