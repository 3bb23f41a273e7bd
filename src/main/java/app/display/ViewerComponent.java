package app.display;

import com.mellelio.androidplayer.ViewerActivity;

import java.lang.reflect.InvocationTargetException;

/**
 * Base of the display controls: switches the screen of the viewer's device on and off.
 */
public abstract class ViewerComponent {
    public final ViewerActivity activity;

    public ViewerComponent(ViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * True when this control must not act; the base control always acts.
     */
    public boolean shouldIgnoreAction() {
        return false;
    }

    public abstract void turnDisplayOn() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    public abstract void turnDisplayOff() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
