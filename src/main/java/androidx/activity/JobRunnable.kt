/*
 * Runs one job on target, chosen by kind, each time this runnable is run. Most kinds make a single
 * call on the cast target. Kind 4 and the fallback branch post this same instance again, so one
 * object keeps running as a loop until its own stop test. Kind 4 scrolls once per animation frame,
 * and the fallback polls a UserActivityMonitorService and starts RelauncherActivity after a long
 * enough stretch with no counted activity. A target of the wrong type for its kind fails with a
 * ClassCastException.
 */
package androidx.activity

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.Toolbar
import androidx.customview.widget.ViewDragHelper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.mellelio.androidplayer.screensaver.RelauncherActivity
import com.mellelio.androidplayer.screensaver.UserActivityMonitorService

import h.z1_2

/**
 * Runs one of several unrelated jobs, picked by kind. target is the object for that job, cast to
 * the type that case expects.
 */
class JobRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            // Only these two exact messages are swallowed, dropping a back press that comes after
            // state is saved or after the host is gone; any other exception of either type is
            // rethrown.
            0 -> try {
                (target as ComponentActivity).onBackPressed()
            } catch (ex: IllegalStateException) {
                if (ex.message != "Can not perform this action after onSaveInstanceState") throw ex
            } catch (ex: NullPointerException) {
                if (ex.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") throw ex
            }
            1 -> {
                (target as e.b_2).a(true)
                target.invalidateSelf()
            }
            2 -> {
                (target as z1_2).l = null
                target.drawableStateChanged()
            }
            3 -> {
                (target as Toolbar).showOverflowMenu()
            }
            4 -> {
                (target as l0.g_2).let {
                    if (it.o) {
                        val w = it.a
                        // The first frame after it.m is set stamps w.e and w.f with the current
                        // time, which the zero check on w.f below needs, and sets w.g back to -1
                        // so the time limit in the next test is off.
                        if (it.m) {
                            it.m = false
                            val v = AnimationUtils.currentAnimationTimeMillis()
                            w.e = v
                            w.g = -1L
                            w.f = v
                            w.h = 0.5f
                        }

                        // Because && binds tighter than ||, the loop stops when w.g is set and
                        // more than w.i ms have passed since it, or whenever it.f() returns false.
                        if (w.g > 0L && AnimationUtils.currentAnimationTimeMillis() > w.g + w.i || !it.f()) it.o = false
                        else {
                            // One cancel event goes to the view before scrolling. This keeps its
                            // own touch handling from fighting the scroll. It is sent once per
                            // start.
                            if (it.n) {
                                it.n = false
                                val now = SystemClock.uptimeMillis()
                                val me = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                                it.c.onTouchEvent(me)
                                me.recycle()
                            }
                            if (w.f == 0L) throw RuntimeException("Cannot compute scroll delta before calling start()")

                            val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                            val rampValue = w.a(currentAnimationTimeMillis)
                            val elapsed = currentAnimationTimeMillis - w.f
                            w.f = currentAnimationTimeMillis
                            // The factor 4r − 4r² is 1 at r = 0.5 and 0 at r = 0 or 1; with 16 ms
                            // elapsed and w.d = 2, r = 0.5 gives 32 and r = 0.25 gives 16 × 0.75 ×
                            // 2 = 24. toInt truncates toward zero.
                            val scrollDistance = elapsed * (rampValue * 4.0f + -4.0f * rampValue * rampValue) * w.d

                            it.q.scrollListBy(scrollDistance.toInt())
                            // Nothing reposts once it.o is false, so that flag alone ends the
                            // loop.
                            it.c.postOnAnimation(this)
                        }
                    }
                }
            }
            5 -> (target as ViewDragHelper).abort()
            6 -> (target as androidx.fragment.app.e_2).let {
                it.b.endViewTransition(it.c)
                it.d.release()
            }
            7 -> (target as DialogFragment).dialog?.let { target.onDismiss(it) }
            8 -> (target as FragmentManager).executePendingTransactions()
            10 -> (target as j1.e_2).let {
                it.c = false
                val behavior = it.e as BottomSheetBehavior<*>
                val helper = it.d
                // While continueSettling(true) reports more movement, it.a(it.b) is called; once
                // it stops, a sheet still in STATE_SETTLING is given state it.b.
                if (helper != null && helper.continueSettling(true)) it.a(it.b)
                else if (behavior.state == BottomSheetBehavior.STATE_SETTLING) behavior.state = it.b
            }
            // requireViewById throws instead of returning null if the end icon is missing;
            // jumpDrawablesToCurrentState skips the pressed-state animation left by the synthetic
            // click.
            11 -> (target as TextInputLayout).requireViewById<android.view.View>(com.google.android.material.R.id.text_input_end_icon).let {
                it.performClick()
                it.jumpDrawablesToCurrentState()
            }
            else -> (target as UserActivityMonitorService).run {
                if (powerManager.isInteractive) {
                    // Only the second call is inside the try, so an exception from the first one
                    // still propagates.
                    val foregroundPackage = getForegroundPackage() ?: try {
                        getForegroundPackage()
                    } catch (ex: Exception) {
                        null
                    }
                    // this@JobRunnable serves only as a non-null marker meaning activity was
                    // counted. With no foreground package, activity counts only when usage-stats
                    // access is allowed; otherwise it counts unless the package is another app
                    // listed in ignoredPackages, and this app's own package always counts.
                    val interactive = if (foregroundPackage == null) {
                        val usageAccessAllowed = (getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED
                        if (usageAccessAllowed) {
                            lastActivityTime = System.currentTimeMillis()
                            this@JobRunnable
                        } else null
                    } else {
                        if (foregroundPackage != packageName && ignoredPackages.contains(foregroundPackage)) null else {
                            lastActivityTime = System.currentTimeMillis()
                            this@JobRunnable
                        }
                    }
                    if (interactive != null) {
                        handler.postDelayed(this@JobRunnable, 120000)
                        return
                    }
                }
                // Reached when the screen is off or nothing was counted. With inactivityTimeout at
                // 300000 and the last activity 200000 ms ago, the check simply repeats in 30 s;
                // the same happens while the last relaunch is under 2 minutes old.
                val interactive = System.currentTimeMillis() - lastActivityTime < inactivityTimeout ||
                        System.currentTimeMillis() - lastRelaunchTime < 1000 * 120
                if (interactive) {
                    handler.postDelayed(this@JobRunnable, 30000)
                    return
                }
                Intent(applicationContext, RelauncherActivity::class.java).let {
                    // NEW_TASK lets a service context start an activity, and CLEAR_TASK clears
                    // that activity's existing task first; the extra uses the key MainActivity
                    // reads to enter screen-saver mode.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    it.putExtra("launched_by_service", true)
                    applicationContext.startActivity(it)
                }
                // Resetting lastActivityTime restarts the inactivity count, so another relaunch
                // needs a full inactivityTimeout with no counted activity.
                lastRelaunchTime = System.currentTimeMillis()
                lastActivityTime = System.currentTimeMillis()
                handler.postDelayed(this@JobRunnable, 120000)
                return
            }
        }
    }
}
