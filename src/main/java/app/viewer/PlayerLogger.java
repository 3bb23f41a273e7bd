/*
 * Reports player events to the web page by building a JavaScript call to the page's logger and
 * running it through BrowserIntegration on the UI thread. Every log method goes through formatLog,
 * which puts escaped values into a fixed script template and then strips the template's shared
 * indentation. queueError holds entries in pendingLogs until the integration reports its logs
 * flushed, while the other methods send at once.
 */
package app.viewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.collections.CollectionSizes;
import app.common.TextRangeLambda;
import app.text.DelimiterSearch;
import app.text.LineRangeSequence;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

public final class PlayerLogger {
    public final BrowserIntegration integration;
    public final LinkedList pendingLogs;

    /**
     * Backslashes are doubled first, because doing it later would double the backslashes added for
     * quotes and newlines. For example, a"b becomes a\"b and a\b becomes a\\b. U+2028 and U+2029
     * are escaped because older JavaScript engines treat them as line breaks inside string
     * literals.
     */
    public static final String escapeJs(String str) {
        return StringsKt.replace(
                StringsKt.replace(
                        StringsKt.replace(
                                StringsKt.replace(
                                        StringsKt.replace(
                                                StringsKt.replace(str, "\\", "\\\\", false),
                                                "\"",
                                                "\\\"", false
                                        ),
                                        "\n",
                                        "\\n", false
                                ),
                                "\r",
                                "\\r", false
                        ),
                        "\u2028",
                        "\\u2028", false
                ),
                "\u2029",
                "\\u2029", false
        );
    }

    /**
     * This sends immediately, whether or not the integration has flushed its queued logs.
     */
    public final void logError(String errorCode, String errorDetails, String debugInfo) {
        Intrinsics.checkNotNullParameter(errorDetails, "errorDetails");
        Intrinsics.checkNotNullParameter(debugInfo, "debugInfo");
        String log = formatLog("ERROR", errorCode, errorDetails, debugInfo);
        this.integration.evaluateScriptOnUiThread(log);
    }

    public final void logInfo(String errorDetails, String debugInfo) {
        Intrinsics.checkNotNullParameter(debugInfo, "debugInfo");
        String log = formatLog("INFO", "", errorDetails, debugInfo);
        this.integration.evaluateScriptOnUiThread(log);
    }

    /**
     * LinkedList.push adds at the front, so pendingLogs holds the newest entry first.
     */
    public final void queueError(String errorCode, String errorDetails, String debugInfo) {
        Intrinsics.checkNotNullParameter(debugInfo, "debugInfo");
        String log = formatLog("ERROR", errorCode, errorDetails, debugInfo);
        if (this.integration.logsFlushed) {
            this.integration.evaluateScriptOnUiThread(log);
        } else {
            this.pendingLogs.push(log);
        }
    }

    public final void logWarning(String errorDetails, String debugInfo) {
        Intrinsics.checkNotNullParameter(debugInfo, "debugInfo");
        String log = formatLog("WARNING", "", errorDetails, debugInfo);
        this.integration.evaluateScriptOnUiThread(log);
    }

    public static String formatLog(String severity, String errorCode, String errorDetails, String debugInfo) {
        // Each value sits inside double quotes, so escapeJs keeps it a single string literal. The
        // typeof and optional-chaining guard makes the script do nothing when the page has no
        // logger.
        String script = "\n      if (typeof MelleLio !== \"undefined\" && MelleLio?.Viewer?.Logger?.logPlayerEvent) {\n        MelleLio.Viewer.Logger.logPlayerEvent({\n          severity: \"" + 
         escapeJs(severity) + "\",\n          eventApp: \"" + 
         escapeJs("Android Player") + "\",\n          eventAppVersion: \"" + 
         escapeJs("10.7.1") + "\",\n          playerVersion: \"" + 
         escapeJs("Android Player 10.7.1 apk-automatic") + "\",\n          eventErrorCode: \"" + 
         escapeJs(errorCode) + "\",\n          eventDetails: \"" + 
         escapeJs(errorDetails) + "\",\n          debugInfo: \"" + 
         escapeJs(debugInfo) + "\"\n        })\n      }\n      ";
        // Removes the common indentation and the blank first and last lines, as Kotlin's trimIndent does.
        Intrinsics.checkNotNullParameter(script, "<this>");
        // The CRLF pair comes first so that it counts as one line break rather than two.
        String[] lineBreaks = {"\r\n", "\n", "\r"};
        List lineBreakList = Arrays.asList(lineBreaks);
        Intrinsics.checkNotNullExpressionValue(lineBreakList, "asList(this)");
        // Each range between breaks is mapped through rangeToLine, and the results are used as
        // strings below.
        Sequence lineRanges = new LineRangeSequence(script, 0, 0, new DelimiterSearch(lineBreakList, false, 1));
        Function1 rangeToLine = new TextRangeLambda(script, 3);
        Iterator rangeIterator = lineRanges.iterator();
        List lines;
        // No ranges give an empty list, one range gives a singleton list, and more ranges are
        // collected into an ArrayList.
        if (!rangeIterator.hasNext()) {
            lines = EmptyList.INSTANCE;
        } else {
            Object line = rangeToLine.invoke(rangeIterator.next());
            if (rangeIterator.hasNext()) {
                ArrayList collected = new ArrayList();
                while (true) {
                    collected.add(line);
                    if (!rangeIterator.hasNext()) {
                        break;
                    }
                    line = rangeToLine.invoke(rangeIterator.next());
                }
                lines = collected;
            } else {
                lines = Collections.singletonList(line);
                Intrinsics.checkNotNullExpressionValue(lines, "singletonList(element)");
            }
        }
        // Blank lines are left out so that they cannot pull the minimum indent down.
        ArrayList nonBlankLines = new ArrayList();
        for (Object element : lines) {
            if (!StringsKt.isBlank((String) element)) {
                nonBlankLines.add(element);
            }
        }
        ArrayList indents = new ArrayList(CollectionSizes.sizeOrDefault(nonBlankLines));
        for (String text : (ArrayList<String>) nonBlankLines) {
            // indent is the index of the first non-whitespace character. It stays -1 only for an
            // all-whitespace line, which then counts its full length.
            int indent = -1;
            int position = 0;
            while (true) {
                if (position >= text.length()) {
                    break;
                }
                char character = text.charAt(position);
                if (!(Character.isWhitespace(character) || Character.isSpaceChar(character))) {
                    indent = position;
                    break;
                }
                position++;
            }
            indents.add(indent == -1 ? text.length() : indent);
        }
        Iterator indentIterator = indents.iterator();
        // A linear scan finds the smallest indent using compareTo; null means there is no
        // non-blank line.
        Comparable minimum = null;
        if (!indentIterator.hasNext()) {
            minimum = null;
        } else {
            Comparable smallest = (Comparable) indentIterator.next();
            while (indentIterator.hasNext()) {
                Comparable candidate = (Comparable) indentIterator.next();
                if (smallest.compareTo(candidate) > 0) {
                    smallest = candidate;
                }
            }
            minimum = smallest;
        }
        // Smallest indent, or 0 when no line is non-blank. Here the if line and its closing brace
        // have 6 spaces, so the line "        MelleLio" becomes "  MelleLio".
        int minIndent = minimum == null ? 0 : ((Number) minimum).intValue();
        int scriptLength = script.length();
        // Only the first and last lines may be dropped, and only when blank. In this template both
        // are dropped, because the script starts with a newline and ends with a newline plus 6
        // spaces.
        int lastIndex = lines.size() - 1;
        ArrayList trimmedLines = new ArrayList();
        int index = 0;
        for (Object element : lines) {
            int nextIndex = index + 1;
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            String line = (String) element;
            String substring;
            if (index != 0 && index != lastIndex || !StringsKt.isBlank(line)) {
                Intrinsics.checkNotNullParameter(line, "<this>");
                if (minIndent < 0) {
                    String message = "Requested character count " + minIndent + " is less than zero.";
                    throw new IllegalArgumentException(message);
                }
                // startIndex is capped at the line length, so a blank inner line shorter than
                // minIndent becomes empty instead of throwing.
                int startIndex = line.length();
                if (minIndent <= startIndex) {
                    startIndex = minIndent;
                }
                substring = line.substring(startIndex);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            } else {
                substring = null;
            }
            if (substring != null) {
                trimmedLines.add(substring);
            }
            index = nextIndex;
        }
        // The script length is an upper bound on the result, since lines only lose characters and
        // each break stays one character or shrinks.
        StringBuilder builder = new StringBuilder(scriptLength);
        int count = 0;
        Iterator trimmedIterator = trimmedLines.iterator();
        while (trimmedIterator.hasNext()) {
            Object next = trimmedIterator.next();
            count++;
            // Lines are joined with a single newline and no trailing one, so CR and CRLF breaks
            // come out as newlines.
            if (count > 1) {
                builder.append("\n");
            }
            // All elements are strings here, so the first branch is the one taken.
            if (next == null || (next instanceof CharSequence)) {
                builder.append((CharSequence) next);
            } else if (next instanceof Character) {
                builder.append(((Character) next).charValue());
            } else {
                builder.append(String.valueOf(next));
            }
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "mapIndexedNotNull { inde…\"\\n\")\n        .toString()");
        return result;
    }

    public PlayerLogger(BrowserIntegration browserIntegration) {
        Intrinsics.checkNotNullParameter(browserIntegration, "integration");
        this.integration = browserIntegration;
        this.pendingLogs = new LinkedList();
    }
}
