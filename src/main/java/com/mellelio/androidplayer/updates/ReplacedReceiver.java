/*
 * Relaunches MainActivity after this app's package has been replaced and ignores any other action;
 * a null intent counts as another action. JSON event records are built on both paths, and a failed
 * launch is logged rather than thrown.
 */
package com.mellelio.androidplayer.updates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellelio.androidplayer.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ReplacedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            String action = intent != null ? intent.getAction() : null;
            if (!Intrinsics.areEqual(action, "android.intent.action.MY_PACKAGE_REPLACED")) {
                new JSONObject().put("event", "UnexpectedBroadcastAction").put("receivedAction", action).toString();
                return;
            }

            String updateMode = "apk-automatic";
            JSONObject message = new JSONObject()
                    .put("event", "PackageReplaced")
                    .put("updateMode", updateMode)
                    .put("timestamp", System.currentTimeMillis());

            message.toString();

            try {
                Intent launchIntent = new Intent(context, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity at the top of
                // its task instead of creating a second one, and NEW_TASK is needed when starting
                // from a receiver context.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                Log.e("ReplacedReceiver", "Failed to launch MainActivity: " + e.getMessage(), e);
            }
        } catch (Throwable thrown) {
            // Any other throwable, such as a checked JSONException from put, is rethrown
            // unchanged. sneakyThrow throws it itself, so this outer throw only gives the
            // statement a way to end the block.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
