/*
 * Application-level Hilt component that keeps the application context module and one provider
 * built from ComponentSource code 0. That provider is wrapped in a ScopedSource unless it already
 * is one. retainedComponentBuilder returns a new ViewerComponentBuilder bound to this component,
 * through which activity-retained components are created.
 */
package app.viewer;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import javax.inject.Provider;
import app.scope.ScopedSource;
import app.ui.ComponentSource;

public final class SingletonComponentImpl implements ApplicationGraph,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {

    public final SingletonComponentImpl self;

    public final dagger.hilt.android.internal.modules.ApplicationContextModule componentManager;
    public final Provider singletonProvider;

    public SingletonComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule androidProvider) {
        this.self = this;
        this.componentManager = androidProvider;
        // The source receives this component, so its factory can reach the component's other
        // members.
        Provider source = new ComponentSource(this, 0);
        Object unset = ScopedSource.UNSET;
        // Wrap the factory so that it creates its instance only once.
        if (!(source instanceof ScopedSource)) {
            ScopedSource scoped = new ScopedSource();
            // The wrapper starts with instance set to UNSET and the factory as its delegate.
            scoped.instance = ScopedSource.UNSET;
            scoped.delegate = source;
            source = scoped;
        }
        this.singletonProvider = source;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Every call returns a fresh builder; each build then creates a separate retained
        // component.
        return new ViewerComponentBuilder(this);
    }
}
