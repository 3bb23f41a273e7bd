/*
 * Hands out activity-retained instances by id. get() checks the id fixed at construction and, for
 * 0, returns a retained lifecycle from the Hilt factory.
 */
package app.factory;

import javax.inject.Provider;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;

import app.viewer.SingletonComponentImpl;
import app.viewer.ViewModelComponentImpl;

/**
 * Provider of the activity-retained instances, picked by id: 0 is the retained lifecycle.
 */
public final class ScopedInstanceFactory implements Provider {
    public final int id;
    public final SingletonComponentImpl singletonComponent;
    public final ViewModelComponentImpl retainedComponent;

    public ScopedInstanceFactory(int id, SingletonComponentImpl singletonComponent, ViewModelComponentImpl retainedComponent) {
        this.id = id;
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
    }

    @Override
    public Object get() {
        // get() keeps nothing between calls, so each call yields a new lifecycle.
        if (id == 0) {
            return ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
        }
        // Any other id has no binding and fails, with the id as the error message.
        throw new AssertionError(id);
    }
}
