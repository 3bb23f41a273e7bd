package androidx.activity;

import android.app.Activity;

import com.mellelio.androidplayer.ViewerActivity;
import com.mellelio.androidplayer.network.NetworkConnectivityActivity;

import app.lifecycle.ViewerCloser;
import app.viewer.PlayerWebViewClient;

/**
 * The player's delayed steps, picked by kind: 13 leaves the viewer's screen-saver mode, 14
 * restarts the player after a WebView renderer crash, 15 closes the viewer, and 17 goes on from
 * the network screen as its Continue button does.
 */
public final class DelayedStep implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedStep(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                ((ViewerActivity) target).finish();
                return;
            case 14:
                ((PlayerWebViewClient) target).app.restartApp();
                return;
            case 15:
                ((ViewerCloser) target).activity.finish();
                return;
            default: {
                NetworkConnectivityActivity activity = (NetworkConnectivityActivity) target;
                if (!activity.isFinishing()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }
    }
}
