package app.event;

/**
 * The application-wide event bus that the viewer and its display controls share.
 */
public final class ViewerEventBus {
}
