package app.viewer;

import app.inject.ComponentHolder;
import app.ui.BaseActivity;
import app.ui.InjectionListener;

public abstract class InjectableActivity extends BaseActivity implements ComponentHolder {

    public volatile dagger.hilt.android.internal.managers.b_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public InjectableActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection is started through the context-ready listener registered here.
        addContextReadyListener(new InjectionListener(this, 1));
    }

    @Override
    public final Object component() {
        // Double-checked locking: volatile lets the unlocked read see a fully built manager, and
        // the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.b_2(this);
                }
            }
        }
        return componentManager.c();
    }
}
