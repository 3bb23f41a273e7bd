package app.display;

import com.mellelio.androidplayer.ViewerActivity;

/**
 * Keeps the viewer activity that a display control acts on.
 */
public final class ActivityHolder {
    public final ViewerActivity activity;
    public final int kind;

    public ActivityHolder(ViewerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
