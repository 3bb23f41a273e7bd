/*
 * Shows the autostart permission layout with the support action bar hidden, and binds its two
 * buttons to PermissionClickListener kinds 0 and 1. The layout must contain both button ids, since
 * checkNotNullExpressionValue throws when findViewById returns null.
 */
package com.mellelio.androidplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import app.viewer.PermissionClickListener;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

public final class AutostartPermissionActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = this.getSupportActionBar();
        // The action bar can be absent, for example under a no-action-bar theme, hence the null
        // check.
        if (ab != null) ab.hide();
        this.setContentView(R.layout.autostartpermission);
        View btnOpenSettings = this.findViewById(R.id.btnOpenPermissions);
        Intrinsics.checkNotNullExpressionValue(btnOpenSettings, "findViewById(R.id.btnOpenPermissions)");
        ((Button) btnOpenSettings).setOnClickListener(new PermissionClickListener(this, 0));
        View btnContinue = this.findViewById(R.id.btnContinue);
        Intrinsics.checkNotNullExpressionValue(btnContinue, "findViewById(R.id.btnContinue)");
        ((Button) btnContinue).setOnClickListener(new PermissionClickListener(this, 1));
    }
}
