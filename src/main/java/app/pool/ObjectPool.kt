/*
 * Holds reusable objects in a fixed-capacity stack: release pushes onto the top of the array and
 * instance pops from it, so the most recently released object is handed out first. Mode 0 stores
 * any instance. Other modes first scan the stored slots and throw if the same reference is already
 * pooled.
 */
package app.pool

open class ObjectPool(maxSize: Int,
    val mode: Int
) {
    val pool: Array<Any?>
    var size = 0

    init {
        // Capacity must be at least 1; it never changes after construction.
        if(maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")

        pool = Array(maxSize) { null }
    }

    open val instance: Any?
        get() {
            val size = size
            return when(mode){
                0 -> {
                    if(size > 0){
                        val lastIndex = size - 1
                        val instance = pool[lastIndex]
                        // Clearing the popped slot leaves the array holding no reference to the
                        // handed-out object. An empty pool yields null.
                        pool[lastIndex] = null
                        this.size = lastIndex

                        instance
                    }
                    else null
                }

                else -> {
                    if(size > 0){
                        val lastIndex = size - 1
                        val instance = pool[lastIndex]

                        pool[lastIndex] = null
                        this.size--

                        instance
                    }
                    else null
                }
            }
        }

    open fun release(instance: Any?): Boolean {
        return when(mode){
            0 -> {
                val size = size
                // When the pool is full the instance is not stored and false is returned, e.g. a
                // capacity-2 pool already holding 2 items.
                if(size < pool.size){
                    pool[size] = instance
                    this.size++

                    true
                }
                else false
            }

            else -> {
                // Check if the instance is in the pool already
                if(((0 until size).any { pool[it] === instance }).not()){
                    // The duplicate check compares references over slots 0 until size, a linear
                    // scan on every release.
                    val size = size
                    if(size < pool.size){
                        pool[size] = instance
                        this.size++

                        true
                    }
                    else false
                }
                else throw IllegalStateException("Already in the pool!")
            }
        }
    }
}
