package app.network;

import android.os.Handler;

import com.mellelio.androidplayer.ViewerActivity;

import app.system.SystemUtils;

/**
 * Reloads the viewer once the network is up; until then checks again every 5 seconds while the
 * viewer is open.
 */
public final class NetworkStatusCheck implements Runnable {
    public final ViewerActivity activity;
    public final Handler handler;

    public NetworkStatusCheck(ViewerActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (SystemUtils.isNetworkAvailable(activity)) {
            activity.loadViewer();
        } else {
            handler.postDelayed(this, 5000L);
        }
    }
}
