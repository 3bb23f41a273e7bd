package com.mellelio.androidplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import display.Checks;
import ui.BaseActivity;
import ui.SupportActionBar;
import app.viewer.PermissionClickListener;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

public final class AutostartPermissionActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden, so this screen shows only its own layout.
        super.onCreate(savedInstanceState);
        SupportActionBar ab = this.supportActionBar();
        if (ab != null) ab.hide();
        this.setContentView(R.layout.autostartpermission);
        View btnOpenSettings = this.findViewById(R.id.btnOpenPermissions);
        // Throws if the layout lacks this id, so the layout and these ids must stay in sync.
        Checks.checkNotNullExpressionValue(btnOpenSettings, "findViewById(R.id.btnOpenPermissions)");
        ((Button) btnOpenSettings).setOnClickListener(new PermissionClickListener(this, 0));
        View btnContinue = this.findViewById(R.id.btnContinue);
        Checks.checkNotNullExpressionValue(btnContinue, "findViewById(R.id.btnContinue)");
        ((Button) btnContinue).setOnClickListener(new PermissionClickListener(this, 1));
    }
}
