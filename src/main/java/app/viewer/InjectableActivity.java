/*
 * Base activity that creates one Hilt ActivityComponentManager per instance on first request and
 * registers an InjectionListener with code 1 when it is constructed. generatedComponent uses
 * double-checked locking on componentLock, with a volatile field, so concurrent first calls share
 * one manager.
 */
package app.viewer;

import dagger.hilt.internal.GeneratedComponentManager;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.InjectionListener;

public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;

    public InjectableActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // The listener runs once the activity's context becomes available, which is after
        // construction.
        addOnContextAvailableListener(new InjectionListener(this, 1));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
