package app.io;

import app.collections.ItemSequence;

import java.io.BufferedReader;
import java.util.Iterator;

/**
 * Every iterator reads from the same reader. Lines one iterator consumes are gone for any other,
 * so iteration is single-pass.
 */
public final class LineSource implements ItemSequence {
    public final BufferedReader reader;

    public LineSource(BufferedReader bufferedReader) {
        this.reader = bufferedReader;
    }

    @Override // app.collections.ItemSequence
    public final Iterator iterator() {
        return new LineIterator(this);
    }
}
