/*
 * Plain JUnit tests, without Robolectric, of an object pool, a collection-to-array conversion and
 * a line reader. Collections built by lying() return a size() that disagrees with their iterator,
 * so the array tests show the conversion sizes its result by what it iterates. The pool tests
 * cover order, capacity and duplicate handling in each mode; the line tests cover lookahead,
 * exhaustion and line endings.
 */
package app;

import static org.junit.Assert.*;

import app.io.LineSource;
import app.pool.ObjectPool;
import app.util.CollectionToArrayKt;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.sequences.SequencesKt;

import org.junit.Test;

public class StandalonePiecesTest {
    /** A collection whose size() differs from what its iterator yields. */
    private static AbstractCollection<Object> lying(int size, Object... items) {
        return new AbstractCollection<Object>() {
            @Override public Iterator<Object> iterator() { return Arrays.asList(items).iterator(); }
            // The size is returned unchanged whatever the items are, so any code trusting it gets
            // a wrong count.
            @Override public int size() { return size; }
        };
    }

    @Test
    public void poolHandsBackLastInFirstAndRefusesPastCapacity() {
        // Capacity 2: a third release while full returns false, and taking from an empty pool
        // gives null.
        ObjectPool pool = new ObjectPool(2, 0);
        Object a = new Object(), b = new Object();
        assertTrue(pool.release(a));
        assertTrue(pool.release(b));
        assertFalse(pool.release(new Object()));
        // The last object released comes back first.
        assertSame(b, pool.getInstance());
        assertSame(a, pool.getInstance());
        assertNull(pool.getInstance());
    }

    @Test
    public void onlyModeZeroTakesAnInstanceTwice() {
        Object a = new Object();
        ObjectPool lenient = new ObjectPool(3, 0);
        lenient.release(a);
        // Mode 0 accepts an object already in the pool and hands it out twice.
        assertTrue(lenient.release(a));
        assertSame(a, lenient.getInstance());
        assertSame(a, lenient.getInstance());

        ObjectPool strict = new ObjectPool(3, 1);
        strict.release(a);
        // Mode 1 rejects the duplicate with IllegalStateException but still takes a new object,
        // leaving size 2.
        assertThrows(IllegalStateException.class, () -> strict.release(a));
        assertTrue(strict.release(new Object()));
        assertEquals(2, strict.getSize());
    }

    @Test
    public void toArrayFollowsWhatTheIteratorYields() {
        // A size of 5 with two items gives length 2, and a size of 2 with five items gives all
        // five.
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArrayKt.toArray(lying(5, "a", "b")));
        assertArrayEquals(new Object[]{1, 2, 3, 4, 5}, CollectionToArrayKt.toArray(lying(2, 1, 2, 3, 4, 5)));
        // An empty iteration returns the shared EMPTY_ARRAY whatever size() claims.
        assertSame(CollectionToArrayKt.EMPTY_ARRAY, CollectionToArrayKt.toArray(lying(3)));
    }

    @Test
    public void toArrayImplFillsTheCallersArrayOrOneOfItsType() {
        Object[] own = {"x", "x", "x", "x"};
        assertSame(own, CollectionToArrayKt.toArrayImpl(lying(2, "a", "b"), own));
        // The caller's array is filled in place, null goes after the last item, and index 3 keeps
        // its "x".
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, own);

        Object[] grown = CollectionToArrayKt.toArrayImpl(lying(1, "a", "b", "c"), new String[0]);
        // An array too small for the items is replaced by a new one of the same component type,
        // String[].
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new Object[]{"a", "b", "c"}, grown);

        Object[] empty = {"x", "x"};
        CollectionToArrayKt.toArrayImpl(lying(0), empty);
        // With no items, only index 0 is set to null.
        assertArrayEquals(new Object[]{null, "x"}, empty);
    }

    @Test
    public void lineSourceReadsEachLineOnce() {
        LineSource source = new LineSource(new BufferedReader(new StringReader("one\ntwo\n")));
        Iterator<?> lines = source.iterator();
        assertTrue(lines.hasNext());
        // A second hasNext consumes no line; "one" is still returned next.
        assertTrue(lines.hasNext());
        assertEquals("one", lines.next());
        assertEquals("two", lines.next());
        assertFalse(lines.hasNext());
        assertThrows(NoSuchElementException.class, lines::next);
        // A fresh iterator over the same source is already exhausted, so a source can be read only
        // once.
        assertFalse(source.iterator().hasNext());

        List<?> all = SequencesKt.toList(new LineSource(new BufferedReader(new StringReader("a\r\nb"))));
        // "\r\n" ends a line like "\n", and a last line without an ending is still returned.
        assertEquals(Arrays.asList("a", "b"), all);
    }
}
