/*
 * Reads lines from the LineSource's reader lazily and one ahead. hasNext buffers the next line in
 * pending, and next hands it out and clears it. When readLine returns null, eof is set and no
 * further reads happen. Checked IO exceptions come back out unchecked through sneakyThrow.
 */
package app.io;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator {
    public boolean eof;
    /**
     * Holds a line that has been read but not yet returned; null means nothing is buffered.
     */
    public String pending;
    public final LineSource source;

    public LineIterator(LineSource lineSource) {
        this.source = lineSource;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        try {
            // It reads only when nothing is buffered and the end has not been reached, so calling
            // hasNext twice neither skips a line nor reads past the end.
            if (this.pending == null && !this.eof && (this.pending = this.source.reader.readLine()) == null) {
                this.eof = true;
            }
            return this.pending != null;
        } catch (Throwable th) {
            // sneakyThrow always throws, so this throw only satisfies the compiler.
            throw sneakyThrow(th);
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        String line;
        if (hasNext()) {
            String pendingLine = this.pending;
            this.pending = null;
            Intrinsics.checkNotNull(pendingLine);
            line = pendingLine;
        } else {
            line = null;
        }
        if (line != null) {
            return line;
        }
        // Calling next after the last line throws NoSuchElementException instead of returning
        // null.
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
