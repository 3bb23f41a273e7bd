/*
 * Builder that the singleton component hands out. Each build call creates a new
 * ViewModelComponentImpl bound to the same singleton component, with no other inputs.
 */
package app.viewer;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

public final class ViewerComponentBuilder implements ActivityRetainedComponentBuilder,
    ViewerBuilderContract,
    GeneratedComponent {

    public final SingletonComponentImpl singletonComponent;

    public ViewerComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
        this.singletonComponent = singletonComponentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new ViewModelComponentImpl(singletonComponent);
    }
}
