package app.viewer;

import app.factory.ScopedInstanceFactory;
import app.graph.ActivityGraph;
import app.inject.InjectedComponent;
import app.provide.InstanceSource;
import app.scope.ScopedSource;

public final class ViewModelComponentImpl implements ActivityGraph,
    dagger.hilt.android.internal.managers.a_2,
    dagger.hilt.android.internal.managers.f_2,
    InjectedComponent {

    public final SingletonComponentImpl singletonComponent;

    public final ViewModelComponentImpl self;
    public final InstanceSource scopedProvider;

    public ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl) {
        // self gives generated members a reference to this component.
        this.self = this;
        this.singletonComponent = singletonComponentImpl;
        InstanceSource source = new ScopedInstanceFactory(0, singletonComponentImpl, this);
        Object unset = ScopedSource.UNSET;
        // Wrap the factory so that it creates its instance only once.
        if (!(source instanceof ScopedSource)) {
            ScopedSource scoped = new ScopedSource();
            scoped.instance = ScopedSource.UNSET;
            scoped.delegate = source;
            source = scoped;
        }
        this.scopedProvider = source;
    }
}
