/*
 * Base activity with the same lazy, lock-guarded creation of one Hilt ActivityComponentManager as
 * InjectableActivity. It differs only in registering its InjectionListener with code 2, so it gets
 * that code's handling once its context is available.
 */
package app.viewer;

import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import app.ui.InjectionListener;

public abstract class InjectableBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;

    public InjectableBaseActivity() {
        this.componentLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new InjectionListener(this, 2));
    }

    @Override
    public final Object generatedComponent() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a manager.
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
