package b;

import app.viewer.EventLogger;

/**
 * Holds the application's event logger for lifecycle work (kind 0).
 */
public final class LifecycleHolder {
    public final int kind;
    public EventLogger eventLogger;

    public LifecycleHolder(int kind) {
        this.kind = kind;
    }
}
