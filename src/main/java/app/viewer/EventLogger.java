/*
 * Appends log entries to the app-private file unsent_log_events.log, one line per entry in the
 * form severity|message|debugInfo. The message and debug info go through SystemUtils.urlEncode,
 * and BrowserIntegration.setHeartbeatInterval URL-decodes them when it reads the file back, splits
 * each line on "|" and replays it. logException turns an error into JSON debug info and writes it
 * through writeLogEntry.
 */
package app.viewer;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.system.SystemUtils;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;

public final class EventLogger {

    public final Application application;

    public EventLogger(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }

    public final void writeLogEntry(
        String severity, String message, String debugInfo) {
        try {
            Intrinsics.checkNotNullParameter(debugInfo, "debugInfo");
            String encodedMessage = SystemUtils.urlEncode(message);
            String encodedDebugInfo = SystemUtils.urlEncode(debugInfo);
            // Append mode adds each entry to the end of the file and keeps earlier entries until
            // the replay truncates it.
            try (FileOutputStream stream =
                     application.openFileOutput("unsent_log_events.log", Context.MODE_APPEND);
                 PrintStream printStream = new PrintStream(stream)) {
                printStream.println(severity + '|' + encodedMessage + '|' + encodedDebugInfo);
                printStream.flush();
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception unchanged, including checked I/O errors, without
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public final void logException(String message, Throwable throwable) {
        try {
            Intrinsics.checkNotNullParameter(throwable, "error");
            JSONObject jsonError = SystemUtils.toJsonError(throwable);
            // Records when the error happened, because the entry may be replayed much later.
            jsonError.put("originalErrorTimestamp", System.currentTimeMillis());
            String debugInfo = jsonError.toString();
            Intrinsics.checkNotNullExpressionValue(debugInfo, "debugInfo.toString()");
            // Uses E999999999 as the severity, which the replay passes to logError as the error
            // code.
            writeLogEntry("E999999999", message, debugInfo);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
