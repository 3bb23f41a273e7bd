package b;

import app.viewer.EventLogger;

/**
 * Holds the application's event logger for lifecycle work (kind 0).
 */
public final class a_2 {
    public final int kind;
    public EventLogger a;

    public a_2(int kind) {
        this.kind = kind;
    }
}
