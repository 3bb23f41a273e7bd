package app.collections;

import java.util.Collection;

/**
 * The size to presize a list with for an iterable: its size when known, else 10.
 */
public final class CollectionSizes {
    public static int sizeOrDefault(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
