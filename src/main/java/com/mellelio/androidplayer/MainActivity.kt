/*
 * Starts the player. onCreate prepares the window, logs an OPS device check, sets screen-saver
 * mode from the launching intent, registers result launchers, and starts a background task and
 * push listening. It then walks a chain: an optional autostart-permission prompt, then
 * checkChromecastWarning, checkNetworkConnectivity and finally launchViewer. In screen-saver mode
 * each step hands straight to the next, so the viewer opens with no prompts. The launchers are
 * registered in onCreate because the Activity Result API needs them registered before the activity
 * is started.
 */
package com.mellelio.androidplayer

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowManager

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.mellelio.androidplayer.apkPrometheanOPS.R
import com.mellelio.androidplayer.network.NetworkConnectivityActivity
import com.mellelio.androidplayer.screensaver.UserActivityMonitorService

import app.viewer.ActivityResultHandler
import app.viewer.InjectableActivity

import app.system.SystemUtils

import activities.AuxiliaryActivity

import tasks.BackgroundTask

import me.pushy.sdk.Pushy

import androidx.core.view.WindowCompat

import java.util.concurrent.Executors

class MainActivity : InjectableActivity() {
    /**
     * Set once in onCreate from the launch extra, then read by each step of the chain to skip its
     * prompt.
     */
    var screenSaverModeActive: Boolean = false
    /**
     * These intents and launchers are lateinit and assigned only in onCreate; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewerIntent: Intent
    lateinit var viewerLauncher: ActivityResultLauncher<Intent>
    lateinit var autostartPermissionIntent: Intent
    lateinit var autostartPermissionLauncher: ActivityResultLauncher<Intent>
    lateinit var networkConnectivityIntent: Intent
    lateinit var networkConnectivityLauncher: ActivityResultLauncher<Intent>
    lateinit var activationIntent: Intent
    lateinit var activationLauncher: ActivityResultLauncher<Intent>
    /**
     * getPreferences gives a private file tied to this activity class, so these keys are not
     * shared with other activities.
     */
    lateinit var sharedPref: SharedPreferences

    companion object {
        const val DEFAULT_MODE = Context.MODE_PRIVATE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportActionBar?.hide()
        // Lets content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        sharedPref = getPreferences(DEFAULT_MODE)
        
        // Run the library test and log its outcome
        try {
            // All three outcomes log under the same code E999999999 and differ only in their
            // messages.
            val result = SystemUtils.isOpsDevice((application as PlayerApplication).errorReporter)
            if (result) {
                (application as PlayerApplication).errorReporter.writeLogEntry("E999999999", "OPS: Promethean library initialization test passed", "Library test returned true")
            } else {
                (application as PlayerApplication).errorReporter.writeLogEntry("E999999999", "OPS: Promethean OPS variant but not OPS device", "Variant mismatch detected")
            }
        } catch (e: Exception) {
            // Catching here keeps a failing check from stopping the rest of onCreate.
            Log.e("MainActivity", "Error during Promethean library test", e)
            (application as PlayerApplication).errorReporter.writeLogEntry("E999999999", "OPS: Error during Promethean library test", e.toString())
        }
        
        // Only a start by the screen-saver relauncher carries this extra; the launcher starts in
        // normal mode.
        val screenSaverModeSet = intent.getBooleanExtra("launched_by_service", false)
        
        if (screenSaverModeSet) {
            this.screenSaverModeActive = true
            // Lets a relaunched player turn the screen on and show over the lock screen.
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
            // The monitor service is started only in screen-saver mode.
            startService(Intent(this, UserActivityMonitorService::class.java))
        } else {
            this.screenSaverModeActive = false
        }

        viewerIntent = Intent(this, ViewerActivity::class.java).apply {
            // The viewer gets the mode under its own key, screen_saver_mode_active.
            this.putExtra("screen_saver_mode_active", screenSaverModeActive)
        }

        // Results come back to ActivityResultHandler under code 0 for the viewer, 2 for the
        // autostart prompt, 3 for the connectivity screen and 4 for activation.
        viewerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(0, this@MainActivity) as ActivityResultCallback<ActivityResult>)
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(1, this@MainActivity) as ActivityResultCallback<ActivityResult>)

        autostartPermissionIntent = Intent(this, AutostartPermissionActivity::class.java)
        autostartPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(2, this@MainActivity) as ActivityResultCallback<ActivityResult>)

        networkConnectivityIntent = Intent(this, NetworkConnectivityActivity::class.java)
        networkConnectivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(3, this@MainActivity) as ActivityResultCallback<ActivityResult>)

        activationIntent = Intent(this, AuxiliaryActivity::class.java)
        activationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(4, this@MainActivity) as ActivityResultCallback<ActivityResult>)

        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(5, this@MainActivity) as ActivityResultCallback<Boolean>)
        // shutdown() lets the submitted BackgroundTask finish but accepts no new work, so the
        // executor's thread ends after this one task.
        Executors.newSingleThreadExecutor().apply { submit(BackgroundTask(this@MainActivity)); shutdown() }

        Pushy.listen(this)

        if(screenSaverModeActive) {
            checkChromecastWarning()
        } else {
            // Only a value equal to true shows the prompt, and true is passed as the default.
            val showAutostartPermissionWarning = SystemUtils.getPreferenceValue(sharedPref, SystemUtils.migratePreferenceKey(
                    sharedPref, this, R.string.key_showautostartpermissionwarning), true) == true
            val canDrawOverlays = Settings.canDrawOverlays(applicationContext)
            // The prompt needs all three conditions: no overlay permission, the flag set, and
            // Android 10 (API 29) or later; otherwise the chain moves on at once.
            if (!canDrawOverlays && showAutostartPermissionWarning && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Writes false to the same key before launching, and this branch does not itself
                // call checkChromecastWarning.
                SystemUtils.putPreferenceValue(sharedPref, SystemUtils.migratePreferenceKey(sharedPref, this, R.string.key_showautostartpermissionwarning), false)
                autostartPermissionLauncher.launch(autostartPermissionIntent)
            } else {
                checkChromecastWarning()
            }
        }
    }

    /**
     * Second step of the chain; in screen-saver mode it passes straight on.
     */
    fun checkChromecastWarning() {
        if (screenSaverModeActive) {
            checkNetworkConnectivity()
            return
        }

        // The preference and UI mode are read, but the flow always goes on to the network check
        SystemUtils.getPreferenceValue(sharedPref, SystemUtils.migratePreferenceKey(sharedPref, this, R.string.key_showchromecastwarning), true)
        (getSystemService(UI_MODE_SERVICE) as UiModeManager).getCurrentModeType()

        checkNetworkConnectivity()
    }

    fun checkNetworkConnectivity() {
        if (screenSaverModeActive) {
            launchViewer()
            return
        }

        // With the flag set and the network up, the flag is cleared and the viewer opens. With the
        // network down, the connectivity screen opens and the flag stays set, so the next run
        // checks again. Once the flag is cleared, later runs go straight to the viewer even when
        // offline.
        if (SystemUtils.getPreferenceValue(sharedPref, SystemUtils.migratePreferenceKey(sharedPref, this, R.string.key_showNetworkConnectivity), true) == true) {
            if (SystemUtils.isNetworkAvailable(this)) {
                SystemUtils.putPreferenceValue(sharedPref, SystemUtils.migratePreferenceKey(sharedPref, this, R.string.key_showNetworkConnectivity), false)
                launchViewer()
            } else {
                networkConnectivityLauncher.launch(networkConnectivityIntent)
            }
        } else {
            launchViewer()
        }
    }

    /**
     * The viewer's result returns to the handler registered with code 0.
     */
    fun launchViewer() {
        viewerLauncher.launch(viewerIntent)
    }
}
