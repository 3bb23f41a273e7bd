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
public final class d_2 implements Runnable {
    public final Object b;
    public final int a;

    public d_2(Object b, int a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public void run() {
        switch (a) {
            case 13:
                ((ViewerActivity) b).finish();
                return;
            case 14:
                ((PlayerWebViewClient) b).app.restartApp();
                return;
            case 15:
                ((ViewerCloser) b).activity.finish();
                return;
            default: {
                NetworkConnectivityActivity activity = (NetworkConnectivityActivity) b;
                if (!activity.isFinishing()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }
    }
}
