/*
 * Handles clicks on the warning activity, with the behavior chosen by the action code given at
 * construction: 0 opens the system app-details settings page for a fixed package, and any other
 * value finishes the activity. One class can therefore serve several buttons, with each listener
 * created with its own code.
 */
package app.viewer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mellelio.androidplayer.ChromecastWarningActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChromecastWarningClickListener implements View.OnClickListener {

    public final int action;

    public final ChromecastWarningActivity activity;

    public ChromecastWarningClickListener(ChromecastWarningActivity chromecastWarningActivity,
                                          int action) {
        this.action = action;
        this.activity = chromecastWarningActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        ChromecastWarningActivity activity = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent =
                    new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI tells the settings screen which app's details page to open.
                Uri fromParts =
                    Uri.fromParts("package", "com.google.android.apps.mediashell", null);
                Intrinsics.checkNotNullExpressionValue(fromParts, "fromParts(\"package\", \"co\u2026d.apps.mediashell\", null)");
                intent.setData(fromParts);
                activity.startActivity(intent);
                break;
            }
            default: {
                // Every code other than 0 falls into this branch and closes the warning screen.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            }
        }
    }
}
