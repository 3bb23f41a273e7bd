package app.viewer;

/**
 * The application-level component, as PlayerApplication sees it.
 */
public interface ApplicationGraph {
}
