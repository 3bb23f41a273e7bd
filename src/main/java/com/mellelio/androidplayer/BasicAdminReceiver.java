/*
 * A device admin receiver that only checks its arguments for null and writes a log entry when the
 * admin is enabled.
 */
package com.mellelio.androidplayer;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import app.util.ClassLog;

public final class BasicAdminReceiver extends DeviceAdminReceiver {

    @Override
    public final void onEnabled(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        ClassLog.forClass(BasicAdminReceiver.class).log();
    }
}
