package app.lifecycle;

import com.mellelio.androidplayer.ViewerActivity;

/**
 * Closes the viewer on the UI thread when the page asks.
 */
public final class ViewerCloser {
    public final ViewerActivity activity;

    public ViewerCloser(ViewerActivity activity) {
        this.activity = activity;
    }
}
