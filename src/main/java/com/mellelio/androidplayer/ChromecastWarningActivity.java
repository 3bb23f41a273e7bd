package com.mellelio.androidplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mellelio.androidplayer.apkPrometheanOPS.R;

import display.Checks;
import ui.BaseActivity;
import ui.SupportActionBar;
import app.viewer.ChromecastWarningClickListener;
import app.viewer.IdPatterns;

import java.util.regex.Pattern;

public final class ChromecastWarningActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportActionBar ab = this.supportActionBar();
        // Hidden so only the warning layout is shown.
        if (ab != null) ab.hide();

        this.setContentView(R.layout.chromecastwarning);
        View btnDisable = this.findViewById(R.id.btnDisable);
        // Throws if the layout has no btnDisable, so the layout must define it.
        Checks.checkNotNullExpressionValue(btnDisable, "findViewById(R.id.btnDisable)");
        ((Button) btnDisable).setOnClickListener(new ChromecastWarningClickListener(this, 0));

        Pattern pattern = IdPatterns.ID_PATTERN;
        View btnContinue = this.findViewById(R.id.btnContinue);
        // The message string is only a label for the failure; the lookup itself is untyped.
        Checks.checkNotNullExpressionValue(btnContinue, "findViewById<Button>(R.id.btnContinue)");
        ((Button) btnContinue).setOnClickListener(new ChromecastWarningClickListener(this, 1));
    }
}
