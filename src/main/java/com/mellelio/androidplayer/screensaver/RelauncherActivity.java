/*
 * An invisible trampoline activity. It makes its window translucent and able to show over the lock
 * screen, forwards to MainActivity only when launched with launched_by_service set to true, and
 * always finishes itself.
 */
package com.mellelio.androidplayer.screensaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.mellelio.androidplayer.MainActivity;

public final class RelauncherActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Without the extra, or with it set to false, the activity only finishes.
            if (this.getIntent().getBooleanExtra("launched_by_service", false)) {
                Intent launchIntent = new Intent(this, MainActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.putExtra("launched_by_service", true);
                this.startActivity(launchIntent);
            }
        } catch (Exception e) {
            Log.e("RelauncherActivity", "Error during relaunch", e);
        } finally {
            // finish runs in finally, so even a failed relaunch never leaves this blank activity
            // open.
            this.finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
