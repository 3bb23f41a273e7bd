package h;

import android.app.Application;

import app.viewer.EventLogger;

/**
 * What PlayerApplication.rebootDevice reboots with: the application context and its event logger.
 */
public final class RebootHelper {
    public final Application context;
    public final EventLogger errorReporter;

    public RebootHelper(Application context, EventLogger errorReporter) {
        this.context = context;
        this.errorReporter = errorReporter;
    }
}
