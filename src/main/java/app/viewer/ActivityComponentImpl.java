/*
 * The Builder collects a singleton component, a retained component and an activity, and build()
 * passes all three to the constructor. inject then fills a ViewerActivity's fields from the
 * singleton component's provider and a fresh factory.
 */
package app.viewer;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

import com.mellelio.androidplayer.ViewerActivity;

import app.displaycontrol.DisplayControlFactory;
import app.event.ViewerEventBus;

/**
 * The activity-level component: injects an activity with the application's event bus and a
 * display-control factory.
 */
public final class ActivityComponentImpl implements ActivityComponent, GeneratedComponent {
    public final SingletonComponentImpl singletonComponent;
    public final ViewModelComponentImpl retainedComponent;
    public final Activity activity;

    public ActivityComponentImpl(SingletonComponentImpl singletonComponent, ViewModelComponentImpl retainedComponent, Activity activity) {
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
        this.activity = activity;
    }

    /**
     * Only a ViewerActivity is filled; any other Activity passes through unchanged.
     */
    public void inject(Activity target) {
        if (target instanceof ViewerActivity) {
            ViewerActivity viewerActivity = (ViewerActivity) target;
            // The provider's result is cast, so a provider yielding another type fails here with
            // ClassCastException.
            viewerActivity.eventBus = (ViewerEventBus) singletonComponent.singletonProvider.get();
            // A new factory on each call, so two injected activities never share one.
            viewerActivity.displayControlProvider = new DisplayControlFactory();
        }
    }

    public static final class Builder implements ActivityComponentBuilder {
        public final SingletonComponentImpl singletonComponent;
        public final ViewModelComponentImpl retainedComponent;
        /**
         * Not final and set only by activity(); build() without that call passes null to the
         * component.
         */
        public Activity activity;

        public Builder(SingletonComponentImpl singletonComponent, ViewModelComponentImpl retainedComponent) {
            this.singletonComponent = singletonComponent;
            this.retainedComponent = retainedComponent;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = activity;
            // Returning the builder lets activity(...).build() chain.
            return this;
        }

        @Override
        public ActivityComponent build() {
            return new ActivityComponentImpl(singletonComponent, retainedComponent, activity);
        }
    }
}
