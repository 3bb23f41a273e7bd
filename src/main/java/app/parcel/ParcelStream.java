/*
 * Reads and writes an Android Parcel as keyed regions, each headed by an int size and an int key.
 * writeKey opens a region and back-patches the size of the region before it. skipToKey walks the
 * headers from position until it finds the wanted key. copy makes a nested stream over the current
 * region that shares the base class caches.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

public final class ParcelStream extends ParcelStreamBase {
    public final SparseIntArray offsets;
    public int currentKey;
    public final int start;
    public final int end;
    public final String prefix;
    public final Parcel parcel;
    public int readKey;
    public int position;

    @Override
    public final ParcelStream copy() {
        // The nested stream ends at position, which after skipToKey is the end of the region just
        // found. If nothing has been skipped, position still equals start, so end is used instead.
        return new ParcelStream(
                this.parcel, this.parcel.dataPosition(), this.position == this.start ? this.end : this.position, this.prefix + "  ", this.readCache, this.writeCache, this.classCache
        );
    }

    @Override
    public final boolean skipToKey(int key) {
        while (this.position < this.end) {
            if (this.readKey == key) {
                return true;
            } else if (String.valueOf(this.readKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            } else {
                this.parcel.setDataPosition(this.position);
                int regionSize = this.parcel.readInt();
                this.readKey = this.parcel.readInt();
                // The stored size counts the 8-byte header as well as the payload, so adding it
                // lands position on the next header.
                this.position += regionSize;
            }
        }
        return this.readKey == key;
    }

    @Override
    public final void writeKey(int key) {
        if (this.currentKey >= 0) {
            int regionStart = this.offsets.get(this.currentKey);
            int regionEnd = this.parcel.dataPosition();
            this.parcel.setDataPosition(regionStart);
            // The size runs from the 0 placeholder to the current write position. For example, a
            // header at 100 with writing now at 140 stores 40.
            this.parcel.writeInt(regionEnd - regionStart);
            this.parcel.setDataPosition(regionEnd);
        }
        this.currentKey = key;
        this.offsets.put(key, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(key);
    }

    public ParcelStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelStream(Parcel parcel, int start, int end, String prefix, ArrayMap struct, ArrayMap scalar, ArrayMap ref) {
        super(struct, scalar, ref);
        this.offsets = new SparseIntArray();
        this.readKey = this.currentKey = -1;
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = this.start;
        this.prefix = prefix;
    }
}
