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

/**
 * Builds JavaScript snippets that pass log events to the page's logger. pendingLogs holds errors
 * queued before logs are flushed.
 */
public final class PlayerLogger {
    public final BrowserIntegration integration;
    public final LinkedList pendingLogs;

    /**
     * Escapes text for a double-quoted JavaScript string literal. Backslashes go first, so
     * backslashes added by later steps are not doubled. U+2028 and U+2029 are escaped because they
     * can end a JS string literal. Example: a"b plus a newline becomes a\"b\n.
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
     * Until integration.logsFlushed is set, errors wait in pendingLogs. push adds at the head, so
     * the list is newest first.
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

    /**
     * The typeof check and optional chaining make the script do nothing when the page has no
     * logger. Every field is escaped, so the values cannot break out of their literals.
     */
    public static String formatLog(String severity, String errorCode, String errorDetails, String debugInfo) {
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
        String[] objArr = {"\r\n", "\n", "\r"};
        List asList = Arrays.asList(objArr);
        Intrinsics.checkNotNullExpressionValue(asList, "asList(this)");
        Sequence lineRanges = new LineRangeSequence(script, 0, 0, new DelimiterSearch(asList, false, 1));
        Function1 rangeToLine = new TextRangeLambda(script, 3);
        Iterator rangeIterator = lineRanges.iterator();
        List lines;
        // Zero, one or several lines become an EmptyList, a singleton list or an ArrayList
        // respectively.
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
        // Only non-blank lines count toward the common indent. A short blank line would otherwise
        // pull the minimum down.
        ArrayList arrayList = new ArrayList();
        for (Object obj : lines) {
            if (!StringsKt.isBlank((String) obj)) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionSizes.sizeOrDefault(arrayList));
        for (String str : (ArrayList<String>) arrayList) {
            // Index of the first non-whitespace character. A line with none counts as its full
            // length.
            int i = -1;
            int i2 = 0;
            while (true) {
                if (i2 >= str.length()) {
                    break;
                }
                char charAt = str.charAt(i2);
                if (!(Character.isWhitespace(charAt) || Character.isSpaceChar(charAt))) {
                    i = i2;
                    break;
                }
                i2++;
            }
            arrayList2.add(Integer.valueOf(i == -1 ? str.length() : i));
        }
        Iterator it = arrayList2.iterator();
        Comparable comparable = null;
        if (!it.hasNext()) {
            comparable = null;
        } else {
            Comparable comparable2 = (Comparable) it.next();
            while (it.hasNext()) {
                Comparable comparable3 = (Comparable) it.next();
                if (comparable2.compareTo(comparable3) > 0) {
                    comparable2 = comparable3;
                }
            }
            comparable = comparable2;
        }
        // Smallest indent, or 0 when no line is non-blank. Here the if line and its closing brace
        // have 6 spaces, so the line "        MelleLio" becomes "  MelleLio".
        int intValue = comparable == null ? 0 : ((Number) comparable).intValue();
        int scriptLength = script.length();
        lines.size();
        int size = lines.size() - 1;
        ArrayList arrayList3 = new ArrayList();
        int i3 = 0;
        for (Object obj3 : lines) {
            int i4 = i3 + 1;
            // Guards against the index wrapping past Integer.MAX_VALUE.
            if (i3 < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            String str2 = (String) obj3;
            String substring;
            // A blank first or last line is dropped. A blank middle line is kept and cut to the
            // indent.
            if (i3 != 0 && i3 != size || !StringsKt.isBlank(str2)) {
                Intrinsics.checkNotNullParameter(str2, "<this>");
                if (intValue < 0) {
                    String message = "Requested character count " + intValue + " is less than zero.";
                    throw new IllegalArgumentException(message.toString());
                }
                // Clamping turns a middle line shorter than the indent into "" instead of
                // throwing.
                int startIndex = str2.length();
                if (intValue <= startIndex) {
                    startIndex = intValue;
                }
                substring = str2.substring(startIndex);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            } else {
                substring = null;
            }
            if (substring != null) {
                arrayList3.add(substring);
            }
            i3 = i4;
        }
        // Capacity is the script length, which bounds the result because lines only get shorter.
        StringBuilder sb2 = new StringBuilder(scriptLength);
        sb2.append((CharSequence) "");
        int i5 = 0;
        Iterator it2 = arrayList3.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            i5++;
            // Lines are joined with "\n", with no trailing newline.
            if (i5 > 1) {
                sb2.append((CharSequence) "\n");
            }
            if (next == null || (next instanceof CharSequence)) {
                sb2.append((CharSequence) next);
            } else if (next instanceof Character) {
                sb2.append(((Character) next).charValue());
            } else {
                sb2.append((CharSequence) String.valueOf(next));
            }
        }
        sb2.append((CharSequence) "");
        String sb3 = sb2.toString();
        Intrinsics.checkNotNullExpressionValue(sb3, "mapIndexedNotNull { inde…\"\\n\")\n        .toString()");
        return sb3;
    }

    public PlayerLogger(BrowserIntegration browserIntegration) {
        Intrinsics.checkNotNullParameter(browserIntegration, "integration");
        this.integration = browserIntegration;
        this.pendingLogs = new LinkedList();
    }
}
