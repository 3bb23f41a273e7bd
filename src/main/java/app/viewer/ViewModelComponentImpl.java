/*
 * Activity-retained Hilt component tied to one SingletonComponentImpl. It caches a single instance
 * from a ScopedInstanceFactory, wrapped in a ScopedSource, and returns it as the
 * ActivityRetainedLifecycle. Its activity component builders carry both the singleton component
 * and this one, so activity components can reach both.
 */
package app.viewer;

import app.factory.ScopedInstanceFactory;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import javax.inject.Provider;
import app.scope.ScopedSource;

public final class ViewModelComponentImpl implements ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    GeneratedComponent {

    public final SingletonComponentImpl singletonComponent;

    public final ViewModelComponentImpl self;
    public final Provider scopedProvider;

    public ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl) {
        this.self = this;
        this.singletonComponent = singletonComponentImpl;
        // The factory gets both components, with code 0 choosing what it builds.
        Provider source = new ScopedInstanceFactory(0, singletonComponentImpl, this);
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

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentImpl.Builder(singletonComponent, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // Returns the cached instance from the scoped provider, so repeated calls on one component
        // return the same lifecycle object.
        return (ActivityRetainedLifecycle) scopedProvider.get();
    }
}
