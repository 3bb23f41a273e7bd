/*
 * Splits text eagerly: iterator() runs the whole search at once and collects a range before each
 * delimiter, plus a last range to the end. With delimiter "," and no limit, "a,b" gives 0..0 and
 * 2..2.
 */
package app.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

/**
 * The ranges of text between the delimiters that a DelimiterSearch finds, from startIndex on;
 * limit 0 means no limit on the number of ranges.
 */
public final class LineRangeSequence implements Sequence<IntRange> {
    public final CharSequence input;
    public final int startIndex;
    public final int limit;
    public final DelimiterSearch search;

    public LineRangeSequence(CharSequence input, int startIndex, int limit, DelimiterSearch search) {
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.search = search;
    }

    @Override
    public Iterator<IntRange> iterator() {
        List<IntRange> ranges = new ArrayList<>();
        int start = startIndex;
        Pair<Integer, Integer> found;
        // With limit n, at most n−1 delimiters split, so limit 1 yields the whole text from
        // startIndex.
        while ((limit == 0 || ranges.size() < limit - 1) && (found = search.invoke(input, start)) != null) {
            ranges.add(new IntRange(start, found.getFirst() - 1));
            start = found.getFirst() + found.getSecond();
        }
        // Always added, so "a," ends with the empty range 2..1.
        ranges.add(new IntRange(start, input.length() - 1));
        return ranges.iterator();
    }
}
