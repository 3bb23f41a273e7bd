package app.viewer;

import android.app.Application;

import com.mellelio.androidplayer.PlayerApplication;

import app.boot.ApplicationComponentSource;
import app.inject.ComponentHolder;

public abstract class InjectableApplication extends Application implements ComponentHolder {

    public boolean onCreateCalled = false;
    public final dagger.hilt.android.internal.managers.g_2 componentManager =
        new dagger.hilt.android.internal.managers.g_2(new ApplicationComponentSource(this));

    @Override
    public final Object component() {
        return componentManager.c();
    }

    @Override
    public void onCreate() {
        // The flag makes this block run only on the first onCreate call.
        if (!onCreateCalled) {
            onCreateCalled = true;
            // The application graph is fetched before super.onCreate runs.
            ApplicationGraph graph = (ApplicationGraph) componentManager.c();
            PlayerApplication application = (PlayerApplication) this;
        }
        super.onCreate();
    }
}
