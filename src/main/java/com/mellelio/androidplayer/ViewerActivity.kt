/*
 * Hosts a full-screen WebView that shows a remote viewer page and feeds it device details.
 * onCreate wakes the screen on older devices, configures the WebView, exposes the store object to
 * page scripts, hides the system bars and registers a token broadcast receiver. onResume then
 * reads the alert flag, writes a marker file and calls loadViewer, which builds a doubly encoded
 * sysInfo query from build, network, serial and time-zone data and loads the page. onPause clears
 * the alert flag and the marker, and onDestroy undoes the onCreate registrations and tears down
 * the WebView. The webView field, pushyPrefs and the intent extras are the state these steps
 * share.
 */
package com.mellelio.androidplayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.DelayedStep
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.CancelOnBackPressed
import com.mellelio.androidplayer.apkPrometheanOPS.R
import app.ui.DispatchReceiver
import compat.ReceiverCompat
import app.diagnostics.MemoryMonitor as Heartbeat
import app.displaycontrol.DisplayControlFactory
import app.event.ViewerEventBus
import input.ScreenSaverTouchListener
import screensaver.ScreenSaverHelper
import app.system.SystemUtils
import app.viewer.BrowserIntegration
import app.viewer.ConsoleLogChromeClient
import app.viewer.IdPatterns
import app.viewer.InjectableBaseActivity
import app.viewer.NetworkFailureRetry
import app.viewer.PlayerLogger
import app.viewer.PlayerWebViewClient
import app.viewer.ViewerSupplier
import app.viewer.WebViewMonitor
import java.io.File
import java.net.NetworkInterface
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Activity whose lifecycle drives the viewer; its dependencies come from lazies built with
 * ViewerSupplier, and much of its state is exposed as JvmField properties for the helper objects
 * that receive this activity in their constructors.
 */
@SuppressLint("ApplySharedPref")
class ViewerActivity : InjectableBaseActivity() {

  // Lazily created dependencies
  private val storeLazy = lazy(ViewerSupplier(this, 0))
  @JvmField val heartbeatSchedulerLazy = lazy(ViewerSupplier(this, 1))
  /**
   * getLogger casts the lazy value to PlayerLogger, so the supplier must produce one or the first
   * log call throws ClassCastException.
   */
  private val loggerLazy = lazy(ViewerSupplier(this, 4))

  /**
   * Read once in onCreate; it decides whether hideRunnable and the touch listener exist and
   * whether onDestroy removes that callback.
   */
  private var screenSaverMode      = false
  /**
   * Null before onCreate assigns it and after onDestroy clears it; loadViewer and the teardown
   * both check for null.
   */
  @JvmField var webView            : WebView? = null
  @JvmField val heartbeat          = Heartbeat(this)
  @JvmField var started            = false
  private var screenSaverHelper    : ScreenSaverHelper? = null
  /**
   * Created only in screen saver mode; onDestroy removes it from mainHandler.
   */
  @JvmField var hideRunnable       : DelayedStep? = null
  private val urlEncoder           = SystemUtils()
  @JvmField val mainHandler        = Handler(Looper.getMainLooper())
  /**
   * Assigned in onCreate; loadViewer and reportPushyError throw
   * UninitializedPropertyAccessException if reached before that.
   */
  lateinit var pushyPrefs          : SharedPreferences
  /**
   * Reloaded from pushyPrefs on every loadViewer call, and empty when no token is stored.
   */
  @JvmField var pushyToken         : String? = null
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
   * unregistering a receiver that was never registered throws IllegalArgumentException.
   */
  private val tokenReceiver        = DispatchReceiver(this, 1)

  // True when this Activity was started to handle an alert.
  @JvmField var startedForAlert    = false

  // Set by the activity component when the context becomes available.
  lateinit var eventBus            : ViewerEventBus
  lateinit var displayControlProvider : DisplayControlFactory

  // ── Lifecycle ────────────────────────────────────────────────────────────

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Read screen saver mode flag before onResume() fires.
    screenSaverMode = intent.getBooleanExtra("screen_saver_mode_active", false)

    // Initialised before the WebView and its handler are stored on the same monitor further down.
    WebViewMonitor.init(getPlayerApplication().errorReporter)
    // Wake the screen on start (API < 27 only).
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
      val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
      @Suppress("Deprecation")
      val wl = pm.newWakeLock(
        PowerManager.FULL_WAKE_LOCK or
        PowerManager.ACQUIRE_CAUSES_WAKEUP,
        "androidplayer::Wakelock"
      )
      getLogger().logInfo("PowerManager wakeup requested", "sdk=${Build.VERSION.SDK_INT}")
      // The 5-second timeout makes the lock release itself; nothing in this activity calls
      // release.
      wl.acquire(TimeUnit.SECONDS.toMillis(5))
    }

    // Below API 27 the window flags turn the screen on and show the activity over the lock screen;
    // from 27 on, only keep-screen-on is set here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
      window.addFlags(
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }
    else
    {
      window.addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    val mWebView = WebView(this)
    mWebView.webViewClient = PlayerWebViewClient(getPlayerApplication())
    mWebView.webChromeClient = ConsoleLogChromeClient(this)
    // Page scripts reach the store object as AndroidPlayer; onDestroy removes the same name before
    // destroying the view.
    mWebView.addJavascriptInterface(getStore(), "AndroidPlayer")
    mWebView.setPadding(0, 0, 0, 0)
    // Remote inspection of the page and its bridge only in debuggable builds.
    WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    setContentView(mWebView)
    mWebView.setKeepScreenOn(true)
    // Initial scale 100, text zoom 100 and disabled zoom keep the page at a fixed scale regardless
    // of user font or pinch settings.
    mWebView.setInitialScale(100)
    mWebView.settings.setJavaScriptEnabled(true)
    mWebView.settings.domStorageEnabled                      = true   // localStorage / sessionStorage
    mWebView.settings.mediaPlaybackRequiresUserGesture       = false  // allow autoplay audio/video
    mWebView.settings.useWideViewPort                        = false
    mWebView.settings.loadWithOverviewMode                   = true
    mWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    mWebView.settings.setSupportZoom(false)
    mWebView.settings.setBuiltInZoomControls(false)
    mWebView.settings.setDisplayZoomControls(false)
    mWebView.settings.setTextZoom(100)
    mWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
    mWebView.settings.setDatabaseEnabled(false)
    mWebView.settings.setGeolocationEnabled(false)
    mWebView.settings.setSupportMultipleWindows(false)
    mWebView.settings.setJavaScriptCanOpenWindowsAutomatically(false)
    mWebView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
    mWebView.settings.setAllowFileAccess(false)
    mWebView.settings.setAllowContentAccess(false)
    mWebView.settings.loadsImagesAutomatically   = true
    mWebView.settings.blockNetworkImage          = false
    mWebView.settings.blockNetworkLoads          = false
    @Suppress("DEPRECATION")
    mWebView.settings.pluginState = WebSettings.PluginState.OFF
    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    mWebView.settings.setNeedInitialFocus(false)
    // Stored in the field for loadViewer and onDestroy; the rest of onCreate keeps working on the
    // local.
    webView = mWebView

    // In screen saver mode, touches on the WebView go to the screen saver listener.
    if (screenSaverMode) {
      // Built here only, so hideRunnable stays null outside screen saver mode.
      hideRunnable = DelayedStep(this, 13)
      mWebView.setOnTouchListener(ScreenSaverTouchListener(this, 1))
    }

    // Keep a handler on the WebView thread and schedule a delayed task on it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // getWebViewLooper exists from API 28, so the retry is posted to the WebView's own thread
      // after 5000 ms; onDestroy clears that handler's queue under the same version check.
      WebViewMonitor.webView = mWebView
      val postMessageHandler = Handler(mWebView.webViewLooper)
      WebViewMonitor.handler = postMessageHandler
      postMessageHandler.postDelayed(NetworkFailureRetry(), 5000) // 5 seconds delay
    }

    supportActionBar?.hide()
    // Edge-to-edge layout with the system bars hidden; a swipe shows them briefly and they hide
    // again.
    WindowCompat.setDecorFitsSystemWindows(window, false)

    val windowInsetsController = WindowInsetsControllerCompat(window, webView!!)
    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

    // Bound to this activity as lifecycle owner, so the dispatcher drops the callback when the
    // activity is destroyed.
    onBackPressedDispatcher.addCallback(this, CancelOnBackPressed(this, 1))

    getPlayerApplication().updateCheck = ViewerSupplier(this, 2)
    getPlayerApplication().forcedUpdateCheck = ViewerSupplier(this, 3)

    pushyPrefs = this.getSharedPreferences(getString(R.string.pushyPrefs), Context.MODE_PRIVATE)
    val pushyTokenFilter = IntentFilter(getString(R.string.PushyDeviceTokenUpdate))
    // API 33 and up register through ReceiverCompat; older versions use the plain registerReceiver
    // overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      ReceiverCompat.register(this, tokenReceiver, pushyTokenFilter)
    } else {
      registerReceiver(tokenReceiver, pushyTokenFilter)
    }
    // Runs once per creation and only after pushyPrefs is assigned, which it reads.
    reportPushyError()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Remove any pending screen saver hide callbacks.
    if (screenSaverMode) {
      // Removes the screen saver callback so it cannot run against a destroyed activity.
      hideRunnable?.let { mainHandler.removeCallbacks(it) }
    }

    // 1. Stop the timed heartbeat loop
    heartbeat.stop()
    unregisterReceiver(tokenReceiver)

    // 2. Clear pending work on the WebView thread and drop the WebView reference
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WebViewMonitor.handler.removeCallbacksAndMessages(null)
      WebViewMonitor.webView = null
    }
    // 3. Destroy the WebView, ignoring failures
    webView?.let { webView ->
      try {
        // Any exception during cleanup is swallowed, so the field is still cleared below.
        webView.clearHistory()
        webView.clearFormData()

        // Disconnect bridging to JS
        webView.removeJavascriptInterface("AndroidPlayer")

        // Load a blank page before destroying
        webView.loadUrl("about:blank")

        webView.destroy()
      } catch (t: Exception) {
      }
    }
    // With the field null, later loadViewer calls do nothing.
    webView = null

    getStore().displayControl
  }

  override fun onPause() {
    super.onPause()
    // Clear the alert flag so it doesn't bleed into the next session.
    startedForAlert = false
    // The extra is removed as well as the field because onResume rereads the flag from the intent;
    // without this, resuming again without a new intent would send wakeup=1 a second time.
    intent.removeExtra(getString(R.string.startedForAlert))
    // Delete the awake marker file (created in onResume).
    File(filesDir, getString(R.string.viewerIsAwake)).delete()
  }

  override fun onResume() {
    super.onResume()
    // Detect whether this Activity was started because of an alert.
    startedForAlert = intent?.extras?.getBoolean(getString(R.string.startedForAlert)) == true

    // Create a marker file signalling that the viewer is awake.
    File(filesDir, getString(R.string.viewerIsAwake)).writeText("")

    // The page reloads on every resume, so time, token and alert flag reflect the current state.
    loadViewer()
  }

  // ── Viewer management ────────────────────────────────────────────────────

  fun getStore() : BrowserIntegration {
    // The cast throws ClassCastException if the supplier yields anything else.
    return storeLazy.value as BrowserIntegration
  }

  fun getPlayerApplication() : PlayerApplication {
    // The cast requires the application class to be PlayerApplication.
    return application as PlayerApplication
  }

  fun getLogger() : PlayerLogger {
    return loggerLazy.value as PlayerLogger
  }

  /**
   * Does nothing while webView is null. Each value is URL-encoded on its own so that an & or =
   * inside a value cannot split fields, then the joined string is encoded again so the whole set
   * travels as the single sysInfo parameter.
   */
  fun loadViewer(){

    webView?.clearHistory()
    webView?.let { mWebView -> 
      // Build the URL-encoded sysInfo query string passed to the viewer.
      pushyToken = pushyPrefs.getString(applicationContext.getString(R.string.key_pushyDeviceToken),"")
      // Read once so the UTC offset below is computed for a single instant.
      val currentTimeMillis = System.currentTimeMillis()

      val osVal       = urlEncoder.encode("Android " + (Build.VERSION.RELEASE ?: "") + " - SDK " + Build.VERSION.SDK_INT)
      val pnVal       = urlEncoder.encode("Android Player")
      val pvVal       = urlEncoder.encode("10.7.1")
      // ── Hardware / network fields ─────────────────────────────────────────
      val deviceManufacturerVal = urlEncoder.encode(Build.MANUFACTURER ?: "")
      val deviceModelVal        = urlEncoder.encode(Build.MODEL ?: "")
      // First non-loopback IPv4 address, or empty
      val localIpVal            = urlEncoder.encode(
        try {
          // Walks every address of every interface and keeps the first that is not loopback, not
          // empty and contains no colon, which excludes IPv6 text forms; with no match, or on
          // error, the value is empty.
          NetworkInterface.getNetworkInterfaces().asSequence()
            .flatMap { it.inetAddresses.asSequence() }
            .firstOrNull { !it.isLoopbackAddress && it.hostAddress != "" && !it.hostAddress!!.contains(':') }
            ?.hostAddress ?: ""
        } catch (e: Exception) {
          ""
        }
      )

      // Hardware address of the first network interface, formatted as XX:XX:...
      var macAddress = try {
        // Only the first interface returned is read, whatever its kind. A null hardware address
        // makes the loop throw, and the catch turns that into an empty string.
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        if (networkInterfaces.hasMoreElements()) {
          val bytes = networkInterfaces.nextElement().hardwareAddress
          val buffer = StringBuilder()
          for (b in bytes) {
            if (buffer.length > 0) {
              buffer.append(':')
            }
            // Each byte prints as two uppercase hex digits, with negative bytes shown as their
            // unsigned value: bytes 0x0A and -1 give 0A:FF.
            buffer.append(String.format("%02X", b))
          }
          buffer.toString()
        } else {
          ""
        }
      } catch (e: Exception) {
        ""
      }
      if (macAddress == "") {
        // An empty MAC falls back to the system property read through urlEncoder; a null line also
        // yields empty.
        macAddress = urlEncoder.readProperty(WebViewMonitor.logger, "persist.debug.net.mac").runAndReadLine() ?: ""
      }
      val macAddressVal = urlEncoder.encode(macAddress)
      val buildTypeVal = urlEncoder.encode("apk-automatic")

      // Serial number: Build.SERIAL, then Build.getSerial(), then the ro.serialno property.
      @Suppress("DEPRECATION")
      var serialNumber: String? = Build.SERIAL
      // The literal unknown, null and blank all count as missing. getSerial exists from API 26 and
      // can throw, for example without the needed permission; both cases give null and fall
      // through to the ro.serialno property.
      if (serialNumber == "unknown" || serialNumber == null || serialNumber.isBlank()) {
        serialNumber = try {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Build.getSerial()
          } else {
            null
          }
        } catch (e: Exception) {
          null
        }
        if (serialNumber == "unknown" || serialNumber == null || serialNumber.isBlank()) {
          serialNumber = urlEncoder.readProperty(WebViewMonitor.logger, "ro.serialno").runAndReadLine() ?: ""
        }
      }
      val deviceSerialNumberVal = urlEncoder.encode(serialNumber)
      val androidBuildNumberVal = urlEncoder.encode(Build.VERSION.INCREMENTAL ?: "")
      val androidAppIdVal       = urlEncoder.encode("com.mellelio.androidplayer.apkPrometheanOPS")
      val screenInfoVal         = urlEncoder.encode("")

      val timeZone = TimeZone.getDefault()
      val tzVal      = urlEncoder.encode(timeZone.id)
      // getOffset includes daylight saving at that instant. Hours truncate toward zero and minutes
      // come from the absolute value: 19,800,000 ms gives 5 and 30, printed +05:30, while
      // -16,200,000 gives -4 and 30, printed -04:30.
      val tzOffsetMs = timeZone.getOffset(currentTimeMillis)
      val tzHours    = tzOffsetMs / 3_600_000
      val tzMinutes  = (Math.abs(tzOffsetMs) % 3_600_000) / 60_000
      val utcOffset  = String.format("%+03d:%02d", tzHours, tzMinutes)
      val utcOffsetVal = urlEncoder.encode(utcOffset)

      val sysInfo = "os=$osVal&pn=$pnVal&pv=$pvVal&time_zone=$tzVal&utc_offset=$utcOffsetVal" +
                    "&manufacturer=$deviceManufacturerVal&product_name=$deviceModelVal" +
                    "&local_ip=$localIpVal&mac=$macAddressVal&build_type=$buildTypeVal" +
                    "&pushy_device_token=$pushyToken&sn=$deviceSerialNumberVal" +
                    "&fv=$androidBuildNumberVal&app_id=$androidAppIdVal" +
                    "&screen_info=$screenInfoVal"
      val sysInfoEncoded = urlEncoder.encode(sysInfo)

      // Optional display id from a debug system property, used only if it matches the id pattern
      val displayId = urlEncoder.readProperty(getPlayerApplication().errorReporter, "debug.com.mellelio.displayid").runAndReadLine()
      // The id parameter is added only when the property is set and fully matches ID_PATTERN;
      // otherwise no id is sent.
      val idParam = if (displayId != null && IdPatterns.ID_PATTERN.matcher(displayId).matches()) "&id=$displayId" else ""
      // wakeup=1 is sent only when onResume found the alert extra on the current intent.
      val wakeup = if (startedForAlert) "&wakeup=1" else ""
      mWebView.loadUrl("https://widgets.example/viewer/Viewer.html?type=webplayer$idParam$wakeup&env=android&sysInfo=$sysInfoEncoded")
    }
  }
  // ── Pushy error reporter ─────────────────────────────────────────────────
  /**
   * Reads the last Pushy error (if any) stored in [SharedPreferences]
   * and forwards it to [PlayerLogger.logError].
   */
  fun reportPushyError() {
    val lastErrorNumber = pushyPrefs.getString(getString(R.string.key_pushyError), "")
      // An absent value and an empty stored value both log nothing.
      if (!lastErrorNumber.isNullOrEmpty()) {
        getLogger().logError("E999999999",
          "pushy error", lastErrorNumber)
      }
  }

  // ── Keyboard ─────────────────────────────────────────────────────────────

  override fun dispatchKeyEvent(event: KeyEvent) : Boolean {
    return super.dispatchKeyEvent(event)
  }

  public override fun onNewIntent(newIntent: Intent) {
    super.onNewIntent(newIntent)
    // Replacing the intent makes the next onResume read the new extras for startedForAlert;
    // without it, getIntent would keep returning the launch intent.
    setIntent(newIntent)
  }

  public override fun onStop() {
    super.onStop()
  }
}
