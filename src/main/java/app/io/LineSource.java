/*
 * Exposes a BufferedReader as a Kotlin Sequence of lines. Every iterator shares the one reader, so
 * a line read by one iterator is never seen by another.
 */
package app.io;

import kotlin.sequences.Sequence;

import java.io.BufferedReader;
import java.util.Iterator;

public final class LineSource implements Sequence {
    public final BufferedReader reader;

    public LineSource(BufferedReader bufferedReader) {
        this.reader = bufferedReader;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return new LineIterator(this);
    }
}
