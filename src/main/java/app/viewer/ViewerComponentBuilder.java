package app.viewer;

import app.inject.InjectedComponent;

/**
 * Holds the singleton component and adds no state of its own.
 */
public final class ViewerComponentBuilder implements ViewerComponentFactory,
    ViewerBuilderContract,
    InjectedComponent {

    public final SingletonComponentImpl singletonComponent;

    public ViewerComponentBuilder(SingletonComponentImpl singletonComponentImpl) {
        this.singletonComponent = singletonComponentImpl;
    }
}
