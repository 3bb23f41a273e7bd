package com.mellelio.androidplayer;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import display.Checks;
import app.util.Log2;

public final class BasicAdminReceiver extends DeviceAdminReceiver {

    @Override
    public final void onEnabled(Context context, Intent intent) {
        // Both parameters must be non-null, or this throws.
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(intent, "intent");
        Log2.forClass(BasicAdminReceiver.class).log();
    }
}
