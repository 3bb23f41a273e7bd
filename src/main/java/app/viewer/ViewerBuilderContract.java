package app.viewer;

/**
 * The builder of the activity-retained component, as the application graph hands it out.
 */
public interface ViewerBuilderContract {
}
