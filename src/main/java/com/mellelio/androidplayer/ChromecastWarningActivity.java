/*
 * A warning screen that hides the support action bar, shows its layout, and binds the Disable and
 * Continue buttons to ChromecastWarningClickListener kinds 0 and 1.
 */
package com.mellelio.androidplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import app.viewer.ChromecastWarningClickListener;

public final class ChromecastWarningActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = this.getSupportActionBar();
        if (ab != null) ab.hide();

        this.setContentView(R.layout.chromecastwarning);
        // checkNotNullExpressionValue throws if the layout lacks either button id, so both views
        // must exist before the casts to Button.
        View btnDisable = this.findViewById(R.id.btnDisable);
        Intrinsics.checkNotNullExpressionValue(btnDisable, "findViewById(R.id.btnDisable)");
        ((Button) btnDisable).setOnClickListener(new ChromecastWarningClickListener(this, 0));

        View btnContinue = this.findViewById(R.id.btnContinue);
        Intrinsics.checkNotNullExpressionValue(btnContinue, "findViewById<Button>(R.id.btnContinue)");
        ((Button) btnContinue).setOnClickListener(new ChromecastWarningClickListener(this, 1));
    }
}
