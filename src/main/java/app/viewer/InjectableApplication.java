/*
 * Base application that holds a Hilt ApplicationComponentManager built from an
 * ApplicationComponentSource for this instance, with generatedComponent delegating to it. onCreate
 * obtains the component and casts this to PlayerApplication only on its first call, guarded by
 * onCreateCalled, and only then runs the platform onCreate.
 */
package app.viewer;

import android.app.Application;

import com.mellelio.androidplayer.PlayerApplication;

import app.boot.ApplicationComponentSource;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableApplication extends Application implements GeneratedComponentManager<Object> {

    public boolean onCreateCalled = false;
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
        new dagger.hilt.android.internal.managers.ApplicationComponentManager(new ApplicationComponentSource(this));

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag makes this block run at most once even if onCreate is called again.
        if (!onCreateCalled) {
            onCreateCalled = true;
            ApplicationGraph graph = (ApplicationGraph) componentManager.generatedComponent();
            PlayerApplication application = (PlayerApplication) this;
        }
        super.onCreate();
    }
}
