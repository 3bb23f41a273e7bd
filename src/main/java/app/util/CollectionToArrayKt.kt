/*
 * Copies a collection into an Object array, following how many elements the iterator really yields
 * rather than the reported size. toArray allocates from the reported size, then grows or trims to
 * the actual count. toArrayImpl does the same, but fills the caller's array when it is large
 * enough; otherwise it allocates a new array of the same component type. Both grow by about 1.5x,
 * capped at Int.MAX_VALUE - 2.
 */
@file:JvmName("CollectionToArrayKt")

package app.util

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
    val count = size
    // Empty collections all get the one shared zero-length array.
    if (count == 0) return EMPTY_ARRAY
    val iterator = iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(count)
    var index = 0
    while (true) {
        val filled = index + 1
        result[index] = iterator.next()
        if (filled >= result.size) {
            if (!iterator.hasNext()) return result
            // The collection holds more elements than it reported: grow by about half
            var newSize = (filled * 3 + 1) ushr 1
            // Example: filled 10 gives 31 ushr 1 = 15. For very large filled the multiply
            // overflows and the result is not larger; capacity then jumps to Int.MAX_VALUE - 2, or
            // OutOfMemoryError is thrown if already there.
            if (newSize <= filled) {
                if (filled >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // The iterator ran out early, so the array is trimmed to the elements actually read.
            return result.copyOf(filled)
        }
        index = filled
    }
}

@Suppress("UNCHECKED_CAST")
fun Collection<*>.toArrayImpl(array: Array<Any?>): Array<Any?> {
    val count = size
    if (count != 0) {
        val iterator = iterator()
        if (iterator.hasNext()) {
            var result: Array<Any?> =
                if (count <= array.size) array
                else java.lang.reflect.Array.newInstance(array.javaClass.componentType, count) as Array<Any?>
            var index = 0
            while (true) {
                val filled = index + 1
                result[index] = iterator.next()
                if (filled >= result.size) {
                    if (!iterator.hasNext()) return result
                    // The collection holds more elements than it reported: grow by about half
                    var newSize = (filled * 3 + 1) ushr 1
                    if (newSize <= filled) {
                        if (filled >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // Returning the caller's own array needs a null marker after the last element.
                    // Here filled < size, so that index is in range.
                    if (result === array) {
                        // null-terminate
                        array[filled] = null
                        return array
                    }
                    return result.copyOf(filled)
                }
                index = filled
            }
        }
    }
    // For an empty collection the given array is returned, with slot 0 nulled so callers see no
    // elements.
    if (array.isNotEmpty()) array[0] = null
    return array
}
