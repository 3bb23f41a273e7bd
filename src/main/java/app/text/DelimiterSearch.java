package app.text;

import java.util.List;

import kotlin.Pair;
import kotlin.text.StringsKt;

/**
 * Finds the next of the given delimiters from an index: its position and length, or null.
 */
public final class DelimiterSearch {
    public final List<String> delimiters;
    public final boolean ignoreCase;
    public final int kind;

    public DelimiterSearch(List<String> delimiters, boolean ignoreCase, int kind) {
        this.delimiters = delimiters;
        this.ignoreCase = ignoreCase;
        this.kind = kind;
    }

    public Pair<Integer, Integer> invoke(CharSequence input, int startIndex) {
        Pair<Integer, String> found = StringsKt.findAnyOf(input, delimiters, startIndex, ignoreCase);
        return found == null ? null : new Pair<>(found.getFirst(), found.getSecond().length());
    }
}
