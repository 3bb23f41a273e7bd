package input;

import android.view.MotionEvent;
import android.view.View;

import com.mellelio.androidplayer.ViewerActivity;

/**
 * The viewer's touch listener in screen-saver mode: a touch posts the viewer's hide runnable on its
 * main handler, which leaves that mode.
 */
public final class ScreenSaverTouchListener implements View.OnTouchListener {
    public final ViewerActivity viewer;
    public final int kind;

    public ScreenSaverTouchListener(ViewerActivity viewer, int kind) {
        this.viewer = viewer;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        viewer.mainHandler.post(viewer.hideRunnable);
        return true;
    }
}
