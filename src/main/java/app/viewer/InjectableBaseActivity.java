package app.viewer;

import app.core.EventBusActivity;
import app.inject.ComponentHolder;
import app.ui.InjectionListener;

public abstract class InjectableBaseActivity extends EventBusActivity implements ComponentHolder {

    public volatile dagger.hilt.android.internal.managers.b_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public InjectableBaseActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection is started through the context-ready listener registered here.
        addContextReadyListener(new InjectionListener(this, 2));
    }

    @Override
    public final Object component() {
        // Double-checked locking: volatile makes the unlocked read see a fully built manager, and
        // the lock allows only one to be created.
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
