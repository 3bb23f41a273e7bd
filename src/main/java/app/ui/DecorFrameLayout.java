/*
 * A content frame for HostActivity that offers every key event to the host before normal dispatch,
 * and closes the host's panel 0 when a press lands clearly outside the frame.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ContentFrameLayout;

public final class DecorFrameLayout extends ContentFrameLayout {
    public final HostActivity host;

    public DecorFrameLayout(HostActivity host, ContextThemeWrapper context) {
        super(context, null);
        this.host = host;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // super handles the event only when the host returns false.
        return host.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A touch outside the bounds closes the first panel.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                HostActivity panelHost = host;
                panelHost.closePanel(panelHost.getPanel(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void setBackgroundResource(int resId) {
        // Routes through AppCompatResources rather than the framework resource lookup.
        setBackgroundDrawable(AppCompatResources.getDrawable(getContext(), resId));
    }
}
