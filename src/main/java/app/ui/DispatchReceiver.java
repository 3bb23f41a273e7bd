/*
 * Gives one BroadcastReceiver class three jobs picked by kind, each casting target to its own
 * type. Kind 0 hands the broadcast to BroadcastRegistration.onEvent, which is how
 * BroadcastRegistration.register receives events. Kind 1 compares the stored Pushy token with the
 * activity's current one and reloads the viewer when they differ. Other kinds read a
 * PackageInstaller status, launch the installer's confirmation screen when one is needed, and then
 * unregister themselves.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.util.Log;

import com.mellelio.androidplayer.ViewerActivity;
import com.mellelio.androidplayer.apkPrometheanOPS.R;

import kotlin.jvm.internal.Intrinsics;
import app.update.ApkUpdater;
import app.util.ClassLog;

import java.util.Map;

// Broadcast receiver whose behaviour is selected by kind: 0 forwards to a BroadcastRegistration,
// 1 re-checks the Pushy device token of a ViewerActivity, anything else handles an installer status.
public final class DispatchReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DispatchReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0 -> ((BroadcastRegistration) this.target).onEvent();
            case 1 -> {
                ViewerActivity activity = (ViewerActivity) this.target;
                SharedPreferences tokenPrefs = activity.pushyPrefs;
                // Intrinsics.throwUninitializedPropertyAccessException always throws, so a missing
                // pushyPrefs ends the broadcast here.
                if (tokenPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pushyPrefs");
                    throw null;
                }

                // The token is read before reportPushyError runs, so the comparison below uses the
                // value stored before that call.
                String savedToken = tokenPrefs.getString(activity.getString(R.string.key_pushyDeviceToken), null);
                ClassLog.forClass(DispatchReceiver.class).log();
                SharedPreferences prefs = activity.pushyPrefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pushyPrefs");
                    throw null;
                }

                Map<String, ?> prefsMap = prefs.getAll();
                Intrinsics.checkNotNullExpressionValue(prefsMap, "pushyPrefs.all");
                // Makes one log call per stored preference entry.
                for (Map.Entry<String, ?> entryList : prefsMap.entrySet()) {
                    ClassLog.forClass(DispatchReceiver.class).log();
                }

                activity.reportPushyError();
                String lastToken = activity.pushyToken;
                // The comparison is null-aware. Null against null keeps the viewer, while a saved
                // token paired with a null or different current token calls loadViewer.
                if (savedToken == null ? lastToken != null : !savedToken.equals(lastToken)) {
                    activity.loadViewer();
                }
            }
            default -> {
                int extraStatus = 0;
                if (intent != null) {
                    // Defaults to STATUS_FAILURE when the extra is missing; a null intent leaves 0.
                    // Neither value starts anything.
                    extraStatus = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                }

                // A pending user action means the installer needs a confirmation screen.
                if (extraStatus == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirmIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);

                    // checkNotNullParameter throws if the updater has no activity, before any
                    // intent is examined.
                    Context host = ((ApkUpdater) this.target).activity;
                    Intrinsics.checkNotNullParameter(host, "activity");
                    // A null confirmation intent is only logged. Otherwise it starts only if it
                    // resolves to an activity whose package and class names both begin with the
                    // prefixes checked below, and it is dropped without a message in every other
                    // case.
                    if (confirmIntent != null) {
                        ComponentName componentName = confirmIntent.resolveActivity(host.getPackageManager());
                        if (componentName != null) {
                            String pkg = componentName.getPackageName();
                            Intrinsics.checkNotNullExpressionValue(pkg, "componentName.packageName");
                            if (pkg.startsWith("com.google.android")) {
                                String clsName = componentName.getClassName();
                                Intrinsics.checkNotNullExpressionValue(clsName, "componentName.className");
                                if (clsName.startsWith("com.android")) {
                                    host.startActivity(confirmIntent);
                                }
                            }
                        }
                    } else {
                        Log.e("IntentHandler", "Installer intent is missing required EXTRA_INTENT.");
                    }
                }

                ((ApkUpdater) this.target).activity.getApplicationContext().unregisterReceiver(this);
            }
        }
    }
}
