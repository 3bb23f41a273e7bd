/*
 * Starts the configured process and returns the first line of its standard output. It returns null
 * when the output is empty or when starting or reading throws an Exception. The reader is closed
 * first and then the input stream. Such failures go to the EventLogger instead of being thrown,
 * and a started process is always destroyed in the finally block.
 */
package app.viewer;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class SystemPropertyReader {
    public static final int DEFAULT_VALUE = 0;
    public final ProcessBuilder builder;
    public final EventLogger logger;

    public SystemPropertyReader(ProcessBuilder processBuilder, EventLogger eventLogger) {
        Intrinsics.checkNotNullParameter(eventLogger, "logger");
        this.builder = processBuilder;
        this.logger = eventLogger;
    }

    public final String runAndReadLine() {
        // Stays null if start or readLine throws, so callers get null rather than an exception.
        String line = null;
        Process process = null;
        try {
            process = this.builder.start();
            InputStream inputStream = process.getInputStream();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    // Only the first line is read; the rest of the output is discarded when the
                    // process is destroyed.
                    line = bufferedReader.readLine();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // closeFinally closes the reader while th is being thrown; a failure
                        // during close is attached to th instead of replacing it.
                        CloseableKt.closeFinally(bufferedReader, th);
                    }
                }
                CloseableKt.closeFinally(bufferedReader, null);
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    CloseableKt.closeFinally(inputStream, th2);
                }
            }
            CloseableKt.closeFinally(inputStream, null);
        } catch (Exception e) {
            this.logger.logException("Could not read system property", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }
}
