/*
 * Supplies the singleton component built around the application, wrapped in an
 * ApplicationContextModule; get() builds a new component on every call.
 */
package app.boot;

import android.app.Application;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import app.viewer.SingletonComponentImpl;

/**
 * Builds the application's singleton component the first time the component manager asks.
 */
public final class ApplicationComponentSource implements ComponentSupplier {
    /**
     * The component's application-context bindings resolve to this application.
     */
    public final Application application;

    public ApplicationComponentSource(Application application) {
        this.application = application;
    }

    @Override
    public Object get() {
        return new SingletonComponentImpl(new ApplicationContextModule(application));
    }
}
