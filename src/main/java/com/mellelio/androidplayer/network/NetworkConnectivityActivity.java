/*
 * A connectivity screen that hides the action bar, binds its two buttons to NetworkClickListener
 * kinds 0 and 1, and installs a back-press callback. It also schedules a DelayedStep on the main
 * looper to run once after delayMillis.
 */
package com.mellelio.androidplayer.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.activity.DelayedStep;
import androidx.fragment.app.CancelOnBackPressed;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import connectivity.NetworkClickListener;

public final class NetworkConnectivityActivity extends AppCompatActivity {
    public long delayMillis;
    public Handler handler;
    public DelayedStep relaunchRunnable;

    public NetworkConnectivityActivity() {
        // The value is read only once, when onCreate posts the step, so a change matters only if
        // it is made before onCreate. With the default, the step runs 5000 ms, or 5 seconds, after
        // creation.
        this.delayMillis = 5000L;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = this.getSupportActionBar();
        if (ab != null) ab.hide();
        this.setContentView(R.layout.networkconnectivity);

        View btnOpenNetworkConfiguration = this.findViewById(R.id.btnOpenNetworkConfiguration);
        Intrinsics.checkNotNullExpressionValue(btnOpenNetworkConfiguration, "findViewById(R.id.btnOpenNetworkConfiguration)");
        ((Button) btnOpenNetworkConfiguration).setOnClickListener(new NetworkClickListener(this, 0));

        View btnContinue = this.findViewById(R.id.btnContinue);
        Intrinsics.checkNotNullExpressionValue(btnContinue, "findViewById(R.id.btnContinue)");
        ((Button) btnContinue).setOnClickListener(new NetworkClickListener(this, 1));

        CancelOnBackPressed callback = new CancelOnBackPressed(this, 2);
        // Passing this as the lifecycle owner ties the callback to the activity's lifecycle, so it
        // is removed when the activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, callback);
        // Using the main looper makes the delayed step run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        DelayedStep relaunchRunnable = new DelayedStep(this, 17);
        this.relaunchRunnable = relaunchRunnable;
        handler.postDelayed(relaunchRunnable, this.delayMillis);
    }
}
