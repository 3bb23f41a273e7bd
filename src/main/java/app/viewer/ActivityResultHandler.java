/*
 * Routes activity-launcher results to the MainActivity, with callbackId choosing the branch and
 * the type the result is cast to. Ids 0 to 4 expect an ActivityResult, and any other id expects a
 * Boolean. Depending on the branch, the code writes the migrated showActivation preference,
 * relaunches the viewer, starts the activation intent, reruns a check on the activity, or finishes
 * the activity or its whole task. Each lateinit MainActivity property is checked before use.
 */
package app.viewer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;
import app.system.SystemUtils;
import com.mellelio.androidplayer.MainActivity;
import com.mellelio.androidplayer.apkPrometheanOPS.R;

public final class ActivityResultHandler implements ActivityResultCallback {
    // Selects which launcher result this callback handles.
    public final int callbackId;
    public final MainActivity activity;

    public ActivityResultHandler(int callbackId, MainActivity mainActivity) {
        this.callbackId = callbackId;
        this.activity = mainActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        MainActivity mainActivity = this.activity;
        // An id paired with the wrong launcher fails its cast with a ClassCastException.
        switch (this.callbackId) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Code 101 stores true under the migrated showActivation key and then launches
                // activationIntent through activationLauncher.
                if (result.getResultCode() == 101) {
                    SharedPreferences sharedPreferences = mainActivity.sharedPref;
                    if (sharedPreferences == null) {
                        // A lateinit property read before it is assigned throws
                        // UninitializedPropertyAccessException, so the throw null after it is
                        // never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    SystemUtils.putPreferenceValue(sharedPreferences, SystemUtils.migratePreferenceKey(sharedPreferences, mainActivity, R.string.showActivation), Boolean.TRUE);
                    ActivityResultLauncher launcher = mainActivity.activationLauncher;
                    if (launcher == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activationLauncher");
                        throw null;
                    }
                    Intent intent = mainActivity.activationIntent;
                    if (intent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activationIntent");
                        throw null;
                    }
                    launcher.launch(intent);
                }
                // A cancelled result closes every activity in the task, not just this one.
                if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    mainActivity.finishAffinity();
                    return;
                }
                return;
            case 1:
                ActivityResult connectivityResult = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The result's code and data are ignored here; any return reruns the connectivity
                // check.
                mainActivity.checkNetworkConnectivity();
                return;
            case 2:
                ActivityResult warningResult = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.checkChromecastWarning();
                return;
            case 3:
                ActivityResult viewerResult = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intent intent2 = viewerResult.getData();
                // A missing data intent counts as no back press. For example, RESULT_OK with no
                // data relaunches the viewer, while RESULT_CANCELED with backPressed true finishes
                // the activity.
                boolean backPressed = intent2 != null ? intent2.getBooleanExtra("backPressed", false) : false;
                // The viewer is relaunched unless it was cancelled and reported a back press;
                // only that combination ends this activity.
                if (viewerResult.getResultCode() != Activity.RESULT_CANCELED || !backPressed) {
                    mainActivity.launchViewer();
                    return;
                }
                mainActivity.finish();
                return;
            case 4:
                ActivityResult launchResult = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                int resultCode = launchResult.getResultCode();
                // The flag is cleared before the viewer starts, and this activity then finishes.
                if (resultCode == Activity.RESULT_OK) {
                    SharedPreferences sharedPreferences2 = mainActivity.sharedPref;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    SystemUtils.putPreferenceValue(sharedPreferences2, SystemUtils.migratePreferenceKey(sharedPreferences2, mainActivity, R.string.showActivation), Boolean.FALSE);
                    mainActivity.launchViewer();
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    return;
                }
                mainActivity.finish();
                return;
            default:
                // A null permission result fails the checkNotNullExpressionValue call below.
                Boolean granted = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(granted, "isGranted");
                if (granted.booleanValue()) {
                    Intrinsics.checkNotNullExpressionValue(mainActivity.getApplicationContext(), "applicationContext");
                }
                return;
        }
    }
}
