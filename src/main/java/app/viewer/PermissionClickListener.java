/*
 * Click handler for the autostart permission activity: kind 0 opens the system screen for the
 * draw-over-other-apps permission, and any other kind closes the activity.
 */
package app.viewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mellelio.androidplayer.AutostartPermissionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionClickListener implements View.OnClickListener {
    public final AutostartPermissionActivity activity;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The package URI asks settings to open this app's own entry directly.
                Intent intent = new Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + this.activity.getPackageName())
                );
                Intent fallbackIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                // If no activity handles the package-specific intent, the generic overlay settings
                // list is opened instead.
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    this.activity.startActivity(fallbackIntent);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.finish();
            }
        }
    }

    public PermissionClickListener(AutostartPermissionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
