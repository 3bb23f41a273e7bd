package app.viewer;

import app.inject.InjectedComponent;
import app.provide.InstanceSource;
import app.scope.ScopedSource;
import app.ui.ComponentSource;

public final class SingletonComponentImpl implements ApplicationGraph,
    dagger.hilt.android.internal.managers.d_2, InjectedComponent {

    public final SingletonComponentImpl self;

    public final dagger.hilt.android.internal.managers.c_2 componentManager;
    public final InstanceSource singletonProvider;

    public SingletonComponentImpl(dagger.hilt.android.internal.managers.c_2 androidProvider) {
        this.self = this;
        this.componentManager = androidProvider;
        // The provider is built with a reference to this component, so it can reach other
        // singletons.
        InstanceSource source = new ComponentSource(this, 0);
        Object unset = ScopedSource.UNSET;
        // Wrap the factory so that it creates its instance only once.
        if (!(source instanceof ScopedSource)) {
            ScopedSource scoped = new ScopedSource();
            scoped.instance = ScopedSource.UNSET;
            scoped.delegate = source;
            source = scoped;
        }
        this.singletonProvider = source;
    }
}
