package app.ui;

import javax.inject.Provider;

import app.event.ViewerEventBus;
import app.viewer.SingletonComponentImpl;

/**
 * Provider of the application-wide instances, picked by id: 0 is the viewer event bus.
 */
public final class ComponentSource implements Provider {
    public final SingletonComponentImpl component;
    public final int id;

    public ComponentSource(SingletonComponentImpl component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public Object get() {
        if (id == 0) {
            return new ViewerEventBus();
        }
        throw new AssertionError(id);
    }
}
