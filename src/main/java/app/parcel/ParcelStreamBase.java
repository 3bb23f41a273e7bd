package app.parcel;

import androidx.collection.ArrayMap;

/**
 * Keyed-region stream over a parcel. The three caches are shared with every stream that copy()
 * makes.
 */
public abstract class ParcelStreamBase {
    public final ArrayMap readCache;
    public final ArrayMap writeCache;
    public final ArrayMap classCache;

    public ParcelStreamBase(ArrayMap readCache, ArrayMap writeCache, ArrayMap classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    public abstract ParcelStreamBase copy();

    public abstract boolean skipToKey(int key);

    public abstract void writeKey(int key);
}
