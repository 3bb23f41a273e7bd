/*
 * Click listener whose kind, fixed at construction, picks one of two actions for the network
 * screen's buttons.
 */
package connectivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mellelio.androidplayer.network.NetworkConnectivityActivity;

/**
 * Buttons of the network screen: kind 0 opens the network settings, any other kind goes on.
 */
public final class NetworkClickListener implements View.OnClickListener {
    public final NetworkConnectivityActivity activity;
    public final int kind;

    public NetworkClickListener(NetworkConnectivityActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // The settings screen opens on top; this screen stays open and sets no result.
            activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        } else {
            // The result must be set before finish so the caller that started this screen for a
            // result receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
