/*
 * Application class that owns one EventLogger shared by its helpers. It installs a process-wide
 * uncaught exception handler in onCreate and offers device reboot and app restart.
 */
package com.mellelio.androidplayer

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PowerManager

import b.LifecycleHolder

import app.viewer.EventLogger
import app.viewer.FlagSupplier
import app.viewer.InjectableApplication
import app.viewer.UncaughtErrorHandler

import h.RebootHelper

import kotlin.system.exitProcess

/**
 * Player-specific Application implementation that adds device-specific features like reboot and restart capabilities.
 */
class PlayerApplication : InjectableApplication() {
    
    @JvmField
    val errorReporter: EventLogger = EventLogger(this)
    val rebootHelper: RebootHelper = RebootHelper(this, errorReporter)
    val lifecycleHolder: LifecycleHolder = LifecycleHolder(0).also { it.eventLogger = errorReporter }

    /**
     * Replaceable function fields that start as FlagSupplier constants.
     */
    @JvmField
    var updateCheck: () -> Any? = FlagSupplier.ONE_KIND

    @JvmField
    var forcedUpdateCheck: () -> Any? = FlagSupplier.TWO_KIND

    /**
     * Tries several ways in turn to reboot the device
     */
    fun rebootDevice() {
        val helper = rebootHelper
        // Each attempt swallows its failure so the next one runs. start() only launches the
        // process and does not wait for its exit, so the later attempts run even after it.
        try {
            ProcessBuilder("reboot").redirectErrorStream(true).start()
        } catch (e: Exception) {
        }
        try {
            // DevicePolicyManager.reboot needs the app to be device owner, and PowerManager.reboot
            // needs the REBOOT permission; each throws SecurityException otherwise.
            val devicePolicyManager = helper.context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            devicePolicyManager.reboot(ComponentName(helper.context, BasicAdminReceiver::class.java))
        } catch (e: Exception) {
        }
        try {
            val powerManager = helper.context.getSystemService(Context.POWER_SERVICE) as PowerManager
            powerManager.reboot(null)
        } catch (e: Exception) {
        }
    }

    /**
     * Restarts the application using AlarmManager and exits the current instance
     */
    fun restartApp() {
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        
        val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC does not wake a sleeping device, so the start can come later than 3 s.
        mgr.set(
            AlarmManager.RTC,
            System.currentTimeMillis() + 3000,
            PendingIntent.getActivity(
                baseContext, 0,
                mainActivityIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Ends the process at once; the pending alarm then starts MainActivity in a new process.
        exitProcess(0)
    }

    override fun onCreate() {
        super.onCreate()
        // Set right after super.onCreate, so it covers uncaught exceptions on any thread from then
        // on.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtErrorHandler(this))
    }
}
