package tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import kotlin.jvm.internal.Intrinsics;

import me.pushy.sdk.Pushy;

/**
 * Registers the device with Pushy off the main thread (MainActivity and BootUpReceiver submit it),
 * keeps the device token, or the error, in the Pushy preferences and tells the app's receivers.
 */
public final class BackgroundTask implements Runnable {
    public final Context context;

    public BackgroundTask(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pushyPrefs), Context.MODE_PRIVATE);
        String errorKey = context.getString(R.string.key_pushyError);
        try {
            String deviceToken = Pushy.register(context);
            prefs.edit().putString(context.getString(R.string.key_pushyDeviceToken), deviceToken).remove(errorKey).commit();
        } catch (Exception e) {
            prefs.edit().putString(errorKey, String.valueOf(e.getMessage())).commit();
        }
        Intent update = new Intent(context.getString(R.string.PushyDeviceTokenUpdate));
        update.setPackage(context.getPackageName());
        context.sendBroadcast(update);
    }
}
