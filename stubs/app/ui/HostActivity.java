// Stand-in for appcompat's package-private AppCompatDelegateImpl, as DecorFrameLayout and
// BroadcastRegistration reach it: the activity's context, its own key handling ahead of the view
// hierarchy, and its window panels by feature id.
package app.ui;

import android.app.Activity;
import android.view.KeyEvent;

public class HostActivity {
    public final Activity context;

    public HostActivity(Activity context) {
        this.context = context;
    }

    // The activity's key callbacks, not its window, so the view hierarchy is not entered twice.
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return event.getAction() == KeyEvent.ACTION_DOWN ? context.onKeyDown(keyCode, event) : context.onKeyUp(keyCode, event);
    }

    public int getPanel(int featureId) {
        return featureId;
    }

    // The framework window always calls the activity's onPanelClosed when an open panel closes,
    // so doCallback is taken as given.
    public void closePanel(int featureId, boolean doCallback) {
        context.getWindow().closePanel(featureId);
    }
}
