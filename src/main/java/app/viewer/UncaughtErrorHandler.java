/*
 * Sends any throwable that reaches this handler to the application's errorReporter with a fixed
 * message, then calls the application's restartApp.
 */
package app.viewer;

import kotlin.jvm.internal.Intrinsics;
import com.mellelio.androidplayer.PlayerApplication;

public final class UncaughtErrorHandler implements Thread.UncaughtExceptionHandler {
    public final PlayerApplication application;

    public UncaughtErrorHandler(PlayerApplication playerApplication) {
        this.application = playerApplication;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        PlayerApplication playerApplication = this.application;
        Intrinsics.checkNotNullParameter(playerApplication, "this$0");
        Intrinsics.checkNotNullExpressionValue(th, "e");
        EventLogger eventLogger = playerApplication.errorReporter;
        eventLogger.logException("Android uncaught error", th);
        playerApplication.restartApp();
        // Reached only if restartApp returns; throw null raises a NullPointerException.
        throw null;
    }
}
